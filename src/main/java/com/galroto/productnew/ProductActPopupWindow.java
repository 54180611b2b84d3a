/*
 * A bottom popup listing product promotions. The constructor inflates the layout, binds a
 * ProductActListAdapter to an internal list, and sizes the window to full width and two thirds of
 * the display height. updateView copies a new list into that internal list and refreshes the
 * adapter. showPopupWindow toggles between showing and dismissing.
 */
package com.galroto.productnew;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galroto.MyApplication;
import com.galroto.bean.ProductActInfo;
import com.galroto.util.Common;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class ProductActPopupWindow extends PopupWindow implements View.OnClickListener {
    private PullableListView listView;
    private ProductActListAdapter adapter;
    /**
     * Owned here and shared with the adapter. It is refilled in place so the adapter keeps the
     * same reference.
     */
    private List<ProductActInfo> mListInfo = new ArrayList<ProductActInfo>();

    public ProductActPopupWindow(Activity act) {
        View conentView = LayoutInflater.from(act).inflate(R.layout.popup_product_act, null);
        setContentView(conentView);

        initListView(conentView);

        // For example, a 1920-pixel-tall display gives 1280. Integer division drops any remainder.
        setHeight(Common.getDisplayMetrics(act).heightPixels * 2 / 3);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable and outside-touchable, so a tap outside closes it. The background drawable set
        // below is what PopupWindow needs on older platform versions for that to work.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }

    private void initListView(View conentView) {
        conentView.findViewById(R.id.img_close).setOnClickListener(this);
        conentView.findViewById(R.id.tv_close).setOnClickListener(this);

        listView = (PullableListView) conentView.findViewById(R.id.lv_main);
        // Rows are inflated with the application context rather than the activity.
        adapter = new ProductActListAdapter(mListInfo, MyApplication.getContext());
        listView.setAdapter(adapter);
    }

    public void showPopupWindow(View parent) {
        // A second call while the popup is showing closes it instead.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

    public void updateView(List<ProductActInfo> promotionsList) {
        // Null keeps the previous entries, while an empty list clears them.
        if(promotionsList != null) {
            mListInfo.clear();
            mListInfo.addAll(promotionsList);
            adapter.notifyDataSetChanged();
        }
    }
}
