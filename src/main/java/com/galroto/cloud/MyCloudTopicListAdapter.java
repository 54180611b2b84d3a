/*
 * Binds TopicInfo posts to list rows, reusing inflated rows through a holder kept as the view tag.
 * For each row it fills the texts, loads the avatar through ImageLoader and shows a date header
 * only at the first post of each run of equal diaryDate values. When the post has images, it fills
 * an inner grid, resizes the grid after layout and opens an image viewer on click.
 */
package com.galroto.cloud;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.TopicInfo;
import com.galroto.circle.adapter.MyGridAdapter;
import com.galroto.util.Common;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.widget.CircleImageView;
import com.galroto.widget.NoScrollGridView;
import com.wmw.c.R;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MyCloudTopicListAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * Held by reference, so the owner's changes appear after notifyDataSetChanged; a null list
	 * counts as empty in getCount.
	 */
	private List<TopicInfo> mList;

	public MyCloudTopicListAdapter(List<TopicInfo> list, Context context) {
		mLayoutInflater = LayoutInflater.from(context);

		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public TopicInfo getItem(int position) {
		// No bounds or null check; callers pass positions below getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;

		// Only a freshly inflated row looks up its child views; a recycled row takes them from its
		// tag, so every field below must be set on each call to overwrite the previous item.
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.item_cloud_topic,
					parent, false);
			viewHolder.layout_gridview = convertView
					.findViewById(R.id.layout_gridview);
			viewHolder.layout_day = convertView.findViewById(R.id.layout_day);
			viewHolder.layout_pos = convertView.findViewById(R.id.layout_pos);
			viewHolder.textView_content = (TextView) convertView
					.findViewById(R.id.textView_content);
			viewHolder.textView_day = (TextView) convertView
					.findViewById(R.id.textView_day);

			viewHolder.textView_userName = (TextView) convertView
					.findViewById(R.id.textView_userName);
			viewHolder.textView_position = (TextView) convertView
					.findViewById(R.id.textView_position);
			viewHolder.textView_guanzhuNum = (TextView) convertView
					.findViewById(R.id.textView_guanzhuNum);
			viewHolder.textView_zanNum = (TextView) convertView
					.findViewById(R.id.textView_zanNum);
			viewHolder.textView_comment = (TextView) convertView
					.findViewById(R.id.textView_comment);
			viewHolder.noScrollGridView_imgs = (NoScrollGridView) convertView
					.findViewById(R.id.noScrollGridView_imgs);
			viewHolder.imageView_head = (CircleImageView) convertView
					.findViewById(R.id.imageView_head);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		final TopicInfo info = getItem(position);

		if (info.getContent().equals("")) {
			viewHolder.textView_content.setVisibility(View.GONE);
		} else {
			viewHolder.textView_content.setVisibility(View.VISIBLE);
			viewHolder.textView_content.setText(info.getContent());
		}
		viewHolder.textView_userName.setText(info.getName());
		// The position block is hidden for an empty string and also for the literal text "null".
		if (info.getPos().equals("") || info.getPos().equals("null")) {
			viewHolder.layout_pos.setVisibility(View.GONE);
		} else {
			viewHolder.layout_pos.setVisibility(View.VISIBLE);
			viewHolder.textView_position.setText(info.getPos());
		}
		viewHolder.textView_guanzhuNum.setText(info.getNumView());
		viewHolder.textView_zanNum.setText(info.getNumZan());
		viewHolder.textView_comment.setText(info.getNumComment());

		ImageLoader.getInstance().displayImage(info.getHeadImg(),
				viewHolder.imageView_head,
				DisplayImageOptionsMgr.getDisplayHeadOptions());

		String strDateShow = info.diaryDate;
		String strPrvDate = "";
		// The date is compared with the previous item's date; e.g. dates A, A, B give a header on
		// rows 0 and 2 only. Row 0 compares with an empty string, so it gets a header unless its
		// own date is empty.
		if(position > 0) {
			strPrvDate = getItem(position - 1).diaryDate;
		}
		
		if(strDateShow.equals(strPrvDate)) {
			viewHolder.layout_day.setVisibility(View.GONE);
		} else {
			viewHolder.textView_day.setText(info.diaryDate);	
			viewHolder.layout_day.setVisibility(View.VISIBLE);
		}
		
		// 加载多图
		viewHolder.layout_gridview.setVisibility(View.GONE);
		// The grid is hidden first so a recycled row does not keep another post's images, and
		// shown again only when imgUrls is non-empty; its adapter gets getTop2ImagUrls rather than
		// the full list.
		if (info.getImgUrls().size() > 0) {
			viewHolder.layout_gridview.setVisibility(View.VISIBLE);
			viewHolder.noScrollGridView_imgs.setAdapter(new MyGridAdapter(info
					.getTop2ImagUrls(), convertView.getContext(),
					R.layout.cloud_img_item));

			final MyGridViewHolder holder = viewHolder;
			// Posted so it runs after layout, when column width and height are known. The width
			// becomes (column width + the px20 dimension) times the item count; e.g. a 200 px
			// column, px20 at 20 px and 2 items give 440 px. The current height is kept.
			viewHolder.noScrollGridView_imgs.post(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
							(holder.noScrollGridView_imgs.getColumnWidth() + holder.noScrollGridView_imgs
									.getContext().getResources()
									.getDimensionPixelSize(R.dimen.px20))
									* holder.noScrollGridView_imgs.getCount(),
							holder.noScrollGridView_imgs.getHeight());
					holder.noScrollGridView_imgs.setLayoutParams(param);
				}
			});

			viewHolder.noScrollGridView_imgs
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The grid's click position indexes into the full imgUrls list passed
							// here; info is captured per row, so each listener opens its own
							// post's images.
							Common.imageBrower(view.getContext(), position,
									info.getImgUrls());
						}
					});
		}
		return convertView;
	}

	private static class MyGridViewHolder {
		View layout_day;
		View layout_pos;
		View layout_gridview;

		TextView textView_content;
		TextView textView_day;
		NoScrollGridView noScrollGridView_imgs;
		CircleImageView imageView_head;
		TextView textView_userName;
		TextView textView_position;
		TextView textView_guanzhuNum;
		TextView textView_zanNum;
		TextView textView_comment;
	}
}
