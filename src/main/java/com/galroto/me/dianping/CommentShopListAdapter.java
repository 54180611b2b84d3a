/*
 * Turns a list of shop comments into rows showing the shop image and name, an optional rating, the
 * time, the text, a merchant reply and image thumbnails. getView inflates a row once and caches
 * its child views in a ViewHolder stored as the view's tag. On every call it resets each part's
 * content or visibility, so a recycled row never keeps the previous comment's state. The list is
 * held by reference, so a caller that changes it and then calls notifyDataSetChanged sees the
 * change.
 */
package com.galroto.me.dianping;

import android.content.Context;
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
import com.galroto.circle.adapter.MyGridAdapter;
import com.galroto.util.Common;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.widget.NoScrollGridView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class CommentShopListAdapter extends BaseAdapter {

	// 1.变量
	private List<ShopCommentInfo> mList = new ArrayList<ShopCommentInfo>();
	/**
	 * Used to inflate rows, size thumbnails and build the thumbnail adapter. The no-argument
	 * constructor leaves it null.
	 */
	private Context context;

	// 2. 用户自定义的View Holder
	public class ViewHolder {
		TextView tv_score;
		TextView tv_productName;
		TextView tv_time;
		RatingBar ratingBar_shop;
		View layout_gridview;
		NoScrollGridView gridView;
		ImageView img_product;
		View layout_reply;
		TextView tv_content;
		TextView tv_replyContent;

	}

	// 3.增加构造函数
	public CommentShopListAdapter() {

	}

	public CommentShopListAdapter(List<ShopCommentInfo> List, Context context) {
		super();
		// Keeps the caller's list object itself, not a copy.
		mList = List;
		this.context = context;
	}

	// 4. 自定义就需要实现的方法
	@Override
	public int getCount() {
		// A null list, which this constructor allows, counts as zero rows.
		return mList == null ? 0 : mList.size(); // 返回多少视图项
	}

	@Override
	public ShopCommentInfo getItem(int position) {
		return mList.get(position); // 返回指定视图项的数据对象
	}

	@Override
	public long getItemId(int position) {
		return position; // 返回指定视图项的存储id
	}

	/**
	 * position 是当前在哪个位置会调用到此方法 convertView 是潜在的可以不创建，直接使用的对象 parent
	 * ListView对象本身
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;// 作ViewHolder对象假设，引用数据源

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment_shop, null);
			holder.layout_gridview = convertView
					.findViewById(R.id.layout_gridview);
			holder.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.gridView);
			holder.img_product = (ImageView) convertView
					.findViewById(R.id.img_product);
			holder.tv_productName = (TextView) convertView
					.findViewById(R.id.tv_productName);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_rate);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.ratingBar_shop = (RatingBar) convertView
					.findViewById(R.id.ratingBar_shop);
			holder.layout_reply = convertView.findViewById(R.id.layout_reply);
			holder.tv_replyContent = (TextView) convertView
					.findViewById(R.id.tv_replyContent);

			convertView.setTag(holder); // 将ViewHolder绑定到了convertView上
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShopCommentInfo info = getItem(position);
		holder.gridView.setTag(position);
		// The rating shows only when strRate is non-null, non-empty and not the text "null". For
		// example, "4.5" sets the bar to 4.5 and the label to 4.5 plus a suffix. Otherwise both
		// the bar and the label are hidden.
		if (info.strRate != null && !info.strRate.equals("")
				&& !info.strRate.equals("null")) {
			holder.ratingBar_shop.setVisibility(View.VISIBLE);
			holder.tv_score.setVisibility(View.VISIBLE);
			holder.ratingBar_shop.setRating(Common.parseFloat(info.strRate));
			holder.tv_score.setText(info.strRate + "分");
		} else {
			holder.ratingBar_shop.setVisibility(View.GONE);
			holder.tv_score.setVisibility(View.GONE);
		}
		holder.tv_productName.setText(info.strShopName);
		holder.tv_time.setText(Common.convertDateFormat(info.getPulishTime())
				+ "发出评论");
		if (info.getContent().equals("")) {
			holder.tv_content.setVisibility(View.GONE);
		} else {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(info.getContent());
		}

		if (!info.bReplay) {
			holder.layout_reply.setVisibility(View.GONE);
		} else {
			holder.layout_reply.setVisibility(View.VISIBLE);
			holder.tv_replyContent.setText("商家回复：" + info.strReplayContent);
		}
		// Hidden first because the row may be recycled from a comment that had images. It is shown
		// again below only if this comment has any.
		holder.layout_gridview.setVisibility(View.GONE);


		// 加载店铺图片
		ImageLoader.getInstance().displayImage(info.getImgShop(),
				holder.img_product, DisplayImageOptionsMgr.getDefaultOptions());

		if (info.getImgUrls() != null && info.getImgUrls().size() > 0) {
			holder.layout_gridview.setVisibility(View.VISIBLE);
			final int nW = Common.dip2px(context, 38);
			final int nHSpacing = Common.dip2px(context, 7);
			holder.gridView.setColumnWidth(nW);
			// The column count follows getTop2ImagUrls, so only that subset is drawn. Clicks below
			// still open the full getImgUrls list at the tapped index.
			holder.gridView.setNumColumns(info.getTop2ImagUrls().size());
			holder.gridView.setHorizontalSpacing(nHSpacing);
			MyGridAdapter adapter = new MyGridAdapter(info.getTop2ImagUrls(),
					context, R.layout.topic_img_item, nW);
			holder.gridView.setAdapter(adapter);
			// Posted so it runs after getView returns. It sizes the grid to fit its items exactly:
			// count × nW plus (count − 1) gaps. For example, with nW at 76 px, spacing at 14 px
			// and 2 items, the grid is 76×2 + 14 = 166 px wide and 76 px tall.
			holder.gridView.post(new Runnable() {

				@Override
				public void run() {
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
							nW * holder.gridView.getCount() + nHSpacing
									* (holder.gridView.getCount() - 1), nW);
					holder.gridView.setLayoutParams(param);
				}
			});

			// Set again on each bind so the listener captures this row's info rather than that of
			// the row the view was recycled from.
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Common.imageBrower(view.getContext(), position,
							info.getImgUrls());
				}
			});
		}

		return convertView;
	}

}
