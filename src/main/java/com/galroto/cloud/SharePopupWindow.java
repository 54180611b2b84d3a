/*
 * Popup shown at the bottom of the screen offering two Weixin share targets and a cancel item. Any
 * tap first dismisses it; a share then sends the ShareInfo set through setShareInfo as a web page
 * to the chosen target and records the share on the server through Data2Server with the given
 * handler.
 */
package com.galroto.cloud;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galroto.bean.ShareInfo;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import weixinshare.WeixinShareManager;

/**
 * 底部弹出的分享窗口：分享给微信好友或朋友圈，并记录到服务器
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity mContext;
	private Handler mHandler;
	private ShareInfo shareInfo;

	public SharePopupWindow(Activity context, Handler handler) {
		mContext = context;
		mHandler = handler;
		View conentView = LayoutInflater.from(context).inflate(R.layout.share_popup_dialog, null);
		conentView.findViewById(R.id.tv_share_friend).setOnClickListener(this);
		conentView.findViewById(R.id.tv_share_timeline).setOnClickListener(this);
		conentView.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
		this.setContentView(conentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setShareInfo(ShareInfo info) {
		shareInfo = info;
	}

	public void showPopupWindow(View parent) {
		// Calling this while the popup is showing hides it, so one button can both open and close
		// it.
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Nothing is shared until setShareInfo has been given a non-null value.
		if (v.getId() == R.id.tv_share_cancel || shareInfo == null) {
			return;
		}
		if (!Common.isWebchatAvaliable(mContext)) {
			ToastUtil.showLongToast(mContext, "请先安装微信");
			return;
		}
		// 0 分享给好友，1 分享到朋友圈
		boolean bFriend = v.getId() == R.id.tv_share_friend;
		// Only the two share items reach this point, so any id other than the friend item means
		// the timeline.
		WeixinShareManager mShareManager = WeixinShareManager.getInstance(mContext);
		mShareManager.shareByWeixin(mShareManager.new ShareContentWebpage(shareInfo.getTitle(),
				shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImgUrl()), bFriend ? 0 : 1);
		// The server record follows the share request, tagged WX_F for a friend and WX_FS for the
		// timeline.
		Data2Server.doShare(mHandler, mContext, shareInfo, bFriend ? "WX_F" : "WX_FS", null);
	}
}
