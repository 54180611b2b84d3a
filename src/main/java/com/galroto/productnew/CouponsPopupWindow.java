/*
 * Bottom popup listing coupons. updateView rebuilds one item_product_coupon row per coupon inside
 * layout_coupons, and showPopupWindow toggles the popup over a parent view. Tapping a row
 * dismisses the popup and then opens that coupon's detail activity with the source tag product;
 * the close image only dismisses.
 */
package com.galroto.productnew;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galroto.bean.Coupons;
import com.galroto.util.Common;
import com.wmw.c.R;

import java.util.List;

/**
 * 产品可领的优惠券，从底部弹出。点击一张券打开其领取页面。
 */
public class CouponsPopupWindow extends PopupWindow implements View.OnClickListener {
    private Activity mActivity;
    private LinearLayout layout_coupons;

    public CouponsPopupWindow(Activity act) {
        mActivity = act;
        View conentView = LayoutInflater.from(act).inflate(R.layout.popup_product_coupons, null);
        setContentView(conentView);
        conentView.findViewById(R.id.img_close).setOnClickListener(this);
        layout_coupons = (LinearLayout) conentView.findViewById(R.id.layout_coupons);

        // The height is two thirds of the screen height in integer math, so 1920 pixels gives
        // 1280.
        setHeight(Common.getDisplayMetrics(act).heightPixels * 2 / 3);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // With focus, outside touches enabled and a background set, touches outside the popup and
        // Back dismiss it. The transparent ColorDrawable supplies that background without drawing
        // anything.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void updateView(List<Coupons> couponList) {
        // A null list leaves the current rows in place, while an empty list clears them all.
        if (couponList == null)
            return;
        layout_coupons.removeAllViews();
        for (final Coupons coupon : couponList) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.item_product_coupon, layout_coupons, false);
            ((TextView) v.findViewById(R.id.tv_price)).setText("¥" + coupon.getPrice());
            ((TextView) v.findViewById(R.id.tv_title)).setText(coupon.getTitle());
            ((TextView) v.findViewById(R.id.tv_validDate)).setText(String.format("%s至 %s", coupon.getValidDateStart(), coupon.getValidDateEnd()));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    Common.startUntakeYHQDetailActivity(mActivity, coupon, "product");
                }
            });
            layout_coupons.addView(v);
        }
    }

    /**
     * The method is a toggle: calling it while the popup is showing dismisses it instead.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing())
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        else
            dismiss();
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
