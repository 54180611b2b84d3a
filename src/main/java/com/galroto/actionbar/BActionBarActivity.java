/*
 * Base for screens with a custom action bar. onCreate registers on the EventBus, sets the support
 * action bar to show only a custom view, restores the user and server settings after a recreation,
 * then calls initCustomBar() and creates the handler. A CommonViewOpt instance holds the loading
 * animation, refresh layout, handler and page counter and forwards its callbacks to the abstract
 * hooks. onSaveInstanceState writes the keys onCreate reads back, and onDestroy unregisters and
 * releases the helper.
 */
package com.galroto.actionbar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.galroto.Event.DefaultEvent;
import com.galroto.bean.AppUserInfo;
import com.galroto.util.Common;
import com.galroto.util.Common4Server;
import com.galroto.util.MyHandler;
import com.galroto.widget.pullableview.PullToRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**用于管理固定的ActionBar的Activity抽象类，包含所有Activity只是标题不同
 * */
public abstract class BActionBarActivity extends AppCompatActivity {
	public ActionBar actionBar;
	public final int PageStartNo = 1;									//下拉刷新的起始页号
	
	/**
	 * The network-error back button finishes the activity; every other helper callback goes to its
	 * abstract hook.
	 */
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
	
	/**子类统一实现的回调函数
	 * */
	
	public abstract void dispatchHandler(Message msg);
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Reports the resume to the analytics agent; it must stay paired with the pause report in
		// onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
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
		
		System.gc();
	}
	
	public CommonViewOpt getCommonViewOpt(){
		return viewOpt;
	}
	
	public void initAnimLoading(){
		viewOpt.initAnimLoading(this);
	}
	
	public void initRefreshLayout(){
		viewOpt.initRefreshLayout(this);
	}
	
	public void initRefreshLayout(boolean bRest){
		// Set before initialising, so the flag is already in place when the helper builds the
		// refresh layout.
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
	
	/**
	 * Advances the page for load-more and returns the new number, e.g. 1 becomes 2 after the first
	 * call.
	 */
	public int addCurrentPage(){
		viewOpt.nCurrentPage++;
		return viewOpt.nCurrentPage;
	}
	
	public void resetCurrentPage(){
		viewOpt.nCurrentPage = 1;
	}
	
	/**显示刷新失败即界面网络失败时返回按钮
	 * */
	public void showNetErrorPrvBtn(){
		viewOpt.showNetErrorPrvBtn();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		
		// The theme must provide a support action bar, since it is dereferenced straight away.
		actionBar = getSupportActionBar();
		
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		
		// 去掉Home以及导航取消ActionBar向上导航功能
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		
		Common.nDisplayW = Common.getDisplayMetrics(this).widthPixels;
		
		// Only a recreated instance carries this key; the user singleton is restored first because
		// the IM token passed to connectIM is read from it.
		if(savedInstanceState != null && savedInstanceState.containsKey("AppUserInfo")) {			
			AppUserInfo.setInstance((AppUserInfo)savedInstanceState.getParcelable("AppUserInfo"));
			getCommonViewOpt().connectIM(this, AppUserInfo.getInstance().getIMToken());
			
			// Server settings are rebuilt from the saved strings only while the device id reads
			// empty, so settings already in place stay.
			if(Common4Server.getDeviceId().isEmpty()){
				String strHost = savedInstanceState.getString("strHost");
				String IMHost = savedInstanceState.getString("IMHost");
				String strAppVer = savedInstanceState.getString("strAppVer");
				String deviceId = savedInstanceState.getString("deviceId");
				String chanel = savedInstanceState.getString("chanel");
				Common4Server.initInterface(strHost, IMHost, strAppVer, chanel, deviceId);
			}
		}
		
		// Runs after actionBar is set, because subclasses inflate their bar through setCustomerBar
		// inside initCustomBar.
		initCustomBar();		
		initHandler();
	}
	/**
	 * 内部的自定义标题,子类可以根据需要重写
	 * */
	public void initCustomBar(){
		
	}
	
	public void setCustomerBar(int nResId){
		View customView = getLayoutInflater().inflate(nResId, null);
		customView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		actionBar.setCustomView(customView);

		// The custom view's parent must be a Toolbar; zeroing its content insets lets the
		// match-parent bar span the full width instead of starting after the default inset.
		Toolbar parent =(Toolbar) customView.getParent();
		parent.setContentInsetsAbsolute(0,0);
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
	
	
}
