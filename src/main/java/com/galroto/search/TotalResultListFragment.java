/*
 * Runs one keyword search across products, shops and posts, and shows each kind in its own
 * non-scrolling list section inside one scroll view. getDataFromServer clears the sections and
 * fires the combined search. The reply comes back through OnDataFromServerFinish, is posted to the
 * handler as message 1, and dispatchHandler then fills the three backing lists, hides empty
 * sections and refreshes the adapters. Each section has a title header and a footer row, and
 * tapping the footer opens the full list activity for that kind. initAdapter must run before any
 * fetch, because clearData touches the adapters it creates.
 */
package com.galroto.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.bean.WeiXunInfo;
import com.galroto.circle.WeiXunListAdapter;
import com.galroto.home.adapter.ShopAdapter;
import com.galroto.product.ProductListActivity;
import com.galroto.product.ProductListAdapter;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.NoScrollListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class TotalResultListFragment extends BaseListFragment {
	
	private View layout_noResult;
	private TextView tv_noResult;
	private NoScrollListView mListViewShop, mListViewProduct, mListViewWeixun;
	/**
	 * Sections indexed by INDEX_PRODUCT, INDEX_SHOP and INDEX_WEIXUN, so the order they are added
	 * in initAdapter must match those constants and header_titleArr.
	 */
	private List<NoScrollListView> mListViewList = new ArrayList<NoScrollListView>();
	private ProductListAdapter mAdapterProduct;
	private ShopAdapter mAdapterShop;
	private List<ShopInfo> mListInfoShop = new ArrayList<ShopInfo>();
	private List<ProductInfo> mListInfoProduct = new ArrayList<ProductInfo>();
	private List<WeiXunInfo> mListInfoWeixun = new ArrayList<WeiXunInfo>();
	private WeiXunListAdapter mAdapterWeixun;
	private View scrollView1;
	/**
	 * When true, the product and shop sections are always hidden, and an empty post list counts as
	 * no result even if products or shops were found.
	 */
	public boolean bOnlyShowWeixun = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores the keyword after recreation; otherwise strKeyWord keeps whatever the base
		// class holds.
		if (savedInstanceState != null){
			strKeyWord = savedInstanceState.getString("strKeyWord");
		}
		
		view = inflater.inflate(R.layout.search_total_result, container, false);
		
		initAnimLoading(view);
		
		layout_noResult = view.findViewById(R.id.layout_noResult);
		tv_noResult = (TextView)layout_noResult.findViewById(R.id.textView_noResult);
		layout_noResult.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDataFromServer();
			}
		});
		layout_noResult.setVisibility(View.INVISIBLE);
			
		scrollView1 = (View)view.findViewById(R.id.scrollView1);
		
		initHandler();
		initSearchEditEvent();
		// Must come before getDataFromServer, since clearData calls notifyDataSetChanged on
		// adapters created here.
		initAdapter(view);
		
		getDataFromServer();
		
		return view;
	}
	
	@Override
	public void getDataFromServer() {
		// Empties the old results before the new request, so a slow reply never shows next to
		// stale rows.
		clearData();
		restView();
		DataFromServer.searchAll(getHandler(), getActivity(), strKeyWord, this);
	}
	
	/**
	 * Clears only the backing lists; the adapters hold these same list objects, so notifying them
	 * is enough to empty the screen.
	 */
	private void clearData(){
		mListInfoShop.clear();
		mListInfoProduct.clear();
		mListInfoWeixun.clear();
		mAdapterProduct.notifyDataSetChanged();
		mAdapterShop.notifyDataSetChanged();
		mAdapterWeixun.notifyDataSetChanged();
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
			case 1:
				layout_noResult.setVisibility(View.INVISIBLE);
				String strRet = msg.getData().getString("ret");
				// Clears again because reload and the first load can both deliver replies;
				// appending without this would duplicate rows.
				clearData();
				
				String strResult = DataConvert.getResultJson(strRet);
				
		     	mListInfoShop.addAll(DataConvert.getShopInfo(strResult, "shopList"));
		     	mListInfoWeixun.addAll(DataConvert.getZiXunInfoList(strResult, "veMessageList"));
		     	mListInfoProduct.addAll(DataConvert.getSearchResultProduct(strResult));
		     		
		     	// Shows every section first, so that sections hidden by an earlier empty search
		     	// can reappear.
		     	for (int i=0; i<mListViewList.size(); i++){
		     		mListViewList.get(i).setVisibility(View.VISIBLE);
		     	}
		     	
		     	// For example, 0 products with 3 shops hides only the product section, while
		     	// bOnlyShowWeixun hides products and shops whatever their counts.
		     	if (mListInfoProduct.size() == 0 || bOnlyShowWeixun){
		     		mListViewList.get(INDEX_PRODUCT).setVisibility(View.GONE);
		     	}
		     	if (mListInfoShop.size() == 0 || bOnlyShowWeixun){
		     		mListViewList.get(INDEX_SHOP).setVisibility(View.GONE);
		     	}
		     	
		     	if (mListInfoWeixun.size() == 0){
		     		mListViewList.get(INDEX_WEIXUN).setVisibility(View.GONE);
		     	}
		     	
		     	// The no-result panel appears when all three lists are empty, or when only posts
		     	// are wanted and there are none.
		     	if (mListInfoShop.size() == 0 && mListInfoProduct.size() == 0 && mListInfoWeixun.size() == 0){
		     		noResult();
		     	}else if (mListInfoWeixun.size() == 0 && bOnlyShowWeixun){
		     		noResult();
		     	}else{
		     		scrollView1.setVisibility(View.VISIBLE);
		     		mAdapterShop.notifyDataSetChanged();
		     		mAdapterProduct.notifyDataSetChanged();
		     		mAdapterWeixun.notifyDataSetChanged();
		     	}
		     	
				break;
	    }
	}
	
	
	@Override
	public void noResult(){
		layout_noResult.setVisibility(View.VISIBLE);
		layout_noResult.findViewById(R.id.layout_netError).setVisibility(View.INVISIBLE);
		tv_noResult.setVisibility(View.VISIBLE);
		tv_noResult.setText(String.format(view.getResources().getString(R.string.search_no_result), strKeyWord));
		scrollView1.setVisibility(View.INVISIBLE);
	}

	/**
	 * Replies that carry the success flag go to the handler as message 1; others are converted to
	 * error JSON and sent as message 45, which this dispatchHandler does not handle.
	 */
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)){
			Common.sendMessage(getHandler(), strRet, 1);
		}else{
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void onMyItemClick(View v, int position) {
	}
	
	@Override
	public void onMyLoadMore() {
		// Pages through shop results with the same listener, so the reply also arrives as message
		// 1 and replaces the whole combined view.
		DataFromServer.searchShop(getHandler(), view.getContext(), getCurrentPage(), strKeyWord, this);
	}

	@Override
	public void onMyRefresh() {
	}
	
	@Override
	public void onUserNeedLogout() {
	}
	
	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void netErrorReLoad() {
		getDataFromServer();
	}
	
	/**
	 * Positions of the sections in mListViewList, also used to pick the header title and the
	 * activity to open.
	 */
	private final int INDEX_PRODUCT = 0;
	private final int INDEX_SHOP = 1;
	private final int INDEX_WEIXUN = 2;
	/**
	 * Header titles in the same order as the index constants: product, shop, post.
	 */
	private String header_titleArr[] = new String[]{"商品","商家","薇讯"};
	
	public View getHeaderView(View v, String strTitle){
		View header = LayoutInflater.from(v.getContext()).inflate(R.layout.layout_search_total_header, null);
		TextView tv_header_text = (TextView)header.findViewById(R.id.tv_header_text);
		tv_header_text.setText(strTitle);
		return header;
	}
	
	public View getFooterView(View v){
		View footer = LayoutInflater.from(v.getContext()).inflate(R.layout.layout_search_total_footer, null);
		return footer;
	}
	
	/**
	 * Maps a tap in one section to an action; positions include the header row, so for 3 products
	 * getCount is 5, position 4 is the footer and positions 1 to 3 are items.
	 */
	private void onMyItemClick(int nIndex, int nPos){
		// the last row is the footer: open the full result list of that section
		if (nPos == mListViewList.get(nIndex).getAdapter().getCount() - 1){
			switch (nIndex) {
				case INDEX_PRODUCT:
					Intent i_product = new Intent(view.getContext(), ProductListActivity.class);
					i_product.putExtra("title", "商品");
					i_product.putExtra("keyWorld", strKeyWord);
					startActivity(i_product);
					break;
				case INDEX_SHOP:
					Intent i_shop = new Intent(view.getContext(), ShopListActivity.class);
					i_shop.putExtra("keyWorld", strKeyWord);
					startActivity(i_shop);
					break;
				case INDEX_WEIXUN:
					Intent i_weixun = new Intent(view.getContext(), WeixunListActivity.class);	
					i_weixun.putExtra("keyWorld", strKeyWord);
					startActivity(i_weixun);
					break;
			}
		}else{
			// getAdapter returns the header/footer wrapper, whose getItem subtracts the header, so
			// position 2 yields the second item of the backing list.
			Object obj = mListViewList.get(nIndex).getAdapter().getItem(nPos);
			switch (nIndex) {
			case INDEX_PRODUCT:
				ProductInfo info = (ProductInfo) obj;
				Common.startProductDeatilActivity(view.getContext(), info,"");
				break;
			case INDEX_SHOP:
				ShopInfo shopInfo = (ShopInfo) obj;
				Common.startShopDeatilActivity(view.getContext(), shopInfo);
				break;
			case INDEX_WEIXUN:
				WeiXunInfo weixunInfo = (WeiXunInfo) obj;
				Common.startWeixunDeatilActivity(view.getContext(), weixunInfo.getID());
				break;
			}
		}
	}
	
	@Override
	public void initAdapter(View v){
		mListViewShop = (NoScrollListView)v.findViewById(R.id.lv_shop);
		mListViewProduct = (NoScrollListView)v.findViewById(R.id.lv_product);
		mListViewWeixun = (NoScrollListView)v.findViewById(R.id.lv_weixun);
		
		mListViewShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMyItemClick(INDEX_SHOP, position);
			}
		});
		
		mListViewProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMyItemClick(INDEX_PRODUCT, position);
			}
		});
		
		mListViewWeixun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				onMyItemClick(INDEX_WEIXUN, position);
			}
		});
		
		// Added in INDEX order: product at 0, shop at 1, post at 2.
		mListViewList.add(mListViewProduct);
		mListViewList.add(mListViewShop);
		mListViewList.add(mListViewWeixun);
		
		for (int i=0; i<mListViewList.size(); i++){
			// The header is added as not selectable, so taps on it produce no click, while the
			// footer is selectable and acts as the "show all" row.
			mListViewList.get(i).addHeaderView(getHeaderView(v, header_titleArr[i]), null, false);
			mListViewList.get(i).addFooterView(getFooterView(v), null, true);
			mListViewList.get(i).setHeaderDividersEnabled(false);
			mListViewList.get(i).setFooterDividersEnabled(false);
		}
		
		// Each adapter is given the field list itself, so later clear and addAll calls on those
		// lists change what the list views show.
		mAdapterProduct = new ProductListAdapter(v.getContext());
		mAdapterProduct.setData(mListInfoProduct);
		mListViewProduct.setAdapter(mAdapterProduct);
		
		mAdapterShop = new ShopAdapter(mListInfoShop, false, v.getContext());
		mListViewShop.setAdapter(mAdapterShop);
		
		mAdapterWeixun = new WeiXunListAdapter(mListInfoWeixun, v.getContext());
		mListViewWeixun.setAdapter(mAdapterWeixun);
	}
}
