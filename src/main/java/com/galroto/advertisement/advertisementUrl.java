/*
 * Shows an advertisement or activity page in a WebView and offers it for sharing. onCreate reads
 * the ADInfo extra and asks the server for share data. OnDataFromServerFinish turns the reply into
 * handler message 1 on success or 45 on failure. dispatchHandler then calls loadUrl in both cases,
 * so the page loads only after the share request returns, and a failed request still shows the
 * page. Page scripts reach the app through the buttonListener bridge, and the back key walks
 * WebView history before it closes the screen.
 */
package com.galroto.advertisement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galroto.actionbar.WXShareActionBarActivity;
import com.galroto.bean.ADInfo;
import com.galroto.bean.Coupons;
import com.galroto.bean.ShareInfo;
import com.galroto.util.Common;
import com.galroto.util.Common4Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

public class advertisementUrl extends WXShareActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {

	/**
	 * Set up in init() before the intent is read; loadUrl and onKeyDown expect it to be non-null.
	 */
	WebView wv;
	/**
	 * Stays null when the intent has no "ADInfo" extra; then no share request is sent and no page
	 * is ever loaded.
	 */
	ADInfo mInfo;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        initAnimLoading();
        init();
        // init() must run before this point because loading the page later depends on wv existing.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("ADInfo")) {
        	mInfo = intent.getParcelableExtra("ADInfo");
            setTitle(mInfo.getTitle());
        }
        // Without ad data there is nothing to share or show, so the request that would later
        // trigger loadUrl is skipped.
        if (mInfo != null)
        	getShareInfo();
	}
    /**
     * Style "2" pages are loaded as a normal URL; any other style treats the content URL as an
     * image and lets Common.loadImgUrl render it.
     */
    private void loadUrl() {
        if (mInfo != null) {
            if (mInfo.bPic()) {
                Common.loadImgUrl(wv, mInfo.getContentUrl()); 
            } else {
                wv.loadUrl(mInfo.getContentUrl());               
            }
        }
    }

    /**
     * Picks the server category from the AD flag (ADVERT when true, ACTIVITY when false) so the
     * reply describes the right kind of item; the reply arrives in OnDataFromServerFinish with
     * request code 1.
     */
    private void getShareInfo() {
    	if (mInfo.getADFlag()){
    		DataFromServer.getShareInfo(1, getHandler(), this, Common4Server.ADVERT, mInfo.getID(), this);
    	} else {
    		DataFromServer.getShareInfo(1, getHandler(), this, Common4Server.ACTIVITY, mInfo.getID(), this);
    	}
    }
	
	/**
	 * init webView
	 */
	public void init() {
		// init web view
        wv = (WebView) findViewById(R.id.webview);
        Common.setWebViewUA(wv);
        wv.getSettings().setGeolocationEnabled(true);
        // Needed for the page to call the buttonListener bridge registered on the next line.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(new buttonListener(), "buttonListener");
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // 点击相应页面中的链接时不调用系统浏览器，直接加载在webview里
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Sends what -3 to the handler when a page finishes loading; dispatchHandler here
                // does not handle -3.
                Common.sendMessage(getHandler(), "", -3);                
            }
        });
        wv.setWebChromeClient(new WebChromeClient(){
            // Show page alerts as toasts instead of dialogs
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (message != null)
                        ToastUtil.showLongToast(getApplicationContext(), message);
                // Cancelling the result lets the page's alert() call return, and returning true
                // stops the WebView from showing its own dialog, so the toast is the only
                // feedback.
                result.cancel();
                return true;
                }
         });
	}
	
	/**
	 * Exposed to page scripts as window.buttonListener; buttonClick(3, id) opens the detail screen
	 * for the coupon with that id, and other type codes do nothing.
	 */
	final class buttonListener {
	    @JavascriptInterface
	    public void buttonClick(int nType, String strJson) {
	    	if (nType == 3) {  // coupon
	    		Coupons coupon = new Coupons();
	    		// The string from the page is used as-is as the coupon id, with no JSON parsing.
	    		coupon.setCouponId(strJson);
	    		Common.startUntakeYHQDetailActivity(advertisementUrl.this, coupon, "home");	    		
	    	}
	    }
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back first steps through the WebView's history; only when there is none does it close
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return true;
		} 
		else if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			ConfirmExit();
			return true;			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void ConfirmExit(){
		this.finish();
	}
	
	@Override
	public void onMySaveInstanceState(Bundle outState) {   
		   
    }  
	
	@Override
	public void onUserNeedLogout() {
    	
     }
	
	@Override
	public void netErrorReLoad() {
		// Repeating the share request also reloads the page, because both reply paths in
		// dispatchHandler end in loadUrl.
		getShareInfo();
     }
		
	@Override
	public void dispatchHandler(Message msg) {
    	switch (msg.what) {
	    case 1:
	        // The "ret" string is the success JSON that OnDataFromServerFinish put in the message.
	        ShareInfo shareInfo = DataConvert.getShareInfo(msg.getData().getString("ret"));
	        if (shareInfo != null) {
	            // The share target is tagged with this ad's id and the same ADVERT or ACTIVITY
	            // type the request used.
	            shareInfo.setShareId(mInfo.getID());
	            if (mInfo.getADFlag())
	            	shareInfo.setShareType(Common4Server.ADVERT);
	            else 
	            	shareInfo.setShareType(Common4Server.ACTIVITY);
	            setShareInfo(shareInfo);
	        }
	        // Runs even when the reply can't be parsed, so the page still shows without share
	        // data.
	        loadUrl();
	        break;
	    case 45:
	        loadUrl();
	        break;
    	}
     }
	
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
	 	// Success and failure go to the handler as what 1 and what 45, so dispatchHandler does the
	 	// UI work.
	 	if (DataConvert.getSucessFlag(strRet)) {
	 		Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
 		} else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);        	
        }
	 }
	
	@Override
    public void onMyRefresh() {
    }
	
	@Override
    public void onMyLoadMore() {
    	
    }
}
