package com.galroto.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wmw.c.R;

/**
 * Circle names; each row's text view carries the tag "txt", disabled on the chosen row.
 */
public class SelCircleListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] mNames;

	public SelCircleListAdapter(String[] names, Context context) {
		mInflater = LayoutInflater.from(context);
		mNames = names;
	}

	@Override
	public int getCount() {
		return mNames.length;
	}

	@Override
	public String getItem(int position) {
		return mNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_sel_circle, parent, false);
		((TextView) convertView.findViewWithTag("txt")).setText(getItem(position));
		return convertView;
	}
}
