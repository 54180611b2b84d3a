/*
 * Opens a web page in a WebView. The address is the configured root URL followed by the configured
 * page path, both read through Common.getPropertiesURL, with JavaScript enabled and the app's user
 * agent applied. The base-class hooks stay empty because this screen has no list, refresh or
 * handler messages.
 */
package com.galroto.home;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.util.Common;
import com.galroto.util.UmengConstParam;
import com.wmw.c.R;

/**
 * 券联：打开配置的券联网页
 */
public class QuanLianActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		setTitle(R.string.home_quanlian);
		WebView wv = (WebView) findViewById(R.id.webview);
		Common.setWebViewUA(wv);
		wv.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient set, links load inside this WebView instead of being handed
		// to another app.
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(Common.getPropertiesURL(this, UmengConstParam.WAP_URL_ROOT) + Common.getPropertiesURL(this, UmengConstParam.quanlian_url));
	}

	@Override
	public void dispatchHandler(Message msg) {
	}

	@Override
	public void dispatchBeforeFinish() {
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
