/*
 * Popup listing phone numbers that the user can call. Tapping a number on API 23 or later first
 * checks CALL_PHONE. If it is missing, the popup asks the activity for it with request code 16 and
 * stays open, so the user has to tap again once it is granted; otherwise it dials and closes.
 * Width is the screen width minus 37dp on each side, capped at 267dp; height wraps the content.
 * showPopupWindow toggles between showing and hiding.
 */
package com.galroto.home.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.galroto.util.Common;
import com.galroto.widget.NoScrollListView;
import com.wmw.c.R;

import java.util.List;

/**
 * phone no list popup
 */
public class PhoneCallPopupWindow extends PopupWindow {
	private View conentView;
	private NoScrollListView lv_phoneNo;
	private PhoneNoListAdapter mAdapter;
	private int nMenuWidth = 267;
	private int nMargin = 37;

	@SuppressWarnings("deprecation")
    public PhoneCallPopupWindow(final Activity context, final List<String> listPhoneNo) {
		LayoutInflater myInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = myInflater.inflate(R.layout.dialog_phone_call, null);
		setContentView(conentView);

		// init listview
		lv_phoneNo = (NoScrollListView) conentView.findViewById(R.id.lv_phoneNo);
		mAdapter = new PhoneNoListAdapter(listPhoneNo, context);
		lv_phoneNo.setAdapter(mAdapter);
		lv_phoneNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {				
				if (Build.VERSION.SDK_INT >= 23) {
					if (context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						// The permission result goes to the activity's onRequestPermissionsResult
						// with code 16; this handler returns without dialing.
						context.requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 16);
						return;
					}
				}
				// arg2 is the tapped row, indexing the same list the adapter was built from.
				Common.launchPhoneCall(v.getContext(), listPhoneNo.get(arg2));
				dismiss();
			}
		});

		// cancel
		View layout_cancel = conentView.findViewById(R.id.layout_cancel);
		layout_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		// window size
		int nWidth = Common.getDisplayMetrics(context).widthPixels- Common.dip2px(context, nMargin) * 2;
		if (nWidth > Common.dip2px(context, nMenuWidth))
			nWidth = Common.dip2px(context, nMenuWidth);
		setWidth(nWidth);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup receive key events such as back.
		setFocusable(true);
		update();
		ColorDrawable dw = new ColorDrawable();
		dw.setColor(conentView.getResources().getColor(R.color.transparent));
		setBackgroundDrawable(dw);
	}

	public void showPopupWindow(View parent) {
		// A second call while it is visible hides it instead of showing it again.
		if (!this.isShowing()) {
			showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
