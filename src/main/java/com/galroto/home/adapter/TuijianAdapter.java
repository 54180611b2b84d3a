/*
 * Lists TuijianInfo items as single-text rows that show each item's title, using the
 * item_home_tuijian layout. Each inflated row keeps a holder in its tag, so recycled rows skip the
 * view lookup.
 */
package com.galroto.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galroto.bean.TuijianInfo;
import com.wmw.c.R;

import java.util.List;

public class TuijianAdapter extends BaseAdapter {

	/**
	 * Kept by reference; a null list gives a count of zero.
	 */
	private List<TuijianInfo> mListDoctor;

	public TuijianAdapter(List<TuijianInfo> ui, Context context) {// 引入数据源和上下文

		mLayoutInflater = LayoutInflater.from(context);
		 mListDoctor = ui;
	}

	private LayoutInflater mLayoutInflater;

	public int getCount() {// 有多少项Item
		return mListDoctor == null ? 0 : mListDoctor.size();
	}

	public TuijianInfo getItem(int position) {// 获得position这一项数据
		// There is no bounds or null check, so the position must be below getCount.
		return mListDoctor.get(position);
	}

	public long getItemId(int position) {// 获得position的ID
		return position;
	}

	private static class MyGridViewHolder {// 用来装载Item中的各个控件的标签，方便重复利用
		TextView textView_tuijian;
	}

	public View getView(int position, View convertView, ViewGroup parent) {// position的View入口，返回某一个的View，须自己建立View中的Item布局
		MyGridViewHolder viewHolder = null;

		if (convertView == null) {

			viewHolder = new MyGridViewHolder();
			// Passing the parent with attachToRoot false keeps the parent's layout params while
			// letting the list attach the row.
			convertView = mLayoutInflater.inflate(R.layout.item_home_tuijian,
					parent, false);
			viewHolder.textView_tuijian = (TextView) convertView
					.findViewById(R.id.textView_tuijian);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		TuijianInfo info = getItem(position);
		
		// The title is set on every bind, because a recycled row still holds the previous item's
		// text.
		viewHolder.textView_tuijian.setText(info.getTitle());
		
		 return convertView;
	}

}
