/*
 * Shows product search results page by page. getDataFromServer resets the page, clears the list
 * and requests the first page. The server callback posts the raw reply to the handler with code 1,
 * and dispatchHandler parses it, shows no-result for an empty first page, or else appends the
 * items and enables or disables load-more. onMyLoadMore requests the current page without
 * clearing, so new items are appended.
 */
package com.galroto.search;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galroto.bean.ProductInfo;
import com.galroto.product.ProductListAdapter;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends BaseListFragment
{
	private ProductListAdapter mAdapter;
	private List<ProductInfo> mListInfo = new ArrayList<ProductInfo>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void initAdapter(View v)
	{
		mAdapter = new ProductListAdapter(v.getContext());
		// Replaces the base divider height with 10dp.
		mListView.setDividerHeight(Common.dip2px(v.getContext(), 10));
		// The adapter shares this list instance, so clear or addAll followed by
		// notifyDataSetChanged updates the display.
		mAdapter.setData(mListInfo);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onMySaveInstanceState(Bundle outState)
	{
	}
	
	@Override
	public void getDataFromServer()
	{
		resetCurrentPage();
		// Clearing first keeps results for a new keyword from mixing with the old ones.
		mListInfo.clear();
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
		restView();
		DataFromServer.searchProducts(getHandler(), view.getContext(), getCurrentPage(),
				strKeyWord, this);
	}

	@Override
	public void dispatchHandler(Message msg)
	{
		Bundle data = null;
		switch (msg.what)
		{
		case 1:
			data = msg.getData();
			String strRet = data.getString("ret");
			List<ProductInfo> listRet=DataConvert.getSearchResultProduct(strRet);
			// Only an empty first page counts as no match; an empty later page falls through and
			// just disables load-more.
			if (listRet.size() == 0 && getCurrentPage() == PageStartNo)
			{
				noResult();
				break;
			}
			// A reply with fewer than 10 items is treated as the last page. For example, 7 items
			// hides "more" and stops pull-up, while 10 keeps both on.
			if(listRet.size()<10)
			{
				getRefreshLayout().hideMore(true);
				mListView.bCanPullUp=false;
			} else
			{
				getRefreshLayout().hideMore(false);
				mListView.bCanPullUp=true;
			}
			mListInfo.addAll(listRet);
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onUserNeedLogout()
	{
		
	}

	@Override
	public void onMyRefresh()
	{
		
	}

	@Override
	public void netErrorReLoad()
	{
		
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet)
	{
		// The reply is routed through the handler with code 1, which dispatchHandler handles.
		Common.sendMessage(getHandler(), strRet, 1);
	}

	@Override
	public void onMyItemClick(View v, int position)
	{
		// The position indexes mListInfo directly, matching the adapter's data order.
		Common.startProductDeatilActivity(v.getContext(), mListInfo.get(position),"");
	}

	@Override
	public void onMyLoadMore()
	{
		DataFromServer.searchProducts(getHandler(), view.getContext(),
				getCurrentPage(), strKeyWord, this);
	}
}
