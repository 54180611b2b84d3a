/*
 * List adapter that shows one remote image per ProductInfo, loaded by the shared ImageLoader into
 * a recycled row view.
 */
package com.galroto.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.ProductInfo;
import com.wmw.c.R;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ProductInfo> mList;

	public ServiceListAdapter(Context _context) {
		mContext = _context;
	}

	public void setData(List<ProductInfo> _list) {
		// setData must run before the list queries the adapter, because getCount reads mList
		// without a null check.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. On reuse, the holder in the
		// tag saves the findViewById lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_service, parent, false);
			holder.imageView_service = (ImageView) convertView
					.findViewById(R.id.imageView_service);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductInfo info = getItem(position);
		// displayImage runs on every bind, so a recycled row's image is replaced by the image for
		// its new position.
		ImageLoader.getInstance().displayImage(info.getIconUrl(),
				holder.imageView_service);
		return convertView;
	}

	public class ViewHolder {
		ImageView imageView_service;
	}
}
