/*
 * Adapts a list of ShopInfo entries to home-list rows that show an image, name, distance, position
 * text and a rating bar. Rows are recycled through a holder kept in the view tag. Each bind fills
 * every field again from the item at that position and loads the first icon URL through the shared
 * ImageLoader instance.
 */
package com.galroto.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.ShopInfo;
import com.galroto.util.Common;
import com.wmw.c.R;

import java.util.List;

public class DoctorAdapter extends BaseAdapter {
    /**
     * Kept by reference. getCount treats a null list as empty, while getItem expects a valid
     * position in a non-null list.
     */
    private List<ShopInfo> mListDoctor;
    private LayoutInflater mLayoutInflater;

    public DoctorAdapter(List<ShopInfo> listDoctor, Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mListDoctor = listDoctor;
    }

    @Override
    public int getCount() {
        return mListDoctor == null ? 0 : mListDoctor.size();
    }

    @Override
    public ShopInfo getItem(int position) {
        return mListDoctor.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            // Inflated against the parent without attaching, so the row takes its layout params
            // from the list, which attaches the row itself.
            convertView = mLayoutInflater.inflate(R.layout.item_home_doctor, parent, false);
            viewHolder.docImg = (ImageView) convertView.findViewById(R.id.img_shop);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.textView_shopName);
            viewHolder.textView_distance = (TextView) convertView.findViewById(R.id.textView_distance);
            viewHolder.ratingBar_shop = (RatingBar) convertView.findViewById(R.id.ratingBar_shop);
            viewHolder.textView_pos = (TextView) convertView.findViewById(R.id.textView_pos);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        ShopInfo shopInfo = getItem(position);
        viewHolder.txtName.setText(shopInfo.getName());
        viewHolder.textView_distance.setText(shopInfo.getDistance());
        viewHolder.textView_pos.setText(shopInfo.getPosition());

        // Called on every bind, recycled rows included, so the image view is pointed at the
        // current item's URL.
        ImageLoader.getInstance().displayImage(shopInfo.getFirstIconUrl(), viewHolder.docImg);
        // The score string is turned into stars by Common.parseFloat.
        viewHolder.ratingBar_shop.setRating(Common.parseFloat(shopInfo.getShopRate()));
        return convertView;
    }

    private static class MyGridViewHolder {
        ImageView docImg;
        RatingBar ratingBar_shop;
        TextView txtName, textView_distance, textView_pos;
    }

}
