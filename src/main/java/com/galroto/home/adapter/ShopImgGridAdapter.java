/*
 * Shows ShopFengcaiInfo entries as image tiles with titles, inflating a layout chosen by the
 * caller and reusing rows through a view holder. When a row is first inflated, its image height is
 * set to half of the screen width minus a 9.8dp gap. Each bind loads the image URL, when it is not
 * empty, and sets the title.
 */
package com.galroto.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.ShopFengcaiInfo;
import com.galroto.util.Common;
import com.wmw.c.R;

import java.util.List;

public class ShopImgGridAdapter extends BaseAdapter {

	private List<ShopFengcaiInfo> mList;
	/**
	 * Every constructor overwrites this default. The chosen layout must contain iv_user_img and
	 * textView_title.
	 */
	private int nResItemID = R.layout.user_img_item;

	public ShopImgGridAdapter(List<ShopFengcaiInfo> listUrl, Context context,
			int _nResItemID) {// 引入数据源和上下文
		mLayoutInflater = LayoutInflater.from(context);
		nResItemID = _nResItemID;
		mList = listUrl;
	}

	private LayoutInflater mLayoutInflater;

	public int getCount() {// 有多少项Item
		// A null list gives zero items, but getItem has no null or bounds check.
		return mList == null ? 0 : mList.size();
	}

	public ShopFengcaiInfo getItem(int position) {// 获得position这一项数据
		return mList.get(position);
	}

	public long getItemId(int position) {// 获得position的ID
		return position;
	}

	private static class MyGridViewHolder {// 用来装载Item中的各个控件的标签，方便重复利用
		 ImageView imageView;
		 TextView textView_title;
	}

	public View getView(int position, View convertView, ViewGroup parent) {// position的View入口，返回某一个的View，须自己建立View中的Item布局
		MyGridViewHolder viewHolder = null;

		if (convertView == null) {

			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(nResItemID, parent, false);

			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_user_img);
			viewHolder.textView_title = (TextView) convertView.findViewById(R.id.textView_title);
			
			// For example, a 1080 px screen width and a 30 px gap give a height of (1080 - 30) / 2
			// = 525 px.
			float nWidth =  (Common.nDisplayW - Common.dip2px(convertView.getContext(), 9.8f))/2;
			LinearLayout.LayoutParams para;
            // The cast needs the image's parent to be a LinearLayout; any other parent causes a
            // ClassCastException.
            para = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
            para.height = (int) nWidth;
            viewHolder.imageView.setLayoutParams(para);
            
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		ShopFengcaiInfo info = getItem(position);
		
		
		// An empty URL skips the load, so a recycled tile keeps whatever image it showed before. A
		// null URL would throw here.
		if(!info.getImgUrl().equals(""))
		{
			ImageLoader.getInstance().displayImage(info.getImgUrl(), viewHolder.imageView);
		}
		
		viewHolder.textView_title.setText(info.getTitle());

		return convertView;
	}

}
