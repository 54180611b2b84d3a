/*
 * A plain ScrollView with only the XML inflation constructor, so layouts can create it.
 */
package com.galroto.productnew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 商品详情第一页的滚动视图；滚到底后继续上拉由 McoySnapPageLayout 接手翻到第二页。
 */
public class McoyScrollView extends ScrollView {
    public McoyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
