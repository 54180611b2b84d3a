/*
 * Turns a list of YuyueInfo records into item_yuyue rows showing shop name, address, distance,
 * image and a time. getView reuses row views through a MyHolder kept in the view tag, fills them
 * from getItem, and colors the time c_666666 when getConfirmed() is 1, c_ff6256 otherwise. Tapping
 * a row's distance area opens ShopInMapActivity with the shop's longitude as "X" and latitude as
 * "Y". The list is held by reference, so callers change it and then notify the adapter.
 */
package com.galroto.me.yuyue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.YuyueInfo;
import com.galroto.home.shop.ShopInMapActivity;
import com.galroto.util.Common;
import com.galroto.util.DisplayImageOptionsMgr;
import com.wmw.c.R;

import java.util.List;

public class MeYuyueAdapter extends BaseAdapter {

	private List<YuyueInfo> yuyue_list;
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<YuyueInfo> getYuyue_list() {
		return yuyue_list;
	}

	public void setYuyue_list(List<YuyueInfo> yuyue_list) {
		this.yuyue_list = yuyue_list;
	}

	/**
	 * Leaves the list and context null; setYuyue_list and setContext must be called before use,
	 * since getCount and getView read both.
	 */
	public MeYuyueAdapter() {
	}

	public MeYuyueAdapter(List<YuyueInfo> yuyue_list, Context context) {
		this.yuyue_list = yuyue_list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return yuyue_list.size();
	}

	@Override
	public YuyueInfo getItem(int position) {
		return yuyue_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its index, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder viewHolder;
		// Views and holder are built only when no recycled row is supplied; otherwise the cached
		// holder is read back from the tag.
		if (convertView == null) {
			viewHolder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_yuyue, null);

			viewHolder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
			viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			viewHolder.tv_yuyueTime = (TextView) convertView.findViewById(R.id.tv_yuyue_time);
			viewHolder.img_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
			viewHolder.layout_position = (View) convertView.findViewById(R.id.layout_distance); 
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyHolder) convertView.getTag();
		}
		YuyueInfo info = getItem(position);
		viewHolder.tv_shopName.setText(info.getShopName());
		viewHolder.tv_address.setText(info.getShopAddress());
		viewHolder.tv_distance.setText(info.getDistance());
		
		ImageLoader.getInstance().displayImage(info.getShopImg(),
				viewHolder.img_shop, DisplayImageOptionsMgr.getDefaultOptions());
		viewHolder.tv_yuyueTime.setText(info.getYuyueTime());
		// The tag is refreshed on every bind, so a click on a recycled row reads the index of the
		// record now shown in it.
		viewHolder.layout_position.setTag(position);
		viewHolder.layout_position.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turns the stored tag back into an index and looks up the record at click time.
				YuyueInfo info=getItem(Common.parseInt(v.getTag().toString()));
				Intent i=new Intent(v.getContext(),ShopInMapActivity.class);
				i.putExtra("X", info.getLatLng().longitude);
				i.putExtra("Y", info.getLatLng().latitude);
				v.getContext().startActivity(i);
			}
		});
		// Both branches set a color, so a recycled row never keeps the color of the record it
		// showed before.
		if (info.getConfirmed() == 1) {
			viewHolder.tv_yuyueTime.setTextColor(ContextCompat.getColor(convertView
					.getContext(),R.color.c_666666));
		} else {
			viewHolder.tv_yuyueTime.setTextColor(ContextCompat.getColor(convertView
					.getContext(),R.color.c_ff6256));
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so that scrolling skips repeated findViewById lookups.
	 */
	private class MyHolder {
		ImageView img_shop;
		TextView tv_shopName;
		TextView tv_address;
		TextView tv_distance;
		TextView tv_yuyueTime;
		View layout_position;
	}
}
