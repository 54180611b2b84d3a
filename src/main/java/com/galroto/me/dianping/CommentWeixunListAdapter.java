/*
 * Binds the caller's WeixunComment list to list rows of title, content and time. getView inflates
 * item_comment_weixun only when no recycled row is given. It keeps the three text views in a
 * ViewHolder stored as the row's tag, and on reuse takes them back from the tag instead of
 * searching the layout again.
 */
package com.galroto.me.dianping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galroto.bean.WeixunComment;
import com.wmw.c.R;

import java.util.List;

/**
 * 我对微讯的评论：微讯标题、评论内容和时间。持有调用方的列表，改动后由调用方通知刷新。
 */
public class CommentWeixunListAdapter extends BaseAdapter {
	private List<WeixunComment> mList;
	private Context context;

	public CommentWeixunListAdapter(List<WeixunComment> list, Context context) {
		mList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public WeixunComment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_weixun, parent, false);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			// The tag is what lets the else branch below find the views again, so any row passed
			// back as convertView must have come from this method.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WeixunComment info = getItem(position);
		holder.tv_title.setText(info.getTitle());
		holder.tv_content.setText(info.getContent());
		holder.tv_time.setText(info.getTime());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_time;
	}
}
