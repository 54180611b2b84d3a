/*
 * Turns a list of VipInfo entries into item_vip rows, each with a shop image, name, address and
 * time. getView reuses recycled row views through a ViewHolder stored in the view tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.galroto.me.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.VipInfo;
import com.galroto.util.DisplayImageOptionsMgr;
import com.wmw.c.R;

import java.util.List;

/**
 * 会员卡列表：商家图片、名称、地址和入会时间。持有调用方的列表，改动后由调用方通知刷新。
 */
public class VipAdapter extends BaseAdapter {
	private List<VipInfo> mList;
	private Context context;

	public VipAdapter(List<VipInfo> list, Context context) {
		mList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public VipInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows the row rather than the entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available. The row is inflated with
		// attachToRoot false so the list attaches it, and its child views are cached in a new
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_vip, parent, false);
			holder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
			holder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VipInfo info = getItem(position);
		// Universal Image Loader loads the image asynchronously with the shared default options.
		// The call runs on every bind so a recycled ImageView switches to the new position's
		// image.
		ImageLoader.getInstance().displayImage(info.getShopImg(), holder.iv_shop, DisplayImageOptionsMgr.getDefaultOptions());
		holder.tv_shopName.setText(info.getShopName());
		holder.tv_address.setText(info.getShopAddr());
		holder.tv_time.setText(info.getTime());
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_shop;
		TextView tv_shopName;
		TextView tv_address;
		TextView tv_time;
	}
}
