package com.galroto.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags to pick, any number of them; a tap toggles a tag. mTagSelState.get(i) is the state of tag
 * i, and the list ends at the last chosen tag, so it is empty when none is chosen.
 */
public class TopicTagGridAdapter extends BaseAdapter {
	public List<Boolean> mTagSelState = new ArrayList<Boolean>();
	private LayoutInflater mInflater;
	private List<String> mList;
	private int nLayoutId;

	public TopicTagGridAdapter(List<String> list, Context context, int layoutId) {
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

	private boolean isSel(int position) {
		return position < mTagSelState.size() && mTagSelState.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView == null ? mInflater.inflate(nLayoutId, parent, false) : convertView);
		tv.setText(getItem(position));
		tv.setSelected(isSel(position));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean bSel = !isSel(position);
				while (mTagSelState.size() <= position)
					mTagSelState.add(false);
				mTagSelState.set(position, bSel);
				while (mTagSelState.size() > 0 && !mTagSelState.get(mTagSelState.size() - 1))
					mTagSelState.remove(mTagSelState.size() - 1);
				v.setSelected(bSel);
			}
		});
		return tv;
	}
}
