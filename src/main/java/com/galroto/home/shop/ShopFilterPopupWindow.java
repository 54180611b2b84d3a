/*
 * Drop-down popup that lists either distance options or shop-type options, chosen by the
 * constructor flag. Tapping a row stores its text in the public strFilter and closes the popup, so
 * callers read strFilter after dismissal. showPopupWindow toggles the window and highlights the
 * current choice each time it opens.
 */
package com.galroto.home.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galroto.util.Common;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopFilterPopupWindow extends PopupWindow {
	/** 布局对应的view */
	private View conentView;
	
	/**
	 * Holds the displayed text of the chosen row. initView sets it to the first option, the "all"
	 * entry.
	 */
	public String strFilter = "";
	private FilterAdapter adapter;
	List<String> listData = new ArrayList<String>();
	
	String[] filterArrDistance = { "全部距离", "1KM", "3KM", "5KM", "10KM", "15KM" };
	String[] filterArrType = { "全部类型", "药妆店", "美容店", "专卖店", "医美店" };
	
	private boolean bDistance;
	
	/**
	 * bDistance must be set before initView runs, because initView picks the option list from it.
	 */
	public ShopFilterPopupWindow(Activity context, boolean _bDistance) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popwindow_shop_filter, null);
		
		bDistance = _bDistance;
		
		// 分辨率
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int widthPixels = metric.widthPixels;
		
		setContentView(conentView);
		// The width is fixed in dp, and the height follows the list content.
		setWidth(Common.dip2px(context, 115.8f));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable, with the background drawable set below, lets a tap
		// outside close the popup.
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// 设置透明背景
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
		setBackgroundDrawable(dw);
		
		initView();
	}
	
	private void initView() {
		ListView lv_filter = (ListView) conentView.findViewById(R.id.lv_filter);
		lv_filter.setDivider(new ColorDrawable(
				conentView.getResources().getColor(R.color.c_000000)));
		lv_filter.setDividerHeight(Common.dip2px(conentView.getContext(), 0.83f));
		
		if (bDistance) {
			// Arrays.asList gives a fixed-size list backed by the array, which is enough because
			// the options are only read.
			listData = Arrays.asList(filterArrDistance);
		} else {
			listData = Arrays.asList(filterArrType);
		}
		strFilter = listData.get(0);
		adapter = new FilterAdapter(listData, conentView.getContext());
		lv_filter.setAdapter(adapter);
		lv_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// No listener is notified here; the choice is only visible through strFilter once
				// the popup is dismissed.
				strFilter = listData.get(position);
				dismiss();
			}
		});
	}
	
	public void showPopupWindow(View parent) {
		if (!isShowing()) {
			adapter.setCurrentSel(strFilter);
			// The x offset centres the popup under the anchor. For a 300px popup and a 100px
			// anchor it is -(150 - 50) = -100, so the popup starts 100px left of the anchor.
			showAsDropDown(parent, -(getWidth() / 2 - parent.getWidth() / 2), 0);
		} else {
			dismiss();
		}
	}
}
