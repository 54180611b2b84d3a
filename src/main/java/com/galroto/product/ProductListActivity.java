/*
 * Lists products page by page in a pullable list. The launch extras select one of three server
 * queries: keyword search, a shop's services or a shop's products. getData sends the request,
 * OnDataFromServerFinish turns the reply into a handler message, and dispatchHandler parses it
 * with the matching DataConvert method and appends the items to mList, which the adapter shares.
 * Refresh and load-more both reuse getData with the page from getCurrentPage.
 */
package com.galroto.product;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.ProductInfo;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品或服务列表。带 "keyWorld" 时为搜索结果；否则列出商家 "shopID" 的产品，"title" 为 "服务" 时列出服务。
 */
public class ProductListActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {

	private PullableListView mListView;
	private ProductListAdapter mAdapter;
	private List<ProductInfo> mList = new ArrayList<ProductInfo>();
	private String strShopID = "";
	private String strKeyWorld = "";
	private String strTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_type);
		initAnimLoading();
		Bundle bundle = getIntent().getExtras();
		// Without extras all three strings stay empty, which selects the shop product query with
		// an empty shop id.
		if (bundle != null) {
			strShopID = bundle.getString("shopID", "");
			strKeyWorld = bundle.getString("keyWorld", "");
			strTitle = bundle.getString("title", "");
		}
		setTitle(strTitle);

		mListView = (PullableListView) findViewById(R.id.lv_main);
		mAdapter = new ProductListAdapter(this);
		// The adapter holds this same list object, so after the clear and addAll in
		// dispatchHandler only notifyDataSetChanged is needed.
		mAdapter.setData(mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Common.startProductDeatilActivity(view.getContext(), mList.get(position), strShopID);
			}
		});
		initRefreshLayout();
		getData();
	}

	/**
	 * A non-empty keyword takes priority over the title: when keyWorld is set, even a title of 服务
	 * gives search results.
	 */
	private boolean isService() {
		return strKeyWorld.isEmpty() && strTitle.equals("服务");
	}

	private void getData() {
		if (!strKeyWorld.isEmpty())
			DataFromServer.getSearchProductInfoList(1, getHandler(), this, strKeyWorld, getCurrentPage(), this);
		else if (isService())
			DataFromServer.getServiceInfoList(1, getHandler(), this, strShopID, getCurrentPage(), this);
		else
			DataFromServer.getProductInfoList(1, getHandler(), this, strShopID, getCurrentPage(), this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// On success the raw reply goes out with code 1. On failure DataConvert's error JSON goes
		// out with code 45, which dispatchHandler ignores.
		if (DataConvert.getSucessFlag(strRet))
			Common.sendMessage(getHandler(), strRet, 1);
		else
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
	}

	@Override
	public void dispatchHandler(Message msg) {
		if (msg.what != 1)
			return;
		String strJson = msg.getData().getString("ret");
		List<ProductInfo> listRet;
		// The branch order must match getData so each reply is parsed by the converter for the
		// query that produced it. Search replies are first unwrapped with getResultJson.
		if (!strKeyWorld.isEmpty())
			listRet = DataConvert.getSearchResultProduct(DataConvert.getResultJson(strJson));
		else if (isService())
			listRet = DataConvert.getServiceInfo(strJson);
		else
			listRet = DataConvert.getProductInfo(strJson);
		// 第一页为刷新；不足10条为最后一页
		if (getCurrentPage() == 1) {
			mList.clear();
			if (listRet.size() == 0)
				getRefreshLayout().showNoResult(true, "暂无内容");
			else
				getRefreshLayout().showNoResult(false, "");
		}
		// A full page is 10 items. A shorter page, for example 7, ends paging by hiding the more
		// footer and blocking pull-up. Exactly 10 keeps load-more on even if the next page turns
		// out empty.
		if (listRet.size() < 10) {
			getRefreshLayout().hideMore(true);
			mListView.bCanPullUp = false;
		} else {
			getRefreshLayout().hideMore(false);
			mListView.bCanPullUp = true;
		}
		mList.addAll(listRet);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMyRefresh() {
		getData();
	}

	@Override
	public void onMyLoadMore() {
		getData();
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
