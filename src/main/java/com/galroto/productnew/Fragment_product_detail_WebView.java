/*
 * Shows one of two product web pages in a WebView, chosen by two toggle views: tv_tuwen loads
 * getWapDetUrl and tv_guige loads getWapParUrl. The selected toggle is disabled and the other
 * enabled, which marks the current page. updateView stores the product and always switches to the
 * tv_tuwen page. The stored product is saved with the instance state and replayed when the view is
 * recreated.
 */
package com.galroto.productnew;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galroto.actionbar.BaseFragment;
import com.galroto.bean.ProductInfo;
import com.wmw.c.R;

public class Fragment_product_detail_WebView extends BaseFragment implements View.OnClickListener {
    private WebView webview;
    private View tv_tuwen;
    private View tv_guige;

    private ProductInfo productInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_detail_webview, container, false);

        webview = (WebView) rootView.findViewById(R.id.webView);
        tv_tuwen = rootView.findViewById(R.id.tv_tuwen);
        tv_guige = rootView.findViewById(R.id.tv_guige);

        tv_tuwen.setOnClickListener(this);
        tv_guige.setOnClickListener(this);

        // JavaScript is turned on for the loaded pages.
        webview.getSettings().setJavaScriptEnabled(true);

        // Loading the URL in the same view and returning true keeps link navigation inside this
        // WebView instead of handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用自身进行加载URL

                view.loadUrl(url);
                return true;
            }
        });

        // The restored product goes through updateView, which opens the tv_tuwen page again.
        if (savedInstanceState != null) {
            productInfo = (ProductInfo) savedInstanceState.getParcelable("productInfo");
            updateView(productInfo);
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before any product is set are ignored.
        if (productInfo == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_tuwen: {
                tv_tuwen.setEnabled(false);
                tv_guige.setEnabled(true);
                webview.loadUrl(productInfo.getWapDetUrl());
            }
            break;
            case R.id.tv_guige: {
                tv_tuwen.setEnabled(true);
                tv_guige.setEnabled(false);
                webview.loadUrl(productInfo.getWapParUrl());
            }
            break;
        }
    }

    public void updateView(ProductInfo _productInfo) {
        // Returns without storing the product if the view has not been built yet.
        if (_productInfo == null || webview == null) {
            return;
        }

        productInfo = _productInfo;
        // Reuses the click handler so every product update resets to the tv_tuwen page.
        onClick(tv_tuwen);
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putParcelable("productInfo", productInfo);
    }

}
