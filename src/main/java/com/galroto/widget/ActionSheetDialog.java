/*
 * Builds a bottom-aligned dialog of text rows in code. builder() must run first, because it
 * creates the dialog and layout that every other method uses. Item rows come next, then
 * setSheetItems adds the cancel row, then show. Every row closes the dialog when tapped.
 */
package com.galroto.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 底部弹出的选项列表，末尾是“取消” */
public class ActionSheetDialog {
	private final Context context;
	private Dialog dialog;
	private LinearLayout layout;

	public enum SheetItemColor {
		/**
		 * Opaque ARGB blue.
		 */
		Blue(0xFF037BFF);

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The gray shows through each white row's 1-pixel top margin and draws the dividers.
		layout.setBackgroundColor(Color.LTGRAY);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Full screen width at the bottom, only as tall as the rows.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** which 从 1 开始，按添加顺序 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The position is fixed when the row is added: the first item gets 1, the second 2. A
		// cancel row added earlier would shift these by one.
		final int which = layout.getChildCount() + 1;
		addRow(strItem, color.color).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dialog closes.
				listener.onClick(which);
				dialog.dismiss();
			}
		});
		return this;
	}

	/** 选项加完后加上“取消” */
	public void setSheetItems() {
		addRow("取消", Color.BLACK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private TextView addRow(String strText, int color) {
		TextView tv = new TextView(context);
		// 15dp in pixels, for example 30 at density 2.
		int p = (int) (15 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(p, p, p, p);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setTextColor(color);
		tv.setText(strText);
		tv.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = 1;
		layout.addView(tv, lp);
		return tv;
	}

	public void show() {
		dialog.show();
	}
}
