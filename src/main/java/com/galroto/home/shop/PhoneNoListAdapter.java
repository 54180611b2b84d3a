/*
 * Shows a list of phone-number strings, one per item_phone_no row, in list order.
 */
package com.galroto.home.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wmw.c.R;

import java.util.List;

/**
 * 商家电话列表
 */
public class PhoneNoListAdapter extends BaseAdapter {
	private List<String> mList;
	private LayoutInflater mInflater;

	public PhoneNoListAdapter(List<String> list, Context context) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of throwing. getItem
		// still needs a non-null list.
		return mList == null ? 0 : mList.size();
	}

	public String getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_phone_no, parent, false);
		((TextView) convertView.findViewById(R.id.tv_phoneNo)).setText(getItem(position));
		return convertView;
	}
}
