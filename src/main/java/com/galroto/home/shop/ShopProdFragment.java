/*
 * Shows a preview of a shop's products inside the shop detail screen. onCreateView hides the view
 * and fetches page 1 for shopId. dispatchHandler then splits the result by the three tags in
 * arrTag, records which tags have items in bHasTag, and keeps the first two products of the
 * combined list. The view is shown only if any products remain. The load-more click passes shopId
 * and the three flags to ShopProductListActivity. shopId must be set before the view is created,
 * since the request reads it then.
 */
package com.galroto.home.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galroto.actionbar.BaseFragment;
import com.galroto.bean.ProductInfo;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.NoScrollListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情中的护理装发：显示前两件商品，"查看全部"打开ShopProductListActivity
 */
public class ShopProdFragment extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener {
	/**
	 * Set from outside the fragment, and read both when the request is made and on clicks.
	 */
	public String shopId = "";
	private View view;
	private List<ProductInfo> mList = new ArrayList<ProductInfo>();
	private ProductSimpleListAdapter mAdapter;
	private final String[] arrTag = {"外用", "内服", "服务"};
	/**
	 * Parallel to arrTag: indexes 0, 1 and 2 tell whether that tag had any products in the last
	 * response. All are false until data arrives.
	 */
	private boolean[] bHasTag = new boolean[3];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_shop_prod, container, false);
		// Stays hidden until a response holds at least one product.
		view.setVisibility(View.GONE);
		initHandler();
		NoScrollListView lv = (NoScrollListView) view.findViewById(R.id.lv_products);
		mAdapter = new ProductSimpleListAdapter(mList, view.getContext());
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Common.startProductDeatilActivity(v.getContext(), mList.get(position), shopId);
			}
		});
		view.findViewById(R.id.tv_loadmore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), ShopProductListActivity.class);
				i.putExtra("shopID", shopId);
				i.putExtra("waiyong", bHasTag[0]);
				i.putExtra("neifu", bHasTag[1]);
				i.putExtra("fuwu", bHasTag[2]);
				// 只有一个分类时显示在中间位置
				int nCount = (bHasTag[0] ? 1 : 0) + (bHasTag[1] ? 1 : 0) + (bHasTag[2] ? 1 : 0);
				i.putExtra("npro_type", nCount == 1 ? 1 : 0);
				startActivity(i);
			}
		});
		getDataFromServer();
		return view;
	}

	public void getDataFromServer() {
		// Always page 1 with request code 1, since this preview never pages.
		DataFromServer.getProductInfoList(1, getHandler(), view.getContext(), shopId, 1, this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		if (msg.what == 1) {
			String strJson = msg.getData().getString("ret");
			List<ProductInfo> listAll = new ArrayList<ProductInfo>();
			for (int i = 0; i < arrTag.length; i++) {
				// Tag order decides the combined order, so the preview takes products from 外用
				// first, then 内服, then 服务.
				List<ProductInfo> list = DataConvert.getProductList(strJson, arrTag[i]);
				bHasTag[i] = list.size() > 0;
				listAll.addAll(list);
			}
			mList.clear();
			// Keeps at most two products: 5 gives the first two, and 1 gives that one. addAll
			// copies the elements, so mList does not depend on the sublist view.
			mList.addAll(listAll.size() > 2 ? listAll.subList(0, 2) : listAll);
			mAdapter.notifyDataSetChanged();
			view.setVisibility(mList.size() > 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
