/*
 * Second page of the snap layout: a WebView with two tabs that switch between the product's detail
 * page and its parameter page. updateView stores the product and opens the detail tab. isAtTop and
 * isAtBottom report the WebView's scroll edges, so McoySnapPageLayout knows when a drag may flip
 * pages.
 */
package com.galroto.productnew;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galroto.bean.ProductInfo;
import com.wmw.c.R;

/**
 * 商品详情第二页：图文详情和规格参数两个网页，与 Fragment_product_detail_WebView 同一布局。
 */
public class SnapLayout_product_detail_WebView implements View.OnClickListener, McoySnapPageLayout.McoySnapPage {
    private View rootView;
    private WebView webview;
    private View tv_tuwen;
    private View tv_guige;
    private ProductInfo productInfo;

    public SnapLayout_product_detail_WebView(Context context, Activity act) {
        rootView = act.getLayoutInflater().inflate(R.layout.fragment_product_detail_webview, null);
        webview = (WebView) rootView.findViewById(R.id.webView);
        tv_tuwen = rootView.findViewById(R.id.tv_tuwen);
        tv_guige = rootView.findViewById(R.id.tv_guige);
        tv_tuwen.setOnClickListener(this);
        tv_guige.setOnClickListener(this);
        webview.getSettings().setJavaScriptEnabled(true);
        // 链接在本 WebView 中打开
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Tab clicks before updateView do nothing, because both URLs come from the product.
        if (productInfo == null) {
            return;
        }
        // 被禁用的标签即当前显示的网页
        tv_tuwen.setEnabled(view != tv_tuwen);
        tv_guige.setEnabled(view == tv_tuwen);
        // Any click that is not on tv_tuwen loads the parameter URL.
        webview.loadUrl(view == tv_tuwen ? productInfo.getWapDetUrl() : productInfo.getWapParUrl());
    }

    public void updateView(ProductInfo _productInfo) {
        productInfo = _productInfo;
        // Simulates a click on tv_tuwen so the same code sets the tab states and the URL.
        onClick(tv_tuwen);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtTop() {
        // canScrollVertically(-1) is false when the page cannot scroll further up, which means it
        // is at its top.
        return !webview.canScrollVertically(-1);
    }

    @Override
    public boolean isAtBottom() {
        return !webview.canScrollVertically(1);
    }
}
