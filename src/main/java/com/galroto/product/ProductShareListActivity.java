/*
 * Shows a paged list of comments or shares for one shop, product or service, chosen by the "type"
 * extra. onCreate reads the id and type from the intent, builds the list and its adapter, then
 * calls getData. Refresh and load-more call getData again, which asks DataFromServer for the
 * current page of the matching list. OnDataFromServerFinish turns each reply into a handler
 * message code that depends on the type. dispatchHandler then parses the JSON, replaces or extends
 * mListShowTopic, and decides whether another page can be pulled.
 */
package com.galroto.product;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.home.shop.ShopCommentAdapter;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class ProductShareListActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {


	private PullableListView lvShopTopicInfo;
	/**
	 * mAdapter is built over this list. The list is cleared and extended in place rather than
	 * replaced, and each change is followed by notifyDataSetChanged.
	 */
	private List<ShopCommentInfo> mListShowTopic = new ArrayList<ShopCommentInfo>();
	private ShopCommentAdapter mAdapter;
	private ShopInfo shopInfo;
	/**
	 * Id of the shop, product or service whose list is loaded; it stays empty if neither id extra
	 * is present.
	 */
	private String strID = "";
	// "1" = shop shares, "2" = product comments, "3" = service comments
	private String strType = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("shopInfo")) {
			shopInfo = bundle.getParcelable("shopInfo");
			strID = shopInfo.getID();
		}
		// An explicit "strID" extra overrides the id taken from shopInfo, because this check runs
		// second.
		if (bundle != null && bundle.containsKey("strID")) {
			strID = bundle.getString("strID");
		}
		if (bundle != null && bundle.containsKey("type")) {
			strType = bundle.getString("type");
		}
		setContentView(R.layout.fragment_product_comments);
		setTitle(R.string.product_user_share);
		initAnimLoading();
		
		lvShopTopicInfo = (PullableListView) findViewById(R.id.lv_main);
		// shopInfo is still null here when the intent has no "shopInfo" extra, and it is passed to
		// the adapter as it is.
		mAdapter = new ShopCommentAdapter(mListShowTopic, this, shopInfo);
		lvShopTopicInfo.setAdapter(mAdapter);
		lvShopTopicInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		initRefreshLayout();
		this.getData();
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void onMyRefresh() {
		getData();
	}
	
	@Override
	public void onMyLoadMore() {
		getData();
	}

	/**
	 * Picks the request from strType and passes the base class's current page. Any other type
	 * value sends no request, so the list stays empty.
	 */
	private void getData() {
		if(strType.equals("2")) {
			DataFromServer.getProductCommentList(getHandler(), this, strID, getCurrentPage(), this);
		}else if(strType.equals("3")) {
			DataFromServer.getServiceCommentList(getHandler(), this, strID, getCurrentPage(), this);
		}else if(strType.equals("1")) {
			DataFromServer.getCommentShareInShop(getHandler(), this, strID, getCurrentPage(), this);
		}
	}
	
	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {

		// 45 is kept for a failed reply, whose body is replaced by the error JSON. On success the
		// code depends on strType; for example, type "3" posts 28, which the service-comment
		// branch below handles.
		int nRet = 45;
		if (DataConvert.getSucessFlag(strRet)) {
			if(strType.equals("2")) {
				nRet = 27;
			}else if(strType.equals("3")) {
				nRet = 28;
			}else if(strType.equals("1")) {
				nRet = 29;
			}
		} else {
			strRet = DataConvert.getErrorJson(strRet);
		}

		Common.sendMessage(getHandler(), strRet, nRet);
	}
	
	@Override
	public void dispatchHandler(Message msg) {
		String strJson;
		switch (msg.what) {
		case 27: {
			strJson = msg.getData().getString("ret");
			List<ShopCommentInfo> listRet = DataConvert.getCommentList(strJson);
			// Page 1 means a fresh load or a refresh, so earlier rows are dropped before the new
			// ones are appended.
			if (getCurrentPage() == 1) {
				mListShowTopic.clear();
			}
			// A page shorter than 10 rows is taken as the last one. With 7 rows the load-more
			// footer is hidden and pull-up is turned off; with exactly 10 both stay enabled and
			// another page may be requested.
			if(listRet.size() < 10) {
				getRefreshLayout().hideMore(true);
				lvShopTopicInfo.bCanPullUp = false;
			}else {
				getRefreshLayout().hideMore(false);
				lvShopTopicInfo.bCanPullUp = true;
			}
			mListShowTopic.addAll(listRet);
			mAdapter.notifyDataSetChanged();
		}
			break;
		case 29: {
			strJson = msg.getData().getString("ret");
			List<ShopCommentInfo> listRet = DataConvert.getShopCommentList(strJson);
			if (getCurrentPage() == 1) {
				mListShowTopic.clear();
			}
			if(listRet.size() < 10) {
				getRefreshLayout().hideMore(true);
				lvShopTopicInfo.bCanPullUp = false;
			}else {
				getRefreshLayout().hideMore(false);
				lvShopTopicInfo.bCanPullUp = true;
			}
			mListShowTopic.addAll(listRet);
			mAdapter.notifyDataSetChanged();
			// Only the shop-share branch shows the empty-state text, and only when the whole list,
			// not just this page, is empty.
			if(mListShowTopic.size() == 0) {
				getRefreshLayout().showNoResult(true, "暂无内容");
			} else {
				getRefreshLayout().showNoResult(false, "");
			}
		}
			break;
		case 28: {
			strJson = msg.getData().getString("ret");
			List<ShopCommentInfo> listRet = DataConvert.getServiceCommentList(strJson);
			if (getCurrentPage() == 1) {
				mListShowTopic.clear();
			}
			if(listRet.size() < 10) {
				getRefreshLayout().hideMore(true);
				lvShopTopicInfo.bCanPullUp = false;
			}else {
				getRefreshLayout().hideMore(false);
				lvShopTopicInfo.bCanPullUp = true;
			}
			mListShowTopic.addAll(listRet);
			mAdapter.notifyDataSetChanged();
		} 
			break;
			default:
				break;
		}
	}

	@Override
	public void netErrorReLoad() {
	}

}
