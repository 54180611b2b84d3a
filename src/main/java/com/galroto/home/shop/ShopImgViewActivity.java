/*
 * Shows a grid of images for the shop whose ID arrives in the intent extras. onCreate requests
 * them through DataFromServer, and the callback posts success as message 1. dispatchHandler parses
 * the images, appends them to the adapter's list and builds the URL list. Tapping a cell opens the
 * image browser at that position over the URL list.
 */
package com.galroto.home.shop;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.ShopFengcaiInfo;
import com.galroto.home.adapter.ShopImgGridAdapter;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class ShopImgViewActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
	
	private GridView gridView;
	private ShopImgGridAdapter mAdapter;
	private ArrayList<ShopFengcaiInfo> mListInfo = new ArrayList<ShopFengcaiInfo>();
	private ArrayList<String> imgUrlList = new ArrayList<String>();
	/**
	 * Stays empty when the intent carries no shopID, and that empty ID is still sent to the
	 * server.
	 */
	private String strShopID = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_imgs);
		setTitle(R.string.shop_image);
		initAnimLoading();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("shopID")) {
				strShopID = bundle.getString("shopID");
			}
		}
		initView();
		// Only this one page is requested, because onMyRefresh and onMyLoadMore do nothing in this
		// activity.
		DataFromServer.getShopFengcai(getHandler(), this, strShopID, getCurrentPage(), this);
	}
	
	private void initView() {
		gridView = (GridView) findViewById(R.id.gridView);
		mAdapter = new ShopImgGridAdapter(mListInfo, this, R.layout.item_img_shop);
		gridView.setAdapter(mAdapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The grid position is used directly as an index into imgUrlList, so both lists
				// must share the same order.
				Common.imageBrower(itemView.getContext(), position, imgUrlList);
			}
		
		});
		
		// Zero is the UNSPECIFIED measure spec, so the grid measures itself without size limits.
		gridView.measure(0, 0);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			String strJson = msg.getData().getString("ret");
			
			List<ShopFengcaiInfo> listRet = DataConvert.getShopFengcai(strJson);
			
			mListInfo.addAll(listRet);
			// After the first reply, imgUrlList holds one URL per grid cell in the same order,
			// which is what the click handler's position lookup depends on.
			for (int i = 0; i < mListInfo.size(); i++) {
				imgUrlList.add(mListInfo.get(i).getImgUrl());
			}
			mAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	@Override
	public void dispatchBeforeFinish() {
	}
	
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			// Only message 1 is handled in dispatchHandler; failures go out as error JSON under
			// code 45.
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void netErrorReLoad() {
		// Repeats the original request with the same shop ID and page, then restarts the loading
		// animation.
		DataFromServer.getShopFengcai(getHandler(), this, strShopID, getCurrentPage(), this);
		startLoadingAnimation();
	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	@Override
	public void onMyRefresh() {
		
	}

	@Override
	public void onMyLoadMore() {
		
	}
}
