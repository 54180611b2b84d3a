/*
 * Binds weixun items to rows, using the header layout for items marked as top and the normal
 * layout for the rest. Each view holder is stored under a tag key named after its layout, so a
 * recycled row is only reused for an item of the same kind.
 */
package com.galroto.circle;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.WeiXunInfo;
import com.wmw.c.R;

import java.util.List;

public class WeiXunListAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<WeiXunInfo> mList;

	public WeiXunListAdapter(List<WeiXunInfo> list, Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public WeiXunInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder = null;
		final WeiXunInfo info = getItem(position);

		// The adapter reports a single view type, so ListView may pass back a row of the other
		// layout; the tag key of the needed kind then returns null. Example: a normal row offered
		// to a top item gives null for weixun_header, so the head layout is inflated below.
		if (convertView != null) {
			if (info.getBeTop()) {
				viewHolder = (MyGridViewHolder) convertView.getTag(R.id.weixun_header);
			} else {
				viewHolder = (MyGridViewHolder) convertView.getTag(R.id.weixun_normal);
			}
		}

		if (convertView == null || viewHolder == null) {
			viewHolder = new MyGridViewHolder();
			if (info.getBeTop()) {
				convertView = mLayoutInflater.inflate(R.layout.item_weixun_head, parent, false);
				viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
				viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.tv_gaiyao = (TextView) convertView.findViewById(R.id.tv_gaiyao);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_viewCount = (TextView) convertView.findViewById(R.id.tv_viewCount);
				convertView.setTag(R.id.weixun_header, viewHolder);
			} else {
				convertView = mLayoutInflater.inflate(R.layout.item_weixun, parent, false);
				viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
				viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.tv_gaiyao = (TextView) convertView.findViewById(R.id.tv_gaiyao);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_viewCount = (TextView) convertView.findViewById(R.id.tv_viewCount);
				convertView.setTag(R.id.weixun_normal, viewHolder);
			}
		}

		ImageLoader.getInstance().displayImage(info.getImgIcon(), viewHolder.img_icon);
		// Only the title is parsed as HTML; summary, time and view count are set as plain text.
		viewHolder.tv_title.setText(Html.fromHtml(info.getTitle()));
		viewHolder.tv_gaiyao.setText(info.getGaiyao());
		viewHolder.tv_time.setText(info.getTime());
		viewHolder.tv_viewCount.setText(info.getViewNum());

		return convertView;
	}

	private static class MyGridViewHolder {
		ImageView img_icon;
		TextView tv_title;
		TextView tv_gaiyao;
		TextView tv_time;
		TextView tv_viewCount;
	}
}
