/*
 * Shows a web page in a WebView for the merchant sign-up flow, with a share action filled from
 * server data. onCreate takes an optional title and a URL from the intent, loads the URL only when
 * its host matches the configured WAP root host, and then requests share info. The reply travels
 * through OnDataFromServerFinish to the handler and into dispatchHandler, which sets the share
 * content. Links to other hosts are not loaded in the page, downloads go to an external viewer,
 * and Back steps through page history before closing.
 */
package com.galroto.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galroto.actionbar.WXShareActionBarActivity;
import com.galroto.bean.ShareInfo;
import com.galroto.util.Common;
import com.galroto.util.Common4Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.WebJsListener;
import com.wmw.c.R;

public class Join2ShopActivity extends WXShareActionBarActivity implements DataFromServer.OnDataFromServerFinishListener{
	
	private WebView wv;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		setTitle(R.string.my_buiness);
		initAnimLoading();
		init();
		Intent intent=getIntent();
		// The extra title replaces the default title set above.
		if(intent!=null&&intent.hasExtra("title")){			
			setTitle(intent.getStringExtra("title"));
		}
		if(intent!=null&&intent.hasExtra("url")) {
			String strUrl=intent.getStringExtra("url");
			// A URL whose host differs from the WAP root leaves the page blank and skips the share
			// request.
			if(isWapUrl(strUrl)) {
				wv.loadUrl(strUrl);
				// Request code 2; the reply arrives in OnDataFromServerFinish.
				DataFromServer.getShareInfo(2, getHandler(), this, Common4Server.BEMERCHANT, "", this);
			}
		}
	}

	/**
	 * Compares only hosts, ignoring letter case; a null URL or one that parses without a host
	 * returns false.
	 */
	private boolean isWapUrl(String strUrl) {
		if(strUrl == null)
			return false;
		String strHost = Uri.parse(strUrl).getHost();
		String strRootHost = Uri.parse(Common.getPropertiesURL(this, "WAP_URL_ROOT")).getHost();
		return strHost != null && strHost.equalsIgnoreCase(strRootHost);
	}
	
	public void init() {
		wv=(WebView)findViewById(R.id.webview);
		Common.setWebViewUA(wv);
		wv.getSettings().setJavaScriptEnabled(true);
		// Exposes WebJsListener to page scripts as webJsListener; onPageFinished below calls its
		// showSource method.
		wv.addJavascriptInterface(new WebJsListener(getHandler()), "webJsListener");
		wv.getSettings().setUseWideViewPort(true); //设定支持viewport
		wv.getSettings().setLoadWithOverviewMode(true); //设定按屏幕宽度缩放显示
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	view.loadUrl(url);
		        return true;
		    }
		  });
		wv.setWebViewClient(new WebViewClient(){ 
		     @Override
		     public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	 // Returning true keeps the WebView from loading a link whose host is not the WAP
		    	 // root; links on the WAP host load in place.
		    	 return !isWapUrl(url);
		     }
		     @Override
		     public void onPageFinished(WebView view, String url) { 
		    	 super.onPageFinished(view, url);
		    	 // Posts code -3 with an empty payload each time a page finishes.
		    	 Common.sendMessage(getHandler(),"",-3);
		    	 // Runs script in the page that passes the whole document HTML, wrapped in html
		    	 // tags, to webJsListener.showSource.
		    	 wv.loadUrl("javascript:window.webJsListener.showSource('"+"<html>"+"'+document.getElementsByTagName('html')[0].outerHTML+'"+"</html>"+"');");
		     } 
		});
		wv.setDownloadListener(new MyWebViewDownLoadListener());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	  boolean ret = true;
	  // Back walks the WebView history first and closes the activity once none is left; other keys
	  // get default handling.
	  if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) 
	  {
		  wv.goBack(); 
	  }
	  else if(keyCode == KeyEvent.KEYCODE_BACK){
		  ConfirmExit();
	  }
	  else
	  {
	   ret = super.onKeyDown(keyCode, event);
	  }

	  return ret;
	}
	
	public void ConfirmExit()
	{
		finish();
	}
	
	@Override
	public void dispatchHandler(Message msg) {
		// Code 1 carries the result JSON posted by OnDataFromServerFinish. The parsed share info
		// is tagged as the merchant type before use, and a null parse result leaves the share info
		// unchanged.
		switch(msg.what){
			case 1:
			String strJsonOrg = msg.getData().getString("ret");
			ShareInfo info = DataConvert.getShareInfo(strJsonOrg);
			if(info != null){
				info.setShareType(Common4Server.BEMERCHANT);
				setShareInfo(info);
			}
			break;
		}
	}
	
	private class MyWebViewDownLoadListener implements DownloadListener {
		
		@Override
	    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// Hands the download URL to whichever app handles ACTION_VIEW for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent); 
	    }      
	}
	
	@Override
	public void netErrorReLoad() {
		if (wv!= null) {
			wv.reload();
		}
	}
	

	@Override
	public void onMyRefresh() {
		
	}

	@Override
	public void onMyLoadMore() {
		
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {		
		// Success posts the result JSON as code 1. Failure posts the error as code 45, which
		// dispatchHandler here has no case for.
		if(DataConvert.getSucessFlag(strRet))
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
		else{
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}
	
	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(this);
	}
	
	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}
}
