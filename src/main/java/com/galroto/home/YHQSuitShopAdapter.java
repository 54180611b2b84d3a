/*
 * Binds a list of ShopInfo entries to rows of the suitable-shop layout. Each row's view lookups
 * are reused through a holder stored as the view tag. A row shows the name, position text and
 * distance, plus a score with a suffix and a rating bar that both come from the same score string.
 * Tapping a row's call area shows a long toast when the shop has no phone numbers. Otherwise it
 * dims the activity window to 0.6 alpha and opens a PhoneCallPopupWindow, whose dismiss listener
 * restores the alpha to 1.0.
 */
package com.galroto.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galroto.bean.ShopInfo;
import com.galroto.home.shop.PhoneCallPopupWindow;
import com.galroto.util.Common;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import java.util.List;

public class YHQSuitShopAdapter extends BaseAdapter {
    /**
     * Holds the list the caller passes in by reference, so the caller's later changes appear after
     * notifyDataSetChanged.
     */
    private List<ShopInfo> mList;
    private PhoneCallPopupWindow phoneCallWindow;
    /**
     * Cast to Activity when the popup opens and when alpha is restored, so the adapter must be
     * built with an Activity context.
     */
    private Context context;

    public YHQSuitShopAdapter(List<ShopInfo> list, Context context) {
        mList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ShopInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        // A null convertView means a fresh row, so the row is inflated and its child views are
        // looked up once. A recycled row gets its holder back from the tag instead.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_suitshop, null);
            viewHolder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.rt_score = (RatingBar) convertView.findViewById(R.id.ratingBar_shop);
            viewHolder.layout_callPhone = convertView.findViewById(R.id.layout_callphone);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        // Final so that the click listener below captures the ShopInfo of this bind. A recycled
        // row gets a new listener on each call, which replaces the old one.
        final ShopInfo info = getItem(position);
        viewHolder.tv_shopName.setText(info.getName());
        viewHolder.tv_address.setText(info.getPosition());
        viewHolder.tv_distance.setText(info.getDistance());
        viewHolder.tv_score.setText(info.getShopRate() + "分");
        // The same score string drives both the text and the stars, after Common.parseFloat
        // converts it. For example, "4.5" is shown as "4.5分" next to the rating bar.
        viewHolder.rt_score.setRating(Common.parseFloat(info.getShopRate()));
        viewHolder.layout_callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(info.getPhoneNoList().size() == 0){
                    ToastUtil.showLongToast(v.getContext(), "该商家暂未提供联系方式");
                }else {
                    phoneCallWindow = new PhoneCallPopupWindow((Activity)context, info.getPhoneNoList());
                    // Registered before the popup is shown, so that any dismissal undoes the
                    // dimming set just below.
                    phoneCallWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // 在dismiss中恢复透明度
                            Common.backgroundAlpha((Activity)context, 1.0f);
                        }
                    });
                    Common.backgroundAlpha((Activity)v.getContext(), 0.6f);//设置屏幕透明度
                    phoneCallWindow.showPopupWindow(v);
                }
            }
        });
        return convertView;
    }

    private static class MyGridViewHolder {
        TextView tv_shopName;
        TextView tv_address;
        TextView tv_distance;

        RatingBar rt_score;
        TextView tv_score;
        View layout_callPhone;
    }
}
