package com.galroto.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wmw.c.R;

import java.util.List;

/**
 * Picture grid: one cell of the given layout per URL, its img_item showing the picture. A size
 * above 0 makes each cell that many pixels square.
 */
public class MyGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> mList;
	private int nLayoutId;
	private int nW;

	public MyGridAdapter(List<String> list, Context context, int layoutId) {
		this(list, context, layoutId, 0);
	}

	public MyGridAdapter(List<String> list, Context context, int layoutId, int _nW) {
		mInflater = LayoutInflater.from(context);
		mList = list;
		nLayoutId = layoutId;
		nW = _nW;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(nLayoutId, parent, false);
			if (nW > 0)
				convertView.setLayoutParams(new AbsListView.LayoutParams(nW, nW));
		}
		ImageLoader.getInstance().displayImage(getItem(position),
				(ImageView) convertView.findViewById(R.id.img_item));
		return convertView;
	}
}
