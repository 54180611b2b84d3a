/*
 * Shows one shop's products for one category tag in a pull-to-refresh grid, paging through the
 * server's product list. The tag and shop ID travel in the fragment arguments. Refresh, load-more
 * and network retry all request the current page. The server callback posts the result to the
 * handler, and dispatchHandler filters it by tag and then replaces or extends the shared mList
 * that the adapter reads. Tapping a cell opens the product detail for that item.
 */
package com.galroto.home.shop;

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
import com.galroto.widget.pullableview.PullableGridView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家某一分类（外用、内服、服务）的商品网格
 */
public class ProductGridFragment extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener {
	private View view;
	private PullableGridView gridView;
	private List<ProductInfo> mList = new ArrayList<ProductInfo>();
	private ProductSimpleListAdapter mAdapter;

	/**
	 * No-argument constructor for recreation by the system. State then comes from the arguments
	 * that the other constructor stored.
	 */
	public ProductGridFragment() {
	}

	public ProductGridFragment(String strTag, String strShopID) {
		// 放入arguments，重建时也能取回
		Bundle bundle = new Bundle();
		bundle.putString("tag", strTag);
		bundle.putString("shopID", strShopID);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_product_grid, container, false);
		initAnimLoading(view);
		initHandler();
		gridView = (PullableGridView) view.findViewById(R.id.gridView);
		mAdapter = new ProductSimpleListAdapter(mList, view.getContext());
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// mList is the same list the adapter shows, so the grid position indexes the
				// tapped product.
				Common.startProductDeatilActivity(v.getContext(), mList.get(position), getArguments().getString("shopID"));
			}
		});
		initRefreshLayout(view);
		// First load, using whatever page the base fragment currently holds.
		onMyRefresh();
		return view;
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			// Forwards the outcome to the handler: code 1 with the result JSON on success, code 45
			// with the error JSON otherwise. Only code 1 is handled in dispatchHandler here.
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		if (msg.what == 1) {
			List<ProductInfo> listRet = DataConvert.getProductList(msg.getData().getString("ret"), getArguments().getString("tag"));
			// On the start page the old rows are dropped, so a refresh replaces the grid rather
			// than appending to it.
			if (getCurrentPage() == PageStartNo)
				mList.clear();
			// 不足一页说明没有更多
			getRefreshLayout().hideMore(listRet.size() < 10);
			// listRet is already filtered by tag, so the count is of this category's items. For
			// example, 7 items hides the load-more footer and disables pull-up, while 10 keeps
			// both.
			gridView.bCanPullUp = listRet.size() >= 10;
			mList.addAll(listRet);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMyRefresh() {
		// Request code 1. The page number comes from the base fragment's paging state.
		DataFromServer.getProductInfoList(1, getHandler(), view.getContext(), getArguments().getString("shopID"), getCurrentPage(), this);
	}

	@Override
	public void onMyLoadMore() {
		onMyRefresh();
	}

	@Override
	public void netErrorReLoad() {
		onMyRefresh();
	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
