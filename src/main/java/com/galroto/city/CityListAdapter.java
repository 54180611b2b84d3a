/*
 * Adapter for a list of cities, each row showing the name and, when letter headers are on, the
 * cityCode letter above the first city of each run sharing that letter. The header choice compares
 * each row only with the row before it, so it relies on the list being grouped by letter.
 */
package com.galroto.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galroto.bean.CityInfo;
import com.wmw.c.R;

import java.util.List;

/**
 * City names. With bShowLetter the first city of each pinyin letter (cityCode) is headed by that
 * letter, so the list must be sorted by letter.
 */
public class CityListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CityInfo> mList;
	private boolean bShowLetter;

	public CityListAdapter(Context context, List<CityInfo> list, boolean _bShowLetter) {
		mInflater = LayoutInflater.from(context);
		mList = list;
		bShowLetter = _bShowLetter;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CityInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_city, parent, false);
		CityInfo info = getItem(position);
		TextView textView_letter = (TextView) convertView.findViewById(R.id.textView_letter);
		String strLetter = info.getcityCode();
		// Example: codes A, A, B give headers on rows 0 and 2 only; row 0 always gets one since no
		// row comes before it.
		if (bShowLetter && (position == 0 || !getItem(position - 1).getcityCode().equals(strLetter))) {
			textView_letter.setVisibility(View.VISIBLE);
			textView_letter.setText(strLetter);
		} else {
			// The header must be hidden explicitly because a recycled row may still carry a
			// visible header from another position.
			textView_letter.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.textView_city)).setText(info.getcityName());
		return convertView;
	}
}
