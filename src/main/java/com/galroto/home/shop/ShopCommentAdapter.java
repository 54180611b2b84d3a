/*
 * Renders ShopCommentInfo items into item_comment rows. Each row holds a rating bar and score for
 * shop comments, an optional reply block, the author name, time, content and avatar, and a strip
 * of image thumbnails. The shopInfo passed at construction only decides whether replies may
 * appear. Each image strip gets its own MyGridAdapter sized to fit the thumbnails exactly, and
 * tapping one opens the image browser over the comment's full image list.
 */
package com.galroto.home.shop;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.circle.adapter.MyGridAdapter;
import com.galroto.util.Common;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.widget.NoScrollGridView;
import com.wmw.c.R;

import java.util.List;

/**
 * 商家/产品评论列表，行布局与TopicAndCommentFragment的评论相同；商家回复只在有shopInfo时显示
 */
public class ShopCommentAdapter extends BaseAdapter {
	private List<ShopCommentInfo> mList;
	private Context context;
	private ShopInfo shopInfo;

	public ShopCommentAdapter(List<ShopCommentInfo> list, Context context, ShopInfo shopInfo) {
		mList = list;
		this.context = context;
		this.shopInfo = shopInfo;
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public ShopCommentInfo getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
		final ShopCommentInfo info = getItem(position);
		View v = convertView;
		RatingBar ratingBar_shop = (RatingBar) v.findViewById(R.id.ratingBar_shop);
		TextView textView_rate = (TextView) v.findViewById(R.id.textView_rate);
		// Visibility is reset on every bind, because convertView may be recycled from a row
		// showing another comment.
		ratingBar_shop.setVisibility(info.bShop ? View.VISIBLE : View.GONE);
		textView_rate.setVisibility(info.bShop ? View.VISIBLE : View.GONE);
		// Common.parseFloat turns strRate into the star value, while the label appends 分 to the
		// raw string. For example, "4.5" gives 4.5 stars and "4.5分".
		ratingBar_shop.setRating(Common.parseFloat(info.strRate));
		textView_rate.setText(info.strRate + "分");

		// The reply block needs both the bReplay flag and a non-null shopInfo. Without shopInfo,
		// replies stay hidden even when present.
		v.findViewById(R.id.layout_reply).setVisibility(info.bReplay && shopInfo != null ? View.VISIBLE : View.GONE);
		((TextView) v.findViewById(R.id.textView_timeReply)).setText(info.strReplayTime);
		TextView textView_contentReply = (TextView) v.findViewById(R.id.textView_contentReply);
		// strReplayContent must be non-null. An empty reply hides the line, and otherwise the
		// prefixed text is parsed as HTML.
		textView_contentReply.setVisibility(info.strReplayContent.equals("") ? View.GONE : View.VISIBLE);
		textView_contentReply.setText(Html.fromHtml("商家回复：" + info.strReplayContent));

		((TextView) v.findViewById(R.id.textView_username)).setText(info.getName());
		((TextView) v.findViewById(R.id.textView_time)).setText(Common.convertDateFormat(info.getPulishTime()) + "发出评论");
		TextView textView_content = (TextView) v.findViewById(R.id.textView_content);
		// getContent must be non-null. An empty comment body hides its text view.
		textView_content.setVisibility(info.getContent().equals("") ? View.GONE : View.VISIBLE);
		textView_content.setText(info.getContent());
		ImageLoader.getInstance().displayImage(info.getHeadImg(), (ImageView) v.findViewById(R.id.imageButton1),
				DisplayImageOptionsMgr.getDisplayHeadOptions());

		View layout_gridview = v.findViewById(R.id.layout_gridview);
		// Hidden first, so a recycled row that showed images does not keep them when this comment
		// has none.
		layout_gridview.setVisibility(View.GONE);
		if (info.getImgUrls() != null && info.getImgUrls().size() > 0) {
			layout_gridview.setVisibility(View.VISIBLE);
			NoScrollGridView gridView = (NoScrollGridView) v.findViewById(R.id.gridView);
			int nW = Common.dip2px(context, 38);
			int nSpacing = Common.dip2px(context, 7);
			// The column count equals the number of thumbnails, and the grid width is computed to
			// fit them exactly. For example, 2 thumbnails give 2 × the 38dp width plus one 7dp
			// gap, all in pixels.
			int nCount = info.getTop2ImagUrls().size();
			gridView.setColumnWidth(nW);
			gridView.setNumColumns(nCount);
			gridView.setHorizontalSpacing(nSpacing);
			gridView.setAdapter(new MyGridAdapter(info.getTop2ImagUrls(), context, R.layout.topic_img_item, nW));
			// The height is one thumbnail, so the strip is always a single row.
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(nW * nCount + nSpacing * (nCount - 1), nW));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					// pos indexes the thumbnails, but the browser receives the full getImgUrls
					// list and opens at that same index.
					Common.imageBrower(view.getContext(), pos, info.getImgUrls());
				}
			});
		}
		return convertView;
	}
}
