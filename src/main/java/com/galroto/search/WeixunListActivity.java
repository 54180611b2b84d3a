/*
 * Shows a pull-to-load-more list of posts, either the general list or the results for a keyword
 * passed in the "keyWorld" extra. Each load goes to DataFromServer, returns through
 * OnDataFromServerFinish as message 1, and dispatchHandler appends the page to mListProductInfo,
 * which the adapter shows. Page 1 replaces earlier rows and shows an empty notice when nothing
 * comes back. A page shorter than ten items turns off further loading.
 */
package com.galroto.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galroto.actionbar.ProducttypeActionBarActivity;
import com.galroto.bean.WeiXunInfo;
import com.galroto.circle.WeiXunListAdapter;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class WeixunListActivity extends ProducttypeActionBarActivity implements DataFromServer.OnDataFromServerFinishListener{

	private PullableListView mListView;
	private WeiXunListAdapter mProductListAdapter;
	private List<WeiXunInfo> mListProductInfo = new ArrayList<WeiXunInfo>();
	/**
	 * Stays empty when no keyword extra is given, and that selects the unfiltered post list in
	 * getDataFromServer.
	 */
	private String strKeyWorld = "";

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_product_type);
		initAnimLoading();
		
		mListView = (PullableListView)findViewById(R.id.lv_main);
		setTitle("薇讯");
		initRefreshLayout();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("keyWorld")){
			strKeyWorld = bundle.getString("keyWorld");
		}
		
		mProductListAdapter = new WeiXunListAdapter(mListProductInfo, this);
		mListView.setAdapter(mProductListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	        @Override  
	        public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tap position indexes mListProductInfo directly, since this list view gets no
				// header rows here.
				Common.startWeixunDeatilActivity(view.getContext(),
						mListProductInfo.get(position).getID());
			}
    	});
		
		getDataFromServer();
	}
	
	private void getDataFromServer(){
		// Both branches request the page that getCurrentPage reports and deliver the reply to this
		// activity.
		if (strKeyWorld.isEmpty()){
			DataFromServer.getZiXunList(0, getHandler(), this, getCurrentPage(), this);
		}else{
			DataFromServer.getSearchWeiXunList(0, getHandler(), this, strKeyWorld, getCurrentPage(), this);
		}
	}
	
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet){
		Common.sendMessage(getHandler(), strRet, 1);
	}
	
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			// Only the first page replaces existing rows; later pages are appended below.
			if (getCurrentPage() == 1){
	     		mListProductInfo.clear();
	     	}
			
			String strJson = msg.getData().getString("ret");
			List<WeiXunInfo> listRet = DataConvert.getZiXunInfoList(strJson);
			if (listRet.size() == 0 && getCurrentPage() == 1){
				getRefreshLayout().showNoResult(true, "暂无内容");
			} else if (getCurrentPage() == 1){
				getRefreshLayout().showNoResult(false, "");
			}
			// Fewer than ten items is taken as the last page: for example, 7 items hides the
			// load-more footer and blocks pulling up, while 10 leaves both enabled.
			if (listRet.size() < 10){
				getRefreshLayout().hideMore(true);
				mListView.bCanPullUp = false;
			}else{
				getRefreshLayout().hideMore(false);
				mListView.bCanPullUp = true;
			}
			mListProductInfo.addAll(listRet);
	     	mProductListAdapter.notifyDataSetChanged();	
	     	
			break;
		}
	}
	
	@Override
	public void onMyRefresh() {
		
	}

	@Override
	public void onMyLoadMore() {
		// Loading more reuses the same request, relying on getCurrentPage for the page number.
		getDataFromServer();
	}
	
	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void netErrorReLoad() {
		
	}
	
}
