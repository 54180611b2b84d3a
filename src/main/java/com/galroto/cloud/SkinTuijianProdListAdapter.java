/*
 * Binds a list of products to recycled row views for an AdapterView, filling only the product
 * image, name and favourite count. The list comes from the first constructor or from setData; it
 * is kept by reference, not copied. The callers must call notifyDataSetChanged after setData,
 * because setData only swaps the reference.
 */
package com.galroto.cloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.ProductInfo;
import com.wmw.c.R;

import java.util.List;

public class SkinTuijianProdListAdapter extends BaseAdapter {
    /**
     * Caches the row's child views in the row tag so recycled rows skip findViewById.
     */
    public class ViewHolder{
        ImageView imageView_product;
        TextView textView_name;
        TextView tv_distance;
        TextView textView_favNum;
    }

    private List<ProductInfo> mList;
    private Context mContext;
    public SkinTuijianProdListAdapter(List<ProductInfo> _list, Context _context){
        mContext = _context;
        mList = _list;
    }
    
    /**
     * Leaves mList null; setData must supply a list before the adapter is shown, since getCount
     * reads mList.size().
     */
    public SkinTuijianProdListAdapter(Context _context){
        mContext = _context;
    }
    
    public void setData(List<ProductInfo> _list){
    	mList = _list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ProductInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is stored as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_skin_tuijian_prod,
                    parent, false);
            
            holder.imageView_product = (ImageView)convertView.findViewById(R.id.imageView_product);
            holder.textView_name = (TextView)convertView.findViewById(R.id.textView_introduce);
            holder.tv_distance = (TextView)convertView.findViewById(R.id.tv_distance);
            holder.textView_favNum = (TextView)convertView.findViewById(R.id.textView_favNum);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        ProductInfo info = getItem(position);
        ImageLoader.getInstance().displayImage(info.getIconUrl(), holder.imageView_product);
        holder.textView_name.setText(info.getName());
        holder.textView_favNum.setText(info.getFavNum());

        return convertView;
    }
}
