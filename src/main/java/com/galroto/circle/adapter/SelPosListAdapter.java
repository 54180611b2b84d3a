package com.galroto.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galroto.bean.ShopInfo;
import com.wmw.c.R;

import java.util.List;

/**
 * Positions to pick: name and address, with the mark (tag "imgSel") shown on the chosen row.
 */
public class SelPosListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ShopInfo> mList;
	private int nSelPos = -1;

	public SelPosListAdapter(List<ShopInfo> list, Context context) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	public void setSelPos(int pos) {
		nSelPos = pos;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ShopInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_sel_pos, parent, false);
		ShopInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.textView_Name)).setText(info.getName());
		TextView textView_addr = (TextView) convertView.findViewById(R.id.textView_addr);
		textView_addr.setVisibility(info.shopAddr.equals("") || info.shopAddr.equals(info.getName())
				? View.GONE : View.VISIBLE);
		textView_addr.setText(info.shopAddr);
		convertView.findViewWithTag("imgSel").setVisibility(position == nSelPos ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
