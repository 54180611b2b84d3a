/*
 * Base for FragmentActivity screens without a custom action bar. onCreate registers on the
 * EventBus, restores the user and server settings saved by onSaveInstanceState, records the screen
 * width and creates the handler. A CommonViewOpt instance holds the loading animation, refresh
 * layout, handler and page counter and forwards its callbacks to the abstract hooks, and its
 * network-error back button finishes the activity. onDestroy unregisters and releases the helper.
 */
package com.galroto.actionbar;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.galroto.Event.DefaultEvent;
import com.galroto.bean.AppUserInfo;
import com.galroto.util.Common;
import com.galroto.util.Common4Server;
import com.galroto.util.MyHandler;
import com.galroto.widget.pullableview.PullToRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragmentActivity extends FragmentActivity {
	public final int PageStartNo = 1;									//下拉刷新的起始页号
	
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
		@Override
		public void netErrorPrv() {
			finish();
		}
		
		@Override
		public void userNeedLogout() {
			onUserNeedLogout();
		}
	};
	
	/**当用户需要再次登录时执行相关操作
	 * */
	public abstract void onUserNeedLogout();
	
	public abstract void dispatchHandler(Message msg);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// Present only when the activity is being recreated; the user singleton is restored first
		// because the IM token passed to connectIM is read from it.
		if(savedInstanceState != null && savedInstanceState.containsKey("AppUserInfo")) {
			AppUserInfo.setInstance((AppUserInfo)savedInstanceState.getParcelable("AppUserInfo"));
			getCommonViewOpt().connectIM(this, AppUserInfo.getInstance().getIMToken());
	
			// An empty device id is taken to mean the server settings were lost, so they are
			// rebuilt from the saved strings; otherwise the current ones stay.
			if(Common4Server.getDeviceId().isEmpty()){
				String strHost = savedInstanceState.getString("strHost");
				String IMHost = savedInstanceState.getString("IMHost");
				String strAppVer = savedInstanceState.getString("strAppVer");
				String deviceId = savedInstanceState.getString("deviceId");
				String chanel = savedInstanceState.getString("chanel");
				Common4Server.initInterface(strHost, IMHost, strAppVer, chanel, deviceId);
			}
		}
		
		Common.nDisplayW = Common.getDisplayMetrics(this).widthPixels;
		// Created inside super.onCreate, so getHandler() already works in a subclass's own
		// onCreate once super has returned.
		initHandler();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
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
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Reports the resume to the analytics agent; it must stay paired with the pause report in
		// onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Subscribe
	public void onEventMainThread(DefaultEvent defaultEvent){}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		
		viewOpt.dismissLoadingDlg();
		viewOpt.release_setBackgroundResource();
		
		System.gc();						//建议JVM进行垃圾回收，具体执行由JVM来控制
	}
	
	public CommonViewOpt getCommonViewOpt(){
		return viewOpt;
	}

	/**是否允许再次弹出网络错误的error
	 * */
	public void showNetErrorToast(){
		// Only ever sets the flag to true here.
		viewOpt.bShowNetErrorToast = true;
	}
	
	/**显示刷新失败即界面网络失败时返回按钮
	 * */
	public void showNetErrorPrvBtn(){
		viewOpt.showNetErrorPrvBtn();
	}
	
	public void initAnimLoading(){
		viewOpt.initAnimLoading(this);
	}
	
	public void initRefreshLayout(){
		viewOpt.initRefreshLayout(this);
	}
	
	public void initRefreshLayout(boolean bRest){
		// Set before initialising, so the helper sees the flag when it builds the refresh layout.
		viewOpt.bRest = bRest;
		viewOpt.initRefreshLayout(this);
	}
	
	private void initHandler(){
		viewOpt.initHandler(this);
	}
	
	public MyHandler getHandler(){
		return viewOpt.mHandler;
	}
	
	
	public PullToRefreshLayout getRefreshLayout(){
		return viewOpt.pullToRefreshLayout;
	}
	
	
	public void startLoadingAnimation(){
		viewOpt.startLoadingAnimation();
	}
	
	public int getCurrentPage(){
		return viewOpt.nCurrentPage;
	}
	
	public int addCurrentPage(){
		// Returns the incremented page, e.g. 2 after one call from the start page 1.
		viewOpt.nCurrentPage++;
		return viewOpt.nCurrentPage;
	}
	
	public void resetCurrentPage(){
		viewOpt.nCurrentPage = 1;
	}
	
	/**重新加载数据（一般在用户网络异常时点击重新加载并进行相关操作）
	 * */
	public abstract void netErrorReLoad();
	/**刷新加载数据
	 * */
	public abstract void onMyRefresh();
	
	/**加载更多数据
	 * */
	public abstract void onMyLoadMore();
}
