/*
 * Opens a shop's external page in a WebView with JavaScript on, titling the screen with the shop
 * name from the shop_info extra. The other base-activity callbacks are left empty.
 */
package com.galroto.home.shop;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.ShopInfo;
import com.galroto.util.Common;
import com.wmw.c.R;

/**
 * 有外部链接的商家，用网页显示商家详情
 */
public class WebShopDetailActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		// The shop_info extra must be present, or the getName call throws.
		ShopInfo shopInfo = getIntent().getParcelableExtra("shop_info");
		setTitle(shopInfo.getName());
		WebView wv = (WebView) findViewById(R.id.webview);
		Common.setWebViewUA(wv);
		wv.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to an outside browser.
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(shopInfo.getOutsideUrl());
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
