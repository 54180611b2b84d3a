/*
 * Adapts a set of CommentReplyInfo to list rows built from the item_message layout. Each row shows
 * an icon loaded by ImageLoader with the head display options, a name, the content and the time,
 * and hides the count view. A position maps to the set's iteration order, so rows appear in
 * whatever order the set itself keeps.
 */
package com.galroto.home.msgNotify.commentReply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.CommentReplyInfo;
import com.galroto.util.DisplayImageOptionsMgr;
import com.wmw.c.R;

import java.util.Set;

/**
 * 商家对评论的回复：商家图标、商家名、回复内容和时间，按集合顺序显示
 */
public class CommentReplyListAdapter extends BaseAdapter {
	private Set<CommentReplyInfo> mSet;
	private LayoutInflater mInflater;

	public CommentReplyListAdapter(Set<CommentReplyInfo> set, Context context) {
		mSet = set;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mSet.size();
	}

	public CommentReplyInfo getItem(int position) {
		// Converts the set to an array on each call and indexes it, so position must be below
		// getCount() or the array access throws.
		return (CommentReplyInfo) mSet.toArray()[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_message, parent, false);
		CommentReplyInfo info = getItem(position);
		ImageLoader.getInstance().displayImage(info.getImgUrl(), (ImageView) convertView.findViewById(R.id.img_icon),
				DisplayImageOptionsMgr.getDisplayHeadOptions());
		((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(info.getContent());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getTime());
		// Hides the count view that the shared item_message layout carries. It is set on every
		// bind so that a recycled view never shows it.
		convertView.findViewById(R.id.tv_count).setVisibility(View.GONE);
		return convertView;
	}
}
