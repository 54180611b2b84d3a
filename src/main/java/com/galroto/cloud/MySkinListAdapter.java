/*
 * Binds SkinInfo records to rows showing a score, date parts and three small skin images, and
 * marks each row by its place in a separate selection list. A record matching selection entry 0
 * gets the new marker and entry 1 the old marker, each with its own background color. Any other
 * record gets the unselected marker on white.
 */
package com.galroto.cloud;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.SkinInfo;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class MySkinListAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<SkinInfo> mList;
	/**
	 * The same list object the caller passed; matching uses analyseId, so the order of this list
	 * decides new versus old.
	 */
	private List<SkinInfo> mListSel;

	public MySkinListAdapter(List<SkinInfo> list, List<SkinInfo> listSel,
			Context context) {
		mLayoutInflater = LayoutInflater.from(context);

		this.mList = list;
		this.mListSel = listSel;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public SkinInfo getItem(int position) {
		// Out-of-range positions and a null list give null instead of throwing; getView then
		// returns the row without rebinding it, so the row keeps any earlier content.
		return mList != null && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_cloud_skin_new, parent, false);
			viewHolder.textView_Score = (TextView) convertView
					.findViewById(R.id.textView_Score);
			viewHolder.textView_fullDate = (TextView) convertView
					.findViewById(R.id.textView_fullDate);
			viewHolder.textView_timeMinitue = (TextView) convertView
					.findViewById(R.id.textView_timeMinitue);
			viewHolder.textView_timeDay = (TextView) convertView
					.findViewById(R.id.textView_timeDay);
			viewHolder.textView_timeMonth = (TextView) convertView
					.findViewById(R.id.textView_timeMonth);
			viewHolder.img_Skin.add((ImageView) convertView
					.findViewById(R.id.img_biaopi));
			viewHolder.img_Skin.add((ImageView) convertView
					.findViewById(R.id.img_zhengpi));
			viewHolder.img_Skin.add((ImageView) convertView
					.findViewById(R.id.img_yingguang));
			viewHolder.imageView_selState = (ImageView) convertView
					.findViewById(R.id.imageView_selState);
			viewHolder.layout_fullLine = convertView
					.findViewById(R.id.layout_fullLine);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		
		SkinInfo info = getItem(position);
		if(info != null ) {
		// 数据填写
		viewHolder.textView_Score.setText(info.getTotalScore());
		viewHolder.textView_fullDate.setText(info.getFullTimeDate());
		viewHolder.textView_timeMonth.setText(info.getMonth());
		viewHolder.textView_timeDay.setText(info.getDay());
		viewHolder.textView_timeMinitue.setText(info.getFullTimeMinitue());
		String strUrl1 = "";
		// Fills the three image views in the order they were added to img_Skin, using the URL at
		// the same index, so getSmallSkinUrls needs at least three entries.
		for (int i = 0; i < viewHolder.img_Skin.size(); i++) {
			strUrl1 = (String) info.getSmallSkinUrls().get(i);
			ImageLoader.getInstance().displayImage(strUrl1,
					viewHolder.img_Skin.get(i));
		}

		// 显示选择条框
		int nIndex = -1;
		// Finds the first selection entry with this record's analyseId, and -1 means unselected;
		// e.g. a selection of [X, Y] gives row Y index 1.
		if (null != mListSel) {
			for (int i = 0; i < mListSel.size(); i++) {
				if (mListSel.get(i).getAnalyseId().equals(info.getAnalyseId())) {
					nIndex = i;
					break;
				}
			}
		}

		// Every branch sets both the marker and the background, which resets recycled rows;
		// indexes above 1 fall into the unselected case.
		if (nIndex == 0) { // 新皮肤
			viewHolder.imageView_selState.setImageResource(R.mipmap.btn_skin_new);
			viewHolder.layout_fullLine.setBackgroundColor(Color.parseColor("#fff6f5"));
		} else if (nIndex == 1) { // 旧皮肤
			viewHolder.imageView_selState.setImageResource(R.mipmap.btn_skin_old);
			viewHolder.layout_fullLine.setBackgroundColor(Color.parseColor("#f0fffe"));
		} else {
			viewHolder.imageView_selState.setImageResource(R.mipmap.skin_unsel);
			viewHolder.layout_fullLine.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	  }
		return convertView;
	}

	private static class MyGridViewHolder {
		TextView textView_Score;
		TextView textView_fullDate;
		TextView textView_timeMinitue;
		TextView textView_timeDay;
		TextView textView_timeMonth;
		/**
		 * Created with each holder, so it starts empty for every new row and is filled once at
		 * inflation.
		 */
		List<ImageView> img_Skin = new ArrayList<ImageView>();
		ImageView imageView_selState;
		View layout_fullLine;
	}
}
