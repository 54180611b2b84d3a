/*
 * Base for fragments sharing the activities' helper wiring. A CommonViewOpt instance routes
 * handler messages and the refresh, load-more, network-error and logout callbacks to abstract
 * hooks, and holds the handler, refresh layout and page counter. onCreate registers on the
 * EventBus and restores the user and server settings from the bundle that onSaveInstanceState
 * fills; onDestroy unregisters and releases the helper. Unlike the activities, the fragment
 * creates none of these itself: subclasses call initHandler, initRefreshLayout and initAnimLoading
 * with their own views.
 */
package com.galroto.actionbar;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galroto.Event.DefaultEvent;
import com.galroto.bean.AppUserInfo;
import com.galroto.util.Common4Server;
import com.galroto.util.MyHandler;
import com.galroto.widget.pullableview.PullToRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {
	private ActionBar actionBar;
	public int PageStartNo = 1;
	
	private CommonViewOpt viewOpt = new CommonViewOpt() {
		
		@Override
		public void dispatchMyHandler(Message msg) {
			dispatchHandler(msg);
		}
		
		@Override
		public void Refresh() {
			onMyRefresh();
		}
		
		@Override
		public void LoadMore() {
			onMyLoadMore();
		}
		
		@Override
		public void netError() {
			netErrorReLoad();
		}
		// Does nothing here, so the network-error back button does not close the host activity.
		@Override
		public void netErrorPrv() {
		}
		
		@Override
		public void userNeedLogout() {
			onUserNeedLogout();
		}
	};
	
	private int titleResid;
	
	public BaseFragment() {
		super();
	}
	
	public BaseFragment(int nTitleResid) {
		super();
		titleResid = nTitleResid;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		
		viewOpt.dismissLoadingDlg();
		viewOpt.release_setBackgroundResource();
		
		System.gc();
	}
	
	public CommonViewOpt getCommonViewOpt(){
		return viewOpt;
	}
	
	public int addCurrentPage(){
		viewOpt.nCurrentPage++;
		return viewOpt.nCurrentPage;
	}
	
	public void resetCurrentPage(){
		// Resets to PageStartNo, which is public and mutable here, so a subclass may start its
		// paging at another number.
		viewOpt.nCurrentPage = PageStartNo;
	}
	
	public int getCurrentPage(){
		return viewOpt.nCurrentPage;
	}
	
	public PullToRefreshLayout getRefreshLayout(){
		return viewOpt.pullToRefreshLayout;
	}
	
	public MyHandler getHandler(){
		return viewOpt.mHandler;
	}
	
	public void initAnimLoading(View contentView){
		viewOpt.initAnimLoading(contentView);
	}
	
	/**子类统一实现的回调函数
	 * */
	public abstract void dispatchHandler(Message msg);
	
	/**当用户需要再次登录时执行相关操作
	 * */
	public abstract void onUserNeedLogout();

	/**重新加载数据（一般在用户网络异常时点击重新加载并进行相关操作）
	 * */
	public abstract void netErrorReLoad();
	
	/**刷新加载数据
	 * */
	public abstract void onMyRefresh();
	
	/**加载更多数据
	 * */
	public abstract void onMyLoadMore();
	
	/**
	 * Returns the support ActionBar of an AppCompatActivity, or null while detached from an
	 * activity or in any other activity.
	 */
	public ActionBar getMyActionBar() {
		if (getActivity() != null) {
			if (getActivity() instanceof AppCompatActivity) {
				return ((AppCompatActivity) getActivity()).getSupportActionBar();
			}
		}

		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration relies on the @Subscribe handler below, since EventBus rejects subscribers
		// that have none.
		EventBus.getDefault().register(this);
		
		// Restores the user and server settings saved by onSaveInstanceState; the server settings
		// are reapplied only while the device id reads empty.
		if(savedInstanceState != null && savedInstanceState.containsKey("AppUserInfo")) {			
			AppUserInfo.setInstance((AppUserInfo)savedInstanceState.getParcelable("AppUserInfo"));
			// getActivity() is the attached host here, since onCreate runs after attachment.
			getCommonViewOpt().connectIM(getActivity(), AppUserInfo.getInstance().getIMToken());
			
			if(Common4Server.getDeviceId().isEmpty()){
				String strHost = savedInstanceState.getString("strHost");
				String IMHost = savedInstanceState.getString("IMHost");
				String strAppVer = savedInstanceState.getString("strAppVer");
				String deviceId = savedInstanceState.getString("deviceId");
				String chanel = savedInstanceState.getString("chanel");
				Common4Server.initInterface(strHost, IMHost, strAppVer, chanel, deviceId);
			}
		}
	}
	
	@Subscribe
	public void onEventMainThread(DefaultEvent defaultEvent){}
	
	public View getSettingView(int nResID) {
		// Looks the action bar up on every call, so it returns null while detached or when the
		// host is not an AppCompat activity; otherwise the host must already have a custom view
		// installed.
		actionBar = getMyActionBar();
		return actionBar == null ? null : actionBar.getCustomView().findViewById(nResID);
	}
	
	public void initHandler(){
		// Needs an attached host, because it passes getActivity() to the helper.
		viewOpt.initHandler(getActivity());
	}
	
	public void initRefreshLayout(View v){
		viewOpt.initRefreshLayout(v);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("AppUserInfo", AppUserInfo.getInstance());
		outState.putString("deviceId", Common4Server.getDeviceId());
		outState.putString("strHost", Common4Server.getHost());
		outState.putString("IMHost", Common4Server.getStrIMHost());
		outState.putString("strAppVer", Common4Server.getAppVersion());
		outState.putString("chanel", Common4Server.getChannel());
		onMySaveInstanceState(outState);
	}
	
	public abstract void onMySaveInstanceState(Bundle outState);
}
