/*
 * Shows a preview of a shop's user comments, and can also build a preview of its topics, each list
 * ending in an optional footer that opens the full list. onCreateView builds a one-page pager and
 * requests page 1 of the comments. Server callbacks turn each response into a handler message: 27
 * for comments, 1 for topics, and 45 with error JSON on failure. dispatchHandler parses the
 * response, trims the list and rebuilds the matching LinearLayout. Both previews share the
 * bShowMore flag, so the response handled last decides whether the next footer is added.
 */
package com.galroto.home.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.actionbar.BaseFragment;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.bean.TopicInfo;
import com.galroto.circle.adapter.MyGridAdapter;
import com.galroto.product.ProductShareListActivity;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.widget.CircleImageView;
import com.galroto.widget.NoScrollGridView;
import com.galroto.widget.WrapContentHeightViewPager;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class TopicAndCommentFragment extends BaseFragment implements
		DataFromServer.OnDataFromServerFinishListener {

	/**
	 * Title views in pager-position order: index 0 is tv_product and index 1 is tv_server. Both
	 * TitleClickListener and the page listener rely on this order.
	 */
	private List<TextView> listTextView = new ArrayList<TextView>();
	private List<View> listSplitView = new ArrayList<View>();
	/**
	 * view1 receives topic rows and view2 receives comment rows; only view2 is put in the pager's
	 * page list.
	 */
	private LinearLayout view1;
	private LinearLayout view2;
	public View view;
	/**
	 * The host must set this before onCreateView runs, because the comment request reads its ID
	 * there. It is also passed to the full-list activity and gates whether shop replies are shown.
	 */
	public ShopInfo shopInfo;
	private WrapContentHeightViewPager vp;
	/**
	 * The title currently disabled to mark it as selected; it stays null until the first click.
	 */
	private View currentSelView;
	private List<TopicInfo> topicList = new ArrayList<TopicInfo>();
	private List<ShopCommentInfo> commentList = new ArrayList<ShopCommentInfo>();
	/**
	 * Only index 0 is read, in case 1, and no code shown here changes either entry.
	 */
	private int[] nCurrentPage = { 0, 0 };
	/**
	 * A 7dp gap in pixels, used both as the grid spacing and in the grid width sums.
	 */
	private int nSpacing = 0;
	/**
	 * Decides whether addFooterView appends the full-list link; it is rewritten by every list
	 * response before that list's layout is rebuilt.
	 */
	private boolean bShowMore = true;
	private LayoutInflater mInflater;

	List<View> views;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mInflater and view must be assigned before InitTextView and newLinearLayout run, because
		// both read view or view.getContext().
		mInflater = inflater;
		view = inflater.inflate(R.layout.activity_shop_share_new, container,
				false);
		view.findViewById(R.id.layout_01).setVisibility(View.GONE);
		nSpacing = Common.dip2px(view.getContext(), 7);

		// Runs before the request below, which passes getHandler() to receive its reply.
		initHandler();
		InitTextView();
		views = new ArrayList<View>();

		view1 = newLinearLayout();
		view2 = newLinearLayout();

		views.add(view2);

		vp = (WrapContentHeightViewPager) view.findViewById(R.id.vp_type);
		// 给ViewPager填充数据 （PagerAdapter）
		PagerAdapterType adapter = new PagerAdapterType(views);
		vp.setAdapter(adapter);

		// Keeps the titles in step with swipes by replaying a click on the title at the new
		// position.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The click calls setCurrentItem with the page that is already current, so this
				// does not fire onPageSelected again and cannot loop.
				listTextView.get(position).performClick();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The request goes out before a title is selected; the comment rows appear only when
		// message 27 is handled.
		getCommentShareInShop();
		// Marks the second title as selected by disabling it, through the same path as a user tap.
		listTextView.get(1).performClick();
		return view;
	}

	private LinearLayout newLinearLayout() {
		LinearLayout layout = new LinearLayout(view.getContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);// 直向
		layout.setBackgroundColor(Color.WHITE);
		return layout;
	}

	/**
	 * Hands out the same prebuilt view objects instead of inflating pages, so each view must have
	 * no parent when instantiateItem adds it.
	 */
	class PagerAdapterType extends PagerAdapter {
		private List<View> views;

		public PagerAdapterType(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself, so identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = views.get(position);
			// Removes the view without discarding it, so instantiateItem can add the same view
			// again later.
			container.removeView(view);
		}

	}

	private void InitTextView() {
		listTextView.add((TextView) view.findViewById(R.id.tv_product));
		listTextView.add((TextView) view.findViewById(R.id.tv_server));

		listSplitView.add((View) view.findViewById(R.id.textView1));
		listSplitView.add((View) view.findViewById(R.id.textView2));

		for (int i = 0; i < listTextView.size(); i++) {
			listTextView.get(i).setOnClickListener(new TitleClickListener(i));
		}
	}

	/**
	 * Uses the disabled state as the selection marker: the newly tapped title is disabled and the
	 * previous one re-enabled. Tapping the already selected title changes nothing but still sets
	 * the page.
	 */
	public class TitleClickListener implements View.OnClickListener {
		private int index = 0;

		public TitleClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if (currentSelView == null) {
				currentSelView = v;
				v.setEnabled(false);
			} else {
				if (currentSelView != v) {
					currentSelView.setEnabled(true);
					v.setEnabled(false);
					currentSelView = v;
				}
			}
			vp.setCurrentItem(index);
		}
	}

	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	/**
	 * Handles only the comment request, which passes this fragment as its listener. Success is
	 * forwarded as message 27; failure is forwarded as message 45 carrying the extracted error
	 * JSON.
	 */
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 27);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	/**
	 * Rebuilds view2 from commentList by inflating one item_comment row per entry, then appends
	 * the footer if bShowMore is set. Removing all views first keeps rows from piling up across
	 * responses.
	 */
	private void addCommentToLinearLayout() {
		view2.removeAllViews();
		for (int index = 0; index < commentList.size(); index++) {
			final ShopCommentInfo mTopicInfo = commentList.get(index);
			View v = mInflater.inflate(R.layout.item_comment, null);
			View layout_gridview = v.findViewById(R.id.layout_gridview);
			final NoScrollGridView gridView = (NoScrollGridView) v
					.findViewById(R.id.gridView);
			CircleImageView imgUserHead = (CircleImageView) v
					.findViewById(R.id.imageButton1);
			TextView mUserName = (TextView) v
					.findViewById(R.id.textView_username);
			TextView mTime = (TextView) v.findViewById(R.id.textView_time);
			TextView textView_content = (TextView) v
					.findViewById(R.id.textView_content);

			TextView textView_rate = (TextView) v.findViewById(R.id.textView_rate);
			RatingBar ratingBar_shop = (RatingBar)v.findViewById(R.id.ratingBar_shop);
			View layout_reply = v
					.findViewById(R.id.layout_reply);
			TextView textView_timeReply = (TextView) v
					.findViewById(R.id.textView_timeReply);
			TextView textView_contentReply = (TextView) v
					.findViewById(R.id.textView_contentReply);
			
			// Only shop comments show a rating. strRate feeds the bar through Common.parseFloat
			// and is also shown as text with a score unit appended.
			if(mTopicInfo.bShop){
				ratingBar_shop.setVisibility(View.VISIBLE);
				textView_rate.setVisibility(View.VISIBLE);
				ratingBar_shop.setRating(Common.parseFloat(mTopicInfo.strRate));
				textView_rate.setText(mTopicInfo.strRate +"分");
			}else{
				ratingBar_shop.setVisibility(View.GONE);
				textView_rate.setVisibility(View.GONE);
			}
			// In debug builds every comment is forced to show a reply with fixed sample text, so
			// the reply layout can be checked without server data.
			if (DataConvert.bDebug) {
				mTopicInfo.bReplay = true;
				mTopicInfo.strReplayContent = "手机百度客户端是百度旗下最权威专业的搜索客户端，是三分之一中国人的搜索首选，你的装机必备软件。依托百度独有加速技术，打造最快的手机搜索利。手机百度客户端是百度旗下最权威专业的搜索客户端，是三分之一中国人的搜索首选，你的装机必备软件。依托百度独有加速技术，打造最快的手机搜索利。手机百度客户端是百度旗下最权威专业的搜索客户端，是三分之一中国人的搜索首选，你的装机必备软件。依托百度独有加速技术，打造最快的手机搜索利。";
			}

			if (!mTopicInfo.bReplay) {
				layout_reply.setVisibility(View.GONE);
			} else {
				// With no shopInfo the reply layout's visibility is left as the item layout
				// inflates it.
				if (shopInfo != null) {
					layout_reply.setVisibility(View.VISIBLE);
					textView_timeReply.setText(mTopicInfo.strReplayTime);
					// An empty reply text hides only the text line, while the reply time is still
					// shown. The text goes through Html.fromHtml, so markup in the reply is
					// rendered.
					if (!mTopicInfo.strReplayContent.equals("")) {
						textView_contentReply.setVisibility(View.VISIBLE);
						textView_contentReply
								.setText(Html
										.fromHtml("商家回复："
												+ mTopicInfo.strReplayContent));
					} else {
						textView_contentReply.setVisibility(View.GONE);
					}
				}
			}

			mUserName.setText(mTopicInfo.getName());
			// Comments show a reformatted time with a suffix, whereas topic rows show the raw
			// publish time.
			mTime.setText(Common.convertDateFormat(mTopicInfo.getPulishTime())
					+ "发出评论");
			if (!mTopicInfo.getContent().equals("")) {
				textView_content.setVisibility(View.VISIBLE);
				textView_content.setText(mTopicInfo.getContent());
			} else {
				textView_content.setVisibility(View.GONE);
			}

			// Hidden by default and shown only when the comment has at least one image URL.
			layout_gridview.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(mTopicInfo.getHeadImg(),
					imgUserHead, DisplayImageOptionsMgr.getDisplayHeadOptions());

			if (mTopicInfo.getImgUrls() != null
					&& mTopicInfo.getImgUrls().size() > 0) {
				layout_gridview.setVisibility(View.VISIBLE);
				// Comment thumbnails are a fixed 38dp square, while the column count comes from
				// getTop2ImagUrls() rather than from the full URL list.
				final int nW = Common.dip2px(view.getContext(), 38);
				gridView.setColumnWidth(nW);
				gridView.setNumColumns(mTopicInfo.getTop2ImagUrls().size());
				gridView.setHorizontalSpacing(nSpacing);
				MyGridAdapter adapter = new MyGridAdapter(
						mTopicInfo.getTop2ImagUrls(), view.getContext(),
						R.layout.topic_img_item, nW);
				gridView.setAdapter(adapter);

				// The resize is posted so it runs after the grid's current layout pass. The
				// RelativeLayout params require the grid's parent to be a RelativeLayout. Width is
				// nW per cell plus nSpacing between cells: with nW 114 and nSpacing 21, two cells
				// give 114*2+21 = 249 px wide and 114 px high.
				gridView.post(new Runnable() {
					@Override
					public void run() {
						RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
								nW * gridView.getCount() + nSpacing
										* (gridView.getCount() - 1), nW);
						gridView.setLayoutParams(param);
					}
				});
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Opens the full getImgUrls() list at the tapped position, even though the
						// grid shows at most the top two images.
						Common.imageBrower(view.getContext(), position,
								mTopicInfo.getImgUrls());
					}
				});
			}

			view2.addView(v);
		}
		addFooterView(view2);
	}

	/**
	 * Appends the full-list link only when bShowMore is true. Both previews start
	 * ProductShareListActivity with the same shopInfo and type "1".
	 */
	private void addFooterView(LinearLayout layout) {
		if (bShowMore) {
			View viewFooter = mInflater.inflate(R.layout.layout_more_for_shop,
					null);
			((TextView) viewFooter.findViewById(R.id.tv_loadmore))
					.setText("全部精彩评论");
			viewFooter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(v.getContext(),
							ProductShareListActivity.class);
					i.putExtra("shopInfo", shopInfo);
					i.putExtra("type", "1");
					startActivity(i);

				}
			});
			layout.addView(viewFooter);
		}
	}

	/**
	 * Rebuilds view1 from topicList, with a row that opens topic details on tap, followed by a 1px
	 * divider per topic and then the optional footer.
	 */
	private void addTopicToLinearLayout() {

		view1.removeAllViews();
		for (final TopicInfo mTopicInfo : topicList) {
			View convertView = mInflater.inflate(R.layout.circle_home_item,
					null);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Common.startTopicDeatilActivity(v.getContext(), mTopicInfo);
				}
			});
			View layout_pos = convertView.findViewById(R.id.layout_pos);
			TextView textView_position = (TextView) convertView
					.findViewById(R.id.textView_position);
			View imageView_jin = convertView.findViewById(R.id.imageView_jin);

			View layout_gridview = convertView.findViewById(R.id.layout_gridview);
			final NoScrollGridView gridView = (NoScrollGridView) convertView
					.findViewById(R.id.gridView);
			CircleImageView imgUserHead = (CircleImageView) convertView
					.findViewById(R.id.imageButton1);
			TextView mUserName = (TextView) convertView
					.findViewById(R.id.textView_username);
			TextView mTime = (TextView) convertView
					.findViewById(R.id.textView_time);
			TextView textView_content = (TextView) convertView
					.findViewById(R.id.textView_content);
			TextView textView_numZan = (TextView) convertView
					.findViewById(R.id.textView_numZan);
			TextView textView_numView = (TextView) convertView
					.findViewById(R.id.textView_numView);
			TextView textView_numComment = (TextView) convertView
					.findViewById(R.id.textView_numComment);

			if (mTopicInfo.isJin) {
				imageView_jin.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the badge's space, so rows stay aligned whether or not the badge
				// is shown.
				imageView_jin.setVisibility(View.INVISIBLE);
			}

			mUserName.setText(mTopicInfo.getName());
			mTime.setText(mTopicInfo.getPulishTime());
			if (!mTopicInfo.getContent().equals("")) {
				textView_content.setVisibility(View.VISIBLE);
				textView_content.setText(mTopicInfo.getContent());
			} else {
				textView_content.setVisibility(View.GONE);
			}

			textView_numZan.setText(mTopicInfo.getNumZan());
			textView_numView.setText(mTopicInfo.getNumView());
			textView_numComment.setText(mTopicInfo.getNumComment());

			layout_gridview.setVisibility(View.GONE);
			// The literal text "null" is treated like an empty position and hides the position
			// row.
			if (mTopicInfo.getPos().equals("")
					|| mTopicInfo.getPos().equals("null")) {
				layout_pos.setVisibility(View.GONE);
			} else {
				layout_pos.setVisibility(View.VISIBLE);
				textView_position.setText(mTopicInfo.getPos());
			}

			ImageLoader.getInstance().displayImage(mTopicInfo.getHeadImg(),
					imgUserHead, DisplayImageOptionsMgr.getDisplayHeadOptions());
			if (mTopicInfo.getImgUrls() != null
					&& mTopicInfo.getImgUrls().size() > 0) {
				layout_gridview.setVisibility(View.VISIBLE);
				// Each cell is half of the screen width minus 17dp padding on each side and one
				// gap. For a 1080 px screen with 51 px padding and a 21 px gap, nW is 1080-102-21
				// = 957, cells are 478 px, and two cells span 478*2+21 = 977 px.
				final int nW = Common.getDisplayMetrics(getActivity()).widthPixels
						- Common.dip2px(view.getContext(), 17) * 2 - nSpacing;
				gridView.setColumnWidth(nW / 2);
				gridView.setNumColumns(mTopicInfo.getTop2ImagUrls().size());
				gridView.setHorizontalSpacing(nSpacing);
				MyGridAdapter adapter = new MyGridAdapter(
						mTopicInfo.getTop2ImagUrls(), view.getContext(),
						R.layout.topic_img_item, nW / 2);
				gridView.setAdapter(adapter);
				gridView.post(new Runnable() {
					@Override
					public void run() {
						RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
								nW / 2 * gridView.getCount() + nSpacing
										* (gridView.getCount() - 1), nW / 2);
						gridView.setLayoutParams(param);
					}
				});
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Common.imageBrower(view.getContext(), position,
								mTopicInfo.getImgUrls());
					}
				});
			}
			view1.addView(convertView);

			// An empty 1px-high TextView serves as the row divider.
			TextView t = new TextView(view.getContext());
			t.setLayoutParams(new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1));
			view1.addView(t);
		}

		addFooterView(view1);
	}

	/**
	 * Message 1 carries topic JSON and message 27 carries comment JSON, both under the "ret" key.
	 * Message 45 is not handled in this switch.
	 */
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1: {
			String strJson = msg.getData().getString("ret");
			List<TopicInfo> listRet = DataConvert.getTopicInfoList(strJson,
					false);
			// topicList is cleared before the page check, so the list is replaced on every
			// response.
			topicList.clear();

			int nIndex = 0;
			if (nCurrentPage[nIndex] == 0) {
				topicList.clear();
			}

			// Keeps at most two topics. The footer is shown only when the server returned more
			// than two, for example 3 returned gives 2 shown plus the footer.
			if (listRet.size() > 0) {
				if (listRet.size() >= 2) {
					topicList.addAll(listRet.subList(0, 2));
				} else {
					topicList.addAll(listRet);
				}
			}

			if (listRet.size() <= 2) {
				bShowMore = false;
			} else {
				bShowMore = true;
			}
			addTopicToLinearLayout();
			break;
		}
		case 27: {
			String strJson = msg.getData().getString("ret");
			List<ShopCommentInfo> listRet = DataConvert
					.getShopCommentList(strJson);
			// An empty comment list hides the whole fragment view, and any later non-empty
			// response shows it again.
			if(listRet.size()==0){
				view.setVisibility(View.GONE);
			}else{
				view.setVisibility(View.VISIBLE);
			}
			commentList.clear();
			// Keeps only the first comment; with 2 or more returned the footer is shown, and with
			// 0 or 1 it is not.
			if (listRet.size() >= 1) {
				commentList.addAll(listRet.subList(0, 1));
			} else {
				commentList.addAll(listRet);
			}

			if (listRet.size() <= 1) {
				bShowMore = false;
			} else {
				bShowMore = true;
			}
			addCommentToLinearLayout();
			break;
		}
		}

	}

	public void getTopicShareInShop() {
		// shopInfo must be set before this is called; asks for page 1. The diary list has its own
		// listener, so it reaches case 1 and not the comment list's case 27.
		DataFromServer.getTopicShareInShop(getHandler(), view.getContext(),
				shopInfo.getID(), 1, new DataFromServer.OnDataFromServerFinishListener() {
					@Override
					public void OnDataFromServerFinish(int nReqCode, String strRet) {
						if (DataConvert.getSucessFlag(strRet)) {
							Common.sendMessage(getHandler(), strRet, 1);
						} else {
							Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
						}
					}
				});
	}

	/**
	 * Requests page 1 of the comments with this fragment as the listener, so the reply arrives as
	 * message 27 or 45. shopInfo and view must already be set.
	 */
	public void getCommentShareInShop() {
		DataFromServer.getCommentShareInShop(getHandler(), view.getContext(),
				shopInfo.getID(), 1, this);
	}

	/**
	 * Refresh and load-more do nothing; each list is fetched only as page 1.
	 */
	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void netErrorReLoad() {

	}
}
