/*
 * Binds ProductInfo entries to item_product_list rows that show an image, name, price and two
 * badges. setData supplies the list, which may be null and then counts as empty. Rows are recycled
 * through a ViewHolder, so every bind has to set each text and visibility again.
 */
package com.galroto.product;

import android.content.Context;
import android.graphics.Paint;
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
 * 产品列表：图片、名称、价格（有售价时原价划线）及惠、券标记。列表可为 null。
 */
public class ProductListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ProductInfo> mList;

	public ProductListAdapter(Context _context) {
		mContext = _context;
	}

	public void setData(List<ProductInfo> _list) {
		mList = _list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ProductInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product_list, parent, false);
			holder.imageView_product = (ImageView) convertView.findViewById(R.id.imageView_product);
			holder.textView_introduce = (TextView) convertView.findViewById(R.id.textView_introduce);
			holder.tv_sale_price = (TextView) convertView.findViewById(R.id.tv_sale_price);
			holder.textView_price = (TextView) convertView.findViewById(R.id.textView_price);
			// The strike-through flag is added once at inflation. textView_price shows the
			// original price only when a sale price exists.
			holder.textView_price.setPaintFlags(holder.textView_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.img_hui = convertView.findViewById(R.id.img_hui);
			holder.img_quan = convertView.findViewById(R.id.img_quan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductInfo info = getItem(position);
		ImageLoader.getInstance().displayImage(info.getIconUrl(), holder.imageView_product);
		holder.textView_introduce.setText(info.getName());
		String strRmb = mContext.getString(R.string.txt_rmb);
		// With no sale price, the regular price becomes the main price and the struck-out view
		// turns INVISIBLE, which keeps its space. With price 99 and sale price 79, the row shows
		// the currency prefix with 79 and a struck-out prefix with 99.
		if (info.getSale_price().isEmpty()) {
			holder.tv_sale_price.setText(strRmb + info.getPrice());
			holder.textView_price.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_sale_price.setText(strRmb + info.getSale_price());
			holder.textView_price.setText(strRmb + info.getPrice());
			holder.textView_price.setVisibility(View.VISIBLE);
		}
		// Both badges use GONE when off, so they take no space. Both are set on every bind because
		// a recycled row may carry the previous item's state.
		holder.img_hui.setVisibility(info.isHui() ? View.VISIBLE : View.GONE);
		holder.img_quan.setVisibility(info.isQuan() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView_product;
		TextView textView_introduce;
		TextView tv_sale_price;
		TextView textView_price;
		View img_hui;
		View img_quan;
	}
}
