/*
 * Draws each coupon of a shared list as a card whose colours and take button depend on the
 * coupon's type and takeable state. Take-button clicks are passed to an OnTakeYHQClickListener as
 * a coupon id. The adapter reads the caller's list by reference, so callers change that list and
 * call notifyDataSetChanged to redraw it.
 */
package com.galroto.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galroto.bean.Coupons;
import com.wmw.c.R;

import java.util.List;

/**
 * 优惠券列表，样式与ShopYHQFragment中的优惠券相同；领取按钮交给OnTakeYHQClickListener处理
 */
public class HomeYHQListAdapter extends BaseAdapter {

	/**
	 * Implemented by the hosting screen; onTakYHQClick receives the id of the coupon whose take
	 * button was pressed.
	 */
	public interface OnTakeYHQClickListener {
		void onTakYHQClick(String couponId);

		void setVisibility(boolean bShow);
	}

	private List<Coupons> mList;
	private LayoutInflater mInflater;
	private OnTakeYHQClickListener mListener;

	public HomeYHQListAdapter(List<Coupons> list, Context context, OnTakeYHQClickListener listener) {
		mList = list;
		mInflater = LayoutInflater.from(context);
		mListener = listener;
	}

	public int getCount() {
		return mList.size();
	}

	public Coupons getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The position also serves as the id, so ids shift whenever the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		// Recycled rows are reused as they are, so every text, colour, background and listener
		// below is set again for each position.
		if (v == null)
			v = mInflater.inflate(R.layout.item_home_all_yhq, parent, false);
		final Coupons info = getItem(position);
		TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
		TextView tv_validDate = (TextView) v.findViewById(R.id.tv_validDate);
		TextView tv_yuan = (TextView) v.findViewById(R.id.tv_yuan);
		TextView tv_sponsor = (TextView) v.findViewById(R.id.tv_sponsor);
		TextView tv_take = (TextView) v.findViewById(R.id.tv_takeYhq);
		View layout_take = v.findViewById(R.id.layout_takeYhq);

		// 礼品券橙色，其他粉色；已抢完整张变灰，已领取只有按钮变灰
		boolean bGift = info.getType().equals("礼品");
		// Defaults for an available coupon: type "礼品" (gift) picks the orange set and any other
		// type picks pink.
		int nBg = bGift ? R.mipmap.bg_coupon_orange : R.mipmap.bg_coupon_pink;
		int nTake = bGift ? R.drawable.btn_coupon_take_orange : R.drawable.btn_coupon_take_pink;
		int nPriceColor = bGift ? R.color.c_c80101 : R.color.c_db0062;
		int nTextColor = bGift ? R.color.c_c60000 : R.color.c_db0062;
		// Takeable "-1" turns the whole card grey and the text white, "0" turns only the button
		// grey, and any other value keeps the coloured card with the take label.
		if (info.getTakeable().equals("-1")) {
			tv_take.setText(R.string.yhq_take_dis_nomore);
			nBg = R.mipmap.bg_coupon_gray;
			nTake = R.mipmap.bg_coupon_take_gray;
			nPriceColor = nTextColor = R.color.white;
		} else if (info.getTakeable().equals("0")) {
			tv_take.setText(R.string.yhq_take_dis);
			nTake = R.mipmap.bg_coupon_take_gray;
		} else {
			tv_take.setText(R.string.yhq_take);
		}
		// Only exactly "1" enables the button, so a value other than "-1", "0" or "1" shows the
		// take label on a disabled button.
		layout_take.setEnabled(info.getTakeable().equals("1"));
		v.findViewById(R.id.layout_main).setBackgroundResource(nBg);
		layout_take.setBackgroundResource(nTake);
		tv_yuan.setTextColor(ContextCompat.getColor(v.getContext(), nPriceColor));
		tv_price.setTextColor(ContextCompat.getColor(v.getContext(), nPriceColor));
		tv_sponsor.setTextColor(ContextCompat.getColor(v.getContext(), nTextColor));
		tv_validDate.setTextColor(ContextCompat.getColor(v.getContext(), nTextColor));

		((TextView) v.findViewById(R.id.tv_type)).setText(info.getType());
		tv_price.setText(info.getPrice());
		((TextView) v.findViewById(R.id.tv_title)).setText(String.valueOf(info.getTitle()));
		((TextView) v.findViewById(R.id.tv_beizhu)).setText(info.getBeizhu());
		tv_sponsor.setText(info.getSponsor() + "发起 ");
		// INVISIBLE rather than GONE keeps the space, so rows line up whether or not a sponsor is
		// set.
		tv_sponsor.setVisibility(info.getSponsor().isEmpty() ? View.INVISIBLE : View.VISIBLE);
		tv_validDate.setText(String.format("%s至 %s", info.getValidDateStart(), info.getValidDateEnd()));
		((TextView) v.findViewById(R.id.tv_geted)).setText(String.format("已领取%d", info.getGetedPecent()) + "%");
		((TextView) v.findViewById(R.id.tv_limit)).setText("每人限领" + info.getLimit() + "张");
		((ProgressBar) v.findViewById(R.id.progress_geted)).setProgress(info.getGetedPecent());

		// A new listener is set on every bind so that a recycled button reports this row's coupon,
		// not the one it showed before.
		layout_take.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mListener.onTakYHQClick(info.getCouponId());
			}
		});
		return v;
	}
}
