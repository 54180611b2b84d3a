/*
 * Grid adapter that shows product types as an icon with an optional name. Callers supply the data
 * through setProduct. getView reuses cells through a holder stored as the view tag, and draws
 * either a local drawable or a remote image through the shared ImageLoader.
 */
package com.galroto.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.ProductTypeInfo;
import com.wmw.c.R;

import java.util.List;

public class ProductTypeGridAdapter extends BaseAdapter {

	private List<ProductTypeInfo> mProductInfos;

	private LayoutInflater mLayoutInflater;

	public ProductTypeGridAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setProduct(List<ProductTypeInfo> productInfos) {
		// Stores the caller's list by reference without copying it. This method does not call
		// notifyDataSetChanged, so callers must do that themselves.
		this.mProductInfos = productInfos;
	}

	@Override
	public int getCount() {
		// A null list reports zero items, so the grid can be attached before setProduct is called.
		return (mProductInfos == null) ? 0 : mProductInfos.size();
	}

	@Override
	public ProductTypeInfo getItem(int position) {
		return mProductInfos.get(position);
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
			convertView = mLayoutInflater.inflate(
					R.layout.item_product_main, parent, false);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_product_img);
			viewHolder.textView_type = (TextView) convertView.findViewById(R.id.textView_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		ProductTypeInfo item = getItem(position);

		// A non-zero resource id takes precedence over the URL. Any pending load for this recycled
		// ImageView is cancelled first, so a late download cannot overwrite the local icon.
		if (item.nIconResID != 0) {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.imageView);
			viewHolder.imageView.setImageResource(item.nIconResID);
		} else
			ImageLoader.getInstance().displayImage(item.getIconUrl(),
					viewHolder.imageView);
		if(item.bShowTypeName) {
			viewHolder.textView_type.setVisibility(View.VISIBLE);
			viewHolder.textView_type.setText(item.getName());
		}else {
			// INVISIBLE rather than GONE keeps the label's space in the cell layout.
			viewHolder.textView_type.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private static class MyGridViewHolder {
		ImageView imageView;
		TextView textView_type;
	}
}
