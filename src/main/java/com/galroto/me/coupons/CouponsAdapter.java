/*
 * Binds a list of Coupons to rows inflated from item_coupons, reusing row views through a holder
 * stored in each view's tag. Each getView call fills the texts, then picks background and colours
 * from the coupon type, then overrides some of them from the coupon state, so the state styling
 * wins. Because rows are recycled, every styled view is set again on each bind rather than kept
 * from the previous coupon.
 */
package com.galroto.me.coupons;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galroto.bean.Coupons;
import com.wmw.c.R;

import java.util.List;

public class CouponsAdapter extends BaseAdapter {
	private List<Coupons> mList;
	private Context context;

	public CouponsAdapter(List<Coupons> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before any data exists.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Coupons getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items ahead of it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		// A new row is inflated with attachToRoot false, since the list attaches it itself. Its
		// child views are looked up once and kept in the holder.
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_coupons, parent, false);

			viewHolder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			viewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.tv_yuan = (TextView) convertView
					.findViewById(R.id.tv_yuan);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_beizhu = (TextView) convertView
					.findViewById(R.id.tv_beizhu);
			viewHolder.tv_validDate = (TextView) convertView
					.findViewById(R.id.tv_validDate);
			viewHolder.iv_state = (ImageView) convertView
					.findViewById(R.id.img_status);
			viewHolder.tv_sponsor = (TextView) convertView
					.findViewById(R.id.tv_sponsor);
			viewHolder.layout_coupon = convertView
					.findViewById(R.id.layout_coupon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		Coupons info = getItem(position);

		viewHolder.tv_title.setText(info.getTitle());
		viewHolder.tv_beizhu.setText(info.getBeizhu());
		viewHolder.tv_price.setText(info.getPrice());
		viewHolder.tv_type.setText(info.getType());
		// The suffix is appended even when the sponsor is empty; that case is hidden below.
		// Visibility is reset to VISIBLE first because a recycled row may have been hidden for an
		// earlier coupon.
		viewHolder.tv_sponsor.setText(info.getSponsor() + "发起 ");
		viewHolder.tv_sponsor.setVisibility(View.VISIBLE);
		if (info.getSponsor().isEmpty()) {
			// INVISIBLE keeps the view's space in the row, so the layout does not shift.
			viewHolder.tv_sponsor.setVisibility(View.INVISIBLE);
		}
		viewHolder.tv_validDate.setText(info.getValidDateStart() + "至"
				+ info.getValidDateEnd());

		// Type "礼品" gets the orange background and red tones, and every other type, including
		// unknown ones, gets the pink style. Both branches set the same four text colours, so a
		// recycled row is fully restyled.
		if (info.getType().equals("礼品")) {
			viewHolder.layout_coupon.setBackgroundResource(R.mipmap.bg_coupon_orange);
			viewHolder.tv_yuan.setTextColor(ContextCompat.getColor(convertView.getContext(),
					R.color.c_c80101));
			viewHolder.tv_price.setTextColor(ContextCompat.getColor(convertView.getContext(),
					R.color.c_c80101));
			viewHolder.tv_sponsor.setTextColor(ContextCompat.getColor(convertView.getContext(),
					R.color.c_c60000));
			viewHolder.tv_validDate.setTextColor(ContextCompat.getColor(convertView.getContext(),
					R.color.c_c60000));
		} else {
			viewHolder.layout_coupon.setBackgroundResource(R.mipmap.bg_coupon_pink);
			viewHolder.tv_yuan.setTextColor(ContextCompat.getColor(convertView.getContext(),
					R.color.c_db0062));
			viewHolder.tv_price.setTextColor(ContextCompat.getColor(convertView.getContext(),
					R.color.c_db0062));
			viewHolder.tv_sponsor.setTextColor(ContextCompat.getColor(convertView.getContext(),
					R.color.c_db0062));
			viewHolder.tv_validDate.setTextColor(ContextCompat.getColor(convertView.getContext(),
					R.color.c_db0062));
		}

		// State 0 keeps the type styling and shows the green icon. Any other state replaces the
		// background with gray and turns sponsor, date, price and currency text white, while
		// title, remark and type keep their colours.
		if (info.getState() == 0) {// set status
			viewHolder.iv_state.setBackgroundResource(R.mipmap.coupon_status_green);
		} else {
			viewHolder.layout_coupon.setBackgroundResource(R.mipmap.bg_coupon_gray);
			viewHolder.tv_sponsor.setTextColor(ContextCompat.getColor(convertView.getContext(),
					R.color.white));
			viewHolder.tv_validDate.setTextColor(ContextCompat.getColor(convertView.getContext(),
					R.color.white));
			viewHolder.tv_price.setTextColor(ContextCompat.getColor(convertView.getContext(),
					R.color.white));
			viewHolder.tv_yuan.setTextColor(ContextCompat.getColor(convertView.getContext(),
					R.color.white));

			// States 1 to 4 each pick their own icon. Any other non-zero state gets the gray
			// styling, but no icon is set here.
			if (info.getState() == 1) {
				viewHolder.iv_state.setBackgroundResource(R.mipmap.coupon_status_used);
			} else if (info.getState() == 2) {
				viewHolder.iv_state.setBackgroundResource(R.mipmap.coupon_status_gray);
			} else if (info.getState() == 3) {
				viewHolder.iv_state.setBackgroundResource(R.mipmap.coupon_status_xiajia);
			} else if (info.getState() == 4) {
				viewHolder.iv_state.setBackgroundResource(R.mipmap.coupon_status_disable);
			}
		}
		return convertView;
	}

	/**
	 * Holds the child views looked up once per inflated row, so rebinding skips repeated
	 * findViewById calls.
	 */
	private static class MyGridViewHolder {
		TextView tv_price;
		TextView tv_yuan;
		TextView tv_type;
		TextView tv_title;
		TextView tv_beizhu;
		ImageView iv_state;
		TextView tv_validDate;
		TextView tv_sponsor;
		View layout_coupon;
	}
}
