/*
 * Lists filter strings in item_shop_filter rows and colours the row whose text equals the current
 * selection orange, and every other row black. setCurrentSel stores the selection and refreshes
 * the list so the colours are worked out again.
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
 * 商家筛选项列表，当前选中项以橙色显示
 */
public class FilterAdapter extends BaseAdapter {
	private List<String> mList;
	private LayoutInflater mInflater;
	/**
	 * Compared with equals against each item on every bind, and starts empty until setCurrentSel
	 * is called.
	 */
	private String strCurrentSel = "";

	public FilterAdapter(List<String> list, Context context) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public void setCurrentSel(String str) {
		strCurrentSel = str;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mList.size();
	}

	public String getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_shop_filter, parent, false);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_filter);
		tv.setText(getItem(position));
		// The colour is set on both branches, so a recycled row that was highlighted turns black
		// again.
		tv.setTextColor(tv.getResources().getColor(getItem(position).equals(strCurrentSel) ? R.color.orange_text : R.color.black));
		return convertView;
	}
}
