/*
 * Adapts a list of MyData rows to a list view, one icon and one title per row, reading the
 * caller's list as it stands. getView reuses a recycled row when one is given and otherwise
 * inflates item_me, then fills both views from the item at that position.
 */
package com.galroto.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wmw.c.R;

import java.util.List;

/**
 * 我的页面列表：每行一个图标和文字
 */
public class MeAdapter extends BaseAdapter {
	private List<MyData> mList;
	private Context context;

	public MeAdapter(List<MyData> list, Context context) {
		mList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MyData getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_me, parent, false);
		}
		MyData data = getItem(position);
		((ImageView) convertView.findViewById(R.id.img_icon)).setImageResource(data.getIconResId());
		((TextView) convertView.findViewById(R.id.tv_title)).setText(data.getTitle());
		return convertView;
	}
}
