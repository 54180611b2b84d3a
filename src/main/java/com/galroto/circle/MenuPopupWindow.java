/*
 * A 400×200 drop-down menu inflated from menu_setting, with a home entry and a report entry. The
 * host Activity must implement OnMenuClickListener because the constructor casts to it; a
 * confirmed report reaches it as onMenuClick(1). Tapping report dismisses the popup, then either
 * shows a toast that a report was already made or, when logged in or when DataConvert.bDebug is
 * set, shows a confirm dialog that is built once and reused. Which branch runs depends on the
 * label that showPopupWindow set from bJubao, and showPopupWindow also toggles the menu between
 * shown and dismissed.
 */
package com.galroto.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galroto.regist.Checker;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

public class MenuPopupWindow extends PopupWindow {

	private View conentView;
	private OnMenuClickListener listener;
	/**
	 * Sizes in pixels; nMenuWidth also sets the horizontal offset in showPopupWindow.
	 */
	private int nMenuWidth = 400;
	private int nMenuHeight = 200;
	AlertDialog alertDialogExit;
	private TextView tv_jubao;

	public MenuPopupWindow(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.menu_setting, null);
		// Throws ClassCastException if the activity does not implement OnMenuClickListener.
		listener = (OnMenuClickListener) context;
		this.setContentView(conentView);
		this.setWidth(nMenuWidth);
		this.setHeight(nMenuHeight);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.update();
		ColorDrawable dw = new ColorDrawable();
		dw.setColor(ContextCompat.getColor(conentView.getContext(), R.color.skinanalyse_top));
		// An alpha of 30 out of 255 leaves only a faint tint of the skinanalyse_top color.
		dw.setAlpha(30);
		this.setBackgroundDrawable(dw);
		initEvent();
	}

	public void initEvent() {
		TextView tv_home = (TextView) conentView.findViewById(R.id.tv_home);
		tv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.gotoHome(v.getContext());
			}
		});
		tv_jubao = (TextView) conentView.findViewById(R.id.tv_jubao);
		tv_jubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuPopupWindow.this.dismiss();
				// The label text is the only record of a prior report; it is set on each
				// showPopupWindow call.
				if(tv_jubao.getText().toString().equals("已举报")){
					ToastUtil.showLongToast(v.getContext(), "您已经举报过了。");
				}else{
					if (Checker.checkLogin(v.getContext())||DataConvert.bDebug) {
						comfirmCancelPublish();
					}
				}
			}
		});
	}
	/**
	 * Shared by the cancel and OK buttons; both close the dialog, and only OK forwards menu id 1.
	 */
	View.OnClickListener listenerJubao = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			alertDialogExit.dismiss();
			if (v.getId() == R.id.textView_ok) {
				listener.onMenuClick(1);
			}
		}
	};

	private void comfirmCancelPublish() {
		// The dialog is created on first use and kept, so later confirmations reuse it along with
		// its listeners.
		if (alertDialogExit == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					conentView.getContext());
			View layout = LayoutInflater.from(conentView.getContext()).inflate(
					R.layout.dialog_exit_publish, null);
			builder.setView(layout);
			((TextView) layout.findViewById(R.id.textView_tip)).setText("您确定要举报?");
			layout.findViewById(R.id.textView_cancel).setOnClickListener(
					listenerJubao);
			layout.findViewById(R.id.textView_ok).setOnClickListener(
					listenerJubao);
			alertDialogExit = builder.create();
		}
		alertDialogExit.show();
	}

	public void showPopupWindow(View parent,boolean bJubao) {
		if (!this.isShowing()) {
			if(bJubao){
				tv_jubao.setText("已举报");
			}else{
				tv_jubao.setText("举报");
			}
			// An offset of -(400-130) = -270 places the menu's left edge 270 px left of the
			// anchor, so only its right 130 px extend past the anchor's left edge.
			this.showAsDropDown(parent, -(nMenuWidth - 130), 0);
		} else {
			this.dismiss();
		}
	}

	public interface OnMenuClickListener {
		public void onMenuClick(int nMenuID);
	}
}
