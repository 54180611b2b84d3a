/*
 * List adapter for product promotions. Each row shows a title, a type label and a detail line with
 * a fixed text prefix. When more than one entry shares a type, the label gets that entry's 1-based
 * position among entries of the same type, formatted by NumberFormat.foematInteger. Row views are
 * reused through a holder kept in the view tag.
 */
package com.galroto.productnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galroto.bean.ProductActInfo;
import com.galroto.util.NumberFormat;
import com.wmw.c.R;

import java.util.List;

public class ProductActListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<ProductActInfo> mList;

    public ProductActListAdapter(List<ProductActInfo> list, Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ProductActInfo getItem(int position) {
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
            convertView = mLayoutInflater.inflate(R.layout.item_product_act, parent, false);

            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_subTitle = (TextView) convertView.findViewById(R.id.tv_subTitle);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        ProductActInfo info = getItem(position);

        viewHolder.tv_title.setText(info.getTitle());
        // For types A, B, A, the first A gets index 1 and the third gets 2. B, the only entry of
        // its type, shows just its type name.
        if (getTypeCount(info) == 1) {
            viewHolder.tv_subTitle.setText(info.getTypeName());
        } else {
            viewHolder.tv_subTitle.setText(info.getTypeName() + NumberFormat.foematInteger(getTypeIndex((info))));
        }

        viewHolder.tv_content.setText("细则：" + info.getContent());

        return convertView;
    }

    /**
     * Counts the entries whose type matches by ==, including info itself. Each call scans the
     * whole list, so rendering a row costs at least one full pass.
     */
    private int getTypeCount(ProductActInfo info) {
        int nCount = 0;
        for(ProductActInfo actInfo : mList) {
            if(actInfo.getType() == info.getType()) {
                nCount++;
            }
        }

        return nCount;
    }

    /**
     * Starts at 1 and counts same-type entries that come before the first entry whose id equals
     * info's id. Because ids are compared with equals, an earlier duplicate id stops the scan
     * there.
     */
    private int getTypeIndex(ProductActInfo info) {
        int nIndex = 1;
        for(ProductActInfo actInfo : mList) {
            if(actInfo.getId().equals(info.getId())){
                break;
            }

            if(actInfo.getType() == info.getType()) {
                ++nIndex;
            }
        }

        return nIndex;
    }

    /**
     * Cached row views, so findViewById runs only when a row is first inflated.
     */
    private static class MyGridViewHolder {
        TextView tv_title;
        TextView tv_subTitle;
        TextView tv_content;
    }
}
