/*
 * Lists the text and up to two images of each description entry, and opens a pager over all images
 * when one is tapped. The constructor flattens every non-empty image URL into arrayListImgUrl in
 * list order, first imgUrlOne then imgUrlTwo of each entry. getView stores each shown URL as its
 * ImageView's tag, and the shared click listener turns that tag back into an index in the flat
 * list.
 */
package com.galroto.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.WeixunInfo_desc;
import com.galroto.util.Common;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class WeiXunDetailDescListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<WeixunInfo_desc> mList;

	public WeiXunDetailDescListAdapter(List<WeixunInfo_desc> list, Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		mList = list;

		// Example: entries (a, b) and (empty, c) give [a, b, c], so tapping c opens the pager at
		// index 2. The flat list is built only here, from the entries present at construction.
		for (WeixunInfo_desc info : list) {
			if (!info.imgUrlOne.equals("")) {
				arrayListImgUrl.add(info.imgUrlOne);
			}
			if (!info.imgUrlTwo.equals("")) {
				arrayListImgUrl.add(info.imgUrlTwo);
			}
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public WeixunInfo_desc getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_wenxun_detail_desc, parent, false);
			viewHolder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
			viewHolder.img_two = (ImageView) convertView.findViewById(R.id.img_two);
			viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			viewHolder.tv_space = convertView.findViewById(R.id.tv_space);
			viewHolder.img_one.setOnClickListener(mClickListener);
			viewHolder.img_two.setOnClickListener(mClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		WeixunInfo_desc info = getItem(position);
		// tv_space starts hidden and turns INVISIBLE, so it keeps its space, only in rows with at
		// least one image; text-only rows get no gap.
		viewHolder.tv_space.setVisibility(View.GONE);
		if (!info.imgUrlOne.equals("")) {
			viewHolder.img_one.setTag(info.imgUrlOne);
			viewHolder.tv_space.setVisibility(View.INVISIBLE);
			viewHolder.img_one.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(info.imgUrlOne, viewHolder.img_one);
		} else {
			viewHolder.img_one.setVisibility(View.GONE);
		}

		if (!info.imgUrlTwo.equals("")) {
			viewHolder.img_two.setTag(info.imgUrlTwo);
			viewHolder.tv_space.setVisibility(View.INVISIBLE);
			viewHolder.img_two.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(info.imgUrlTwo, viewHolder.img_two);
		} else {
			viewHolder.img_two.setVisibility(View.GONE);
		}

		if (!info.infoDesc.equals("")) {
			viewHolder.tv_text.setVisibility(View.VISIBLE);
			viewHolder.tv_text.setText(info.infoDesc);
		} else {
			viewHolder.tv_text.setVisibility(View.GONE);
		}

		return convertView;
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String strUrlTag = (String) v.getTag();
			// indexOf finds the first match, so a URL listed twice always opens at its first
			// position.
			int nIndex = arrayListImgUrl.indexOf(strUrlTag);
			Common.imageBrower(v.getContext(), nIndex, arrayListImgUrl);
		}
	};

	private ArrayList<String> arrayListImgUrl = new ArrayList<String>();

	private static class MyGridViewHolder {
		ImageView img_one;
		ImageView img_two;
		TextView tv_text;
		View tv_space;
	}
}
