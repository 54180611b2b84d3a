/*
 * Exposes showSource to page JavaScript; when the HTML contains the not-found text, it passes
 * RetStatus.NET_ERROR to Common.sendMessage.
 */
package com.galroto.util;

import android.webkit.JavascriptInterface;

public class WebJsListener {
    private MyHandler mHandler;
    public WebJsListener(MyHandler handler) {
        this.mHandler =handler;

    }

    @JavascriptInterface
    public void showSource(String html) {
        if (html.contains("找不到网页")){
            Common.sendMessage(mHandler,"",RetStatus.NET_ERROR);
        }

    }
}
