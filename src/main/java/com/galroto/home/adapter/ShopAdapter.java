/*
 * Binds a list of ShopInfo to shop rows, reusing each inflated row through a view holder stored in
 * the row's tag. Three flags fixed at construction show or hide the option bar, the favourite icon
 * and the comment-count block on every row. Click listeners for booking, chat and phone call are
 * attached once per inflated row. Each listener finds its ShopInfo by reading the position that
 * getView writes into the clicked view's tag on every bind, so a recycled row acts on the item it
 * currently shows.
 */
package com.galroto.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.ShopInfo;
import com.galroto.home.doctor.ChattingActivity;
import com.galroto.home.shop.PhoneCallPopupWindow;
import com.galroto.home.shop.YuyuePostActivity;
import com.galroto.regist.Checker;
import com.galroto.util.Common;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference, so later changes to it show up only after the adapter is told
	 * to refresh. A null list gives a count of zero.
	 */
	private List<ShopInfo> mListDoctor;
	/**
	 * These defaults matter only for the shorter constructors: the first keeps the favourite icon
	 * and comment count visible, and the second keeps the comment count visible.
	 */
	private boolean bShowOption = false;
	private boolean bShowFav = true;
	private boolean bShowCommentNum = true;

	public ShopAdapter(List<ShopInfo> ui, boolean _bShowOption,
			Context context) {// 引入数据源和上下文
		mLayoutInflater = LayoutInflater.from(context);
		mListDoctor = ui;
		bShowOption = _bShowOption;

	}

	public ShopAdapter(List<ShopInfo> ui, boolean _bShowOption,
			boolean _bShowFav, Context context) {// 引入数据源和上下文
		mLayoutInflater = LayoutInflater.from(context);
		mListDoctor = ui;
		bShowOption = _bShowOption;
		bShowFav = _bShowFav;
	}
	
	public ShopAdapter(List<ShopInfo> ui, boolean _bShowOption,
			boolean _bShowFav,boolean _bShowCommentNum, Context context) {// 引入数据源和上下文
		mLayoutInflater = LayoutInflater.from(context);
		mListDoctor = ui;
		bShowOption = _bShowOption;
		bShowFav = _bShowFav;
		bShowCommentNum = _bShowCommentNum;
	}

	/**
	 * Set in every constructor and used for all row inflation.
	 */
	private LayoutInflater mLayoutInflater;

	public int getCount() {// 有多少项Item
		return mListDoctor == null ? 0 : mListDoctor.size();
	}

	/**
	 * There is no bounds or null check, so positions must come from getCount or from the tags set
	 * in getView.
	 */
	public ShopInfo getItem(int position) {// 获得position这一项数据
		return mListDoctor.get(position);
	}

	public long getItemId(int position) {// 获得position的ID
		// The id is just the position, so it changes whenever the list order changes.
		return position;
	}

	private static class MyGridViewHolder {// 用来装载Item中的各个控件的标签，方便重复利用
		ImageView shopImg;
		ImageView imageView_fav_shop;
		TextView txtName;
		TextView textView_commentNum;
		TextView textView_pos;
		TextView tv_fav_num;
		TextView textView_distance;
		 TextView textView_rateShop;
		 RatingBar rateShop;
		 View tv_yuyue,tv_zixun;
		 View layout_option;
		 View layout_commentNum,img_newTip;
		 View layout_phoneCall;
	}

	public View getView(int position, View convertView, ViewGroup parent) {// position的View入口，返回某一个的View，须自己建立View中的Item布局
		MyGridViewHolder viewHolder = null;

		// Inflation, view lookup and listener wiring happen only for a new row; a recycled row
		// keeps all of them and only gets fresh data below.
		if (convertView == null) {

			viewHolder = new MyGridViewHolder();
			// Passing the parent with attachToRoot false applies the parent's layout params
			// without adding the row to the parent; the list adds it.
			convertView = mLayoutInflater.inflate(R.layout.item_home_shop,
					parent, false);
			
			viewHolder.textView_rateShop = (TextView) convertView
					.findViewById(R.id.textView_rateShop);
			viewHolder.rateShop = (RatingBar) convertView
					.findViewById(R.id.ratingBar_shop);
			viewHolder.shopImg = (ImageView) convertView
					.findViewById(R.id.imageView_shop_icon);
			viewHolder.imageView_fav_shop = (ImageView) convertView
					.findViewById(R.id.imageView_fav_shop);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.textView_name);
			viewHolder.textView_commentNum = (TextView) convertView
					.findViewById(R.id.textView_commentNum);
			viewHolder.textView_pos= (TextView) convertView
					.findViewById(R.id.textView_pos);
			viewHolder.tv_fav_num = (TextView) convertView
					.findViewById(R.id.tv_fav_num);
			viewHolder.textView_distance = (TextView) convertView
					.findViewById(R.id.textView_distance);
			  viewHolder.tv_yuyue = convertView.findViewById(R.id.tv_yuyue);
			  viewHolder.tv_zixun = convertView.findViewById(R.id.tv_zixun);
			  viewHolder.layout_option = convertView.findViewById(R.id.layout_option);
			  viewHolder.layout_commentNum = convertView.findViewById(R.id.layout_commentNum);
			  viewHolder.img_newTip =  convertView.findViewById(R.id.img_newTip);
			  viewHolder.layout_phoneCall =  convertView.findViewById(R.id.layout_phoneCall);
			  
			  // Booking goes ahead only when the login check passes. The tag holds the boxed
			  // position, which is turned back into an int through its string form.
			  viewHolder.tv_yuyue.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(Checker.checkLogin(v.getContext()))
						{
							int nPos = Common.parseInt(v.getTag().toString());
							ShopInfo info = getItem(nPos);
							Intent intent = new Intent(v.getContext(), YuyuePostActivity.class);
				    		intent.putExtra("shopInfo", info );
				    		v.getContext().startActivity(intent);
						}
					}
				});
			  
			  // The chat screen receives the ShopInfo under the key "doctorinfo", and only after a
			  // passing login check.
			  viewHolder.tv_zixun.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(Checker.checkLogin(v.getContext()))
						{
							int nPos = Common.parseInt(v.getTag().toString());
							ShopInfo info = getItem(nPos);
							Intent i = new Intent(v.getContext(), ChattingActivity.class);
							i.putExtra("doctorinfo", info);
							v.getContext().startActivity(i);
						}
					}
				});
			  
			  // A phone call needs no login. An empty phone list shows a toast instead of the
			  // popup.
			  viewHolder.layout_phoneCall.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ShopInfo info = getItem(Common.parseInt(v.getTag().toString()));
						if (info.getPhoneNoList().size() == 0) {
							ToastUtil.showLongToast(v.getContext(), "该商家暂未提供联系方式");
						} else {
							// The cast requires the row's context to be an Activity.
							final Activity act = (Activity) v.getContext();
							PhoneCallPopupWindow phoneCallWindow = new PhoneCallPopupWindow(act, info.getPhoneNoList());
							// Dismissal restores full opacity, so the background stays dimmed to
							// 0.6 only while the popup is open.
							phoneCallWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									Common.backgroundAlpha(act, 1.0f);
								}
							});
							Common.backgroundAlpha(act, 0.6f);
							phoneCallWindow.showPopupWindow(v);
						}
					}
				});
			  
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		// Tags are rewritten on every bind. For example, a row inflated for position 0 and
		// recycled for position 12 gets tag 12, so its listeners then open item 12.
		viewHolder.tv_yuyue.setTag(position);
		viewHolder.tv_zixun.setTag(position);
		viewHolder.layout_phoneCall.setTag(position);
		
		
		ShopInfo info = getItem(position);
		
		viewHolder.tv_fav_num.setText(info.getCollectCount());
		ImageLoader.getInstance().displayImage(
				info.getFirstIconUrl(), viewHolder.shopImg);
		viewHolder.rateShop.setRating(Common.parseFloat(info.getShopRate()));
		// Html.fromHtml lets the name and the position text carry inline markup.
		viewHolder.txtName.setText(Html.fromHtml(info.getName()));
		viewHolder.textView_distance.setText(info.getDistance());
		viewHolder.textView_pos.setText(Html.fromHtml(info.getPosition()));
		viewHolder.textView_rateShop.setText(info.getShopRate());
		// Visibility is set on every bind so recycled rows never keep an older state; all rows
		// share the same flags.
		viewHolder.layout_option.setVisibility(bShowOption ? View.VISIBLE : View.GONE);
		viewHolder.imageView_fav_shop.setVisibility(bShowFav ? View.VISIBLE : View.GONE);
		viewHolder.layout_commentNum.setVisibility(bShowCommentNum ? View.VISIBLE : View.GONE);
		// The count is joined directly with the suffix "条评价" (reviews).
		viewHolder.textView_commentNum.setText(info.getCommentCount() + "条评价");
		
		return convertView;
	}

}
