package com.galroto.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.TopicInfo;
import com.galroto.util.Common;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.widget.CircleImageView;
import com.galroto.widget.NoScrollGridView;
import com.wmw.c.R;

import java.util.List;

/**
 * Topic rows: author, time, text, tags, pictures, position and the view, like and comment counts.
 * A tapped picture opens the pager over all pictures of its topic.
 */
public class TopicShowAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<TopicInfo> mList;

	public TopicShowAdapter(List<TopicInfo> list, Context context) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public TopicInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_topic_show, parent, false);
			holder = new ViewHolder();
			holder.imageView_head = (CircleImageView) convertView.findViewById(R.id.imageView_head);
			holder.textView_userName = (TextView) convertView.findViewById(R.id.textView_userName);
			holder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
			holder.textView_content = (TextView) convertView.findViewById(R.id.textView_content);
			holder.textView_tag = (TextView) convertView.findViewById(R.id.textView_tag);
			holder.noScrollGridView_imgs = (NoScrollGridView) convertView.findViewById(R.id.noScrollGridView_imgs);
			holder.textView_position = (TextView) convertView.findViewById(R.id.textView_position);
			holder.textView_guanzhuNum = (TextView) convertView.findViewById(R.id.textView_guanzhuNum);
			holder.textView_zanNum = (TextView) convertView.findViewById(R.id.textView_zanNum);
			holder.textView_comment = (TextView) convertView.findViewById(R.id.textView_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TopicInfo info = getItem(position);
		ImageLoader.getInstance().displayImage(info.getHeadImg(), holder.imageView_head,
				DisplayImageOptionsMgr.getDisplayHeadOptions());
		holder.textView_userName.setText(info.getName());
		holder.textView_time.setText(info.getPulishTime());
		setText(holder.textView_content, info.getContent());
		setText(holder.textView_tag, info.getFormatTag());
		setText(holder.textView_position, info.getPos());
		holder.textView_guanzhuNum.setText(info.getNumView());
		holder.textView_zanNum.setText(info.getNumZan());
		holder.textView_comment.setText(info.getNumComment());

		if (info.getImgUrls().size() > 0) {
			holder.noScrollGridView_imgs.setVisibility(View.VISIBLE);
			holder.noScrollGridView_imgs.setAdapter(new MyGridAdapter(info.getImgUrls(),
					convertView.getContext(), R.layout.topic_img_item));
			holder.noScrollGridView_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Common.imageBrower(view.getContext(), position, info.getImgUrls());
				}
			});
		} else {
			holder.noScrollGridView_imgs.setVisibility(View.GONE);
		}
		return convertView;
	}

	private void setText(TextView tv, String str) {
		tv.setVisibility(str.equals("") ? View.GONE : View.VISIBLE);
		tv.setText(str);
	}

	private static class ViewHolder {
		CircleImageView imageView_head;
		TextView textView_userName;
		TextView textView_time;
		TextView textView_content;
		TextView textView_tag;
		NoScrollGridView noScrollGridView_imgs;
		TextView textView_position;
		TextView textView_guanzhuNum;
		TextView textView_zanNum;
		TextView textView_comment;
	}
}
