/*
 * Lets the user pick a place for a topic: row 0 hides the position, row 1 is the current location,
 * and later rows are shop addresses from the server. Rows live in the static mListPosInfo, which
 * is seeded with the two fixed rows only when empty. onCreate builds the list and registers as
 * MapHelper's listener. OnLocationFinish fills row 1 and, when only the fixed rows exist, requests
 * addresses; the reply passes through OnDataFromServerFinish to dispatchHandler case 1, which
 * appends rows, sets paging and reapplies the selection. Tapping a row returns it as "shopInfo"
 * with RESULT_OK, plus "locationX" and "locationY" for row 1.
 */
package com.galroto.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.circle.adapter.SelPosListAdapter;
import com.galroto.home.shop.MapHelper;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPosActivity extends BaseActionBarActivity implements
		MapHelper.OnLocationFinishListener,DataFromServer.OnDataFromServerFinishListener{

	private PullableListView mListView;
	private View currentSel;
	private int nCurrentPos = 0;
	private SelPosListAdapter arrayAdapter;
	private String strPos = "";
	/**
	 * Static, so a later instance finds the fixed rows and any addresses already fetched.
	 */
	public static List<ShopInfo> mListPosInfo = new ArrayList<ShopInfo>();
	private MapHelper mMapHelper = new MapHelper();

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.topic_sel_pos);
		setContentView(R.layout.activity_product_type);
		initRefreshLayout();
		initListPosInfo();
		initListView();
		mMapHelper.setListen(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapHelper.release();
	}

	/**
	 * Selects the first row whose getPosition() equals the "pos" extra; with no match, nCurrentPos
	 * keeps its previous value.
	 */
	private void getPos(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("pos")) {
				strPos = bundle.getString("pos");
				for (int i = 0; i < mListPosInfo.size(); i++) {
					if(mListPosInfo.get(i).getPosition().equals(strPos)){
						nCurrentPos = i;
						break;
					}
				}
			}
		}
	}
	
	private void initListPosInfo() {
		if (mListPosInfo.size() == 0) {
			mListPosInfo.add(new ShopInfo("不显示位置", ""));
			mListPosInfo.add(new ShopInfo("当前位置", "当前位置"));

		}
	}

	private void initListView() {
		mListView = (PullableListView) findViewById(R.id.lv_main);
		mListView.bCanPullDown = false;
		mListView.setDividerHeight(1);

		arrayAdapter = new SelPosListAdapter(mListPosInfo, this);
		getPos();
		// Selection is applied now only if addresses are already loaded or no "pos" was given;
		// otherwise it waits until the address rows arrive and getPos can match against them.
		if(mListPosInfo.size() > 2 ||strPos.equals("") ){
			arrayAdapter.setSelPos(nCurrentPos);
		}
		mListView.setAdapter(arrayAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Null views are ignored, and row 1 cannot be chosen while its name equals the
				// location error string.
				if (view == null) {
					return;
				}
				// 没有定位成功前，不能选择
				if (position == 1
						&& mListPosInfo.get(position).getName()
								.equals(getString(R.string.location_err))) {
					return;
				}
				// On the first click currentSel is null, so it becomes this row and no other row's
				// check mark is hidden.
				if (currentSel == null) {
					currentSel = view;
				}
				if (currentSel != view) {
					currentSel.findViewWithTag("imgSel").setVisibility(
							View.INVISIBLE);
					currentSel = view;
				}
				nCurrentPos = position;
				view.findViewWithTag("imgSel").setVisibility(View.VISIBLE);
				Intent i = new Intent(SelectPosActivity.this,
						TopicPublishActivity.class);
				
				i.putExtra("shopInfo", mListPosInfo.get(position));
				// Only the current-location row carries coordinates, read from AppUserInfo and
				// sent as strings.
				if (position == 1) {
					i.putExtra("locationX",
							String.valueOf(AppUserInfo

							.getInstance().getX()));
					i.putExtra("locationY",
							String.valueOf(AppUserInfo.getInstance().getY()));
				} 
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}

	@Override
	public void OnLocationFinish(String strAddress, String strCity,
			LatLng latLng) {
		// getView with a null convertView builds a fresh row, so the text set on it is not the
		// visible row; the list itself refreshes through notifyDataSetChanged.
		TextView textView_Name = (TextView) mListView.getAdapter()
				.getView(1, null, null).findViewById(R.id.textView_Name);
		// On failure, row 1's name becomes the error string, which the click handler checks to
		// block selecting it.
		if (strAddress == null) {
			strAddress = getString(R.string.location_err);
		} else {
			textView_Name.setText(strAddress);
			mListPosInfo.get(1).setName(strAddress);
			mListPosInfo.get(1).shopAddr = strAddress;
			arrayAdapter.notifyDataSetChanged();
		}
		mListPosInfo.get(1).setName(strAddress);
		AppUserInfo.getInstance().setLatLng(latLng);
		// A size of 2 means only the fixed rows exist, so the address list is fetched; otherwise
		// the addresses are present and only the selection is recomputed.
		if (mListPosInfo.size() == 2) {
			DataFromServer.getShopAddrList(getHandler(), this,
					getCurrentPage(), this);
		} else {
			getPos();
			arrayAdapter.setSelPos(nCurrentPos);
		}
		arrayAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		Common.sendMessage(getHandler(), strRet, 1);
	}
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			String strData = msg.getData().getString("ret");
			List<ShopInfo> listRet = DataConvert.getShopAddrs(strData);
			// Fewer than 10 results is treated as the last page, so "more" is hidden and pull-up
			// is disabled; 10 or more lets onMyLoadMore fetch the next page.
			if (listRet.size() < 10) {
				getRefreshLayout().hideMore(true);
				mListView.bCanPullUp = false;
			} else {
				getRefreshLayout().hideMore(false);
				mListView.bCanPullUp = true;
			}
			mListPosInfo.addAll(listRet);
			getPos();
			arrayAdapter.setSelPos(nCurrentPos);
			arrayAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.getShopAddrList(getHandler(), this, getCurrentPage(),
				this);
	}

	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}
}
