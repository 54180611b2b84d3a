package com.galroto.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galroto.bean.ProductTypeInfo;

import java.util.List;

/**
 * Product or service types as groups, their entries as children.
 */
public class SelectProductAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private List<ProductTypeInfo> mList;

	public SelectProductAdapter(List<ProductTypeInfo> list, Context context) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mList.get(groupPosition).getChildProducts().size();
	}

	@Override
	public ProductTypeInfo getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getChildProducts().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView == null ? mInflater.inflate(
				android.R.layout.simple_expandable_list_item_1, parent, false) : convertView);
		tv.setText(getGroup(groupPosition).getName());
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView tv = (TextView) (convertView == null ? mInflater.inflate(
				android.R.layout.simple_list_item_1, parent, false) : convertView);
		tv.setText(getChild(groupPosition, childPosition));
		return tv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
