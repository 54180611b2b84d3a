/*
 * Builds rows that each pair a header image with a horizontal strip of products for one
 * PinPaiGuanInfo. A row's RecyclerView, its layout manager, its PinPaiGuanProductAdapter and the
 * header click listener are created only when the row is first inflated. Later binds only swap the
 * data. The header's tag carries the bound item, which the listener reads to open the detail
 * screen with the item's weixun id and its own id.
 */
package com.galroto.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.PinPaiGuanInfo;
import com.galroto.util.Common;
import com.wmw.c.R;

import java.util.List;

public class PinPaiGuanAdapter extends BaseAdapter {
    private List<PinPaiGuanInfo> mList;
    private LayoutInflater mLayoutInflater;

    public PinPaiGuanAdapter(List<PinPaiGuanInfo> list, Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PinPaiGuanInfo getItem(int position) {
        return mList.get(position);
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
            convertView = mLayoutInflater.inflate(R.layout.item_pin_pai_guan, parent, false);
            viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.list_product = (RecyclerView) convertView.findViewById(R.id.list_product);
            // Horizontal, so the products scroll sideways within the row.
            LinearLayoutManager ms = new LinearLayoutManager(convertView.getContext());
            ms.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.list_product.setLayoutManager(ms);
            viewHolder.list_product.setAdapter(new PinPaiGuanProductAdapter(convertView.getContext()));
            // Set once per inflated row. It reads the item from the tag at click time, so a
            // recycled row opens whichever item was bound to it last.
            viewHolder.img_head.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PinPaiGuanInfo info = (PinPaiGuanInfo) v.getTag();
                    if (null != info) {
                        Common.startWeixunDeatilActivity(v.getContext(), info.getWeixunId(),"PinPaiGuan", info.getId());
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        PinPaiGuanInfo info = getItem(position);
        ImageLoader.getInstance().displayImage(info.getTopPicUrl(), viewHolder.img_head);
        // An empty product list hides the strip. The nested adapter only receives data when there
        // are products to show.
        if (info.getProductInfoList().size() == 0) {
            viewHolder.list_product.setVisibility(View.GONE);
        } else {
            viewHolder.list_product.setVisibility(View.VISIBLE);
            ((PinPaiGuanProductAdapter) viewHolder.list_product.getAdapter()).setDatas(info.getProductInfoList());
        }
        // Refreshed on every bind so that the listener set above sees the current item.
        viewHolder.img_head.setTag(info);
        return convertView;
    }

    private static class MyGridViewHolder {
        ImageView img_head;
        RecyclerView list_product;
    }
}
