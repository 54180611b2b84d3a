/*
 * Binds ProductInfo items to item_product_simple rows: the icon through ImageLoader, the name, and
 * a price prefixed with the txt_rmb string. The list is held by reference, so callers change it
 * and then call notifyDataSetChanged.
 */
package com.galroto.home.shop;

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

/**
 * 商家的产品/服务简单列表：图片、名称、价格
 */
public class ProductSimpleListAdapter extends BaseAdapter {
	private List<ProductInfo> mList;
	private LayoutInflater mInflater;

	public ProductSimpleListAdapter(List<ProductInfo> list, Context context) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mList.size();
	}

	public ProductInfo getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_product_simple, parent, false);
		ProductInfo info = getItem(position);
		ImageLoader.getInstance().displayImage(info.getIconUrl(), (ImageView) convertView.findViewById(R.id.imageView_product));
		((TextView) convertView.findViewById(R.id.textView_name)).setText(info.getName());
		// An empty sale price falls back to the regular price. For example, sale price "" and
		// price "58" shows the txt_rmb prefix followed by 58. getSale_price must not return null.
		String strPrice = info.getSale_price().isEmpty() ? info.getPrice() : info.getSale_price();
		((TextView) convertView.findViewById(R.id.textView_price)).setText(convertView.getResources().getString(R.string.txt_rmb) + strPrice);
		return convertView;
	}
}
