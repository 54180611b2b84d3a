package com.galroto.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wmw.c.R;

import java.util.List;

/**
 * Chosen pictures by file path; the "" entry is the add-picture cell.
 */
public class TopicPicSelGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> mList;
	private int nLayoutId;

	public TopicPicSelGridAdapter(List<String> list, Context context, int layoutId) {
		mInflater = LayoutInflater.from(context);
		mList = list;
		nLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mList.size();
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
		if (convertView == null)
			convertView = mInflater.inflate(nLayoutId, parent, false);
		ImageView img = (ImageView) convertView.findViewById(R.id.img_item);
		String strPath = getItem(position);
		if (strPath.equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(img);
			img.setImageResource(android.R.drawable.ic_menu_add);
		} else {
			ImageLoader.getInstance().displayImage("file://" + strPath, img);
		}
		return convertView;
	}
}
