package com.galroto;

import android.content.Context;
import android.os.Handler;

import io.rong.imlib.RongIMClient;

/**
 * 融云SDK事件处理：连接融云后有未读消息时通知首页（消息64）
 */
public class RongCloudEvent {
	private static RongCloudEvent mRongCloudInstance;
	private Handler mNewMsgHandler;

	public static void init(Context context) {
		if (mRongCloudInstance == null)
			mRongCloudInstance = new RongCloudEvent();
	}

	public static RongCloudEvent getInstance() {
		return mRongCloudInstance;
	}

	public void setNewMsgHandler(Handler handler) {
		mNewMsgHandler = handler;
	}

	/**
	 * 连接融云成功后调用
	 */
	public void setOtherListener() {
		RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
			@Override
			public void onSuccess(Integer count) {
				if (count > 0 && mNewMsgHandler != null)
					mNewMsgHandler.sendEmptyMessage(64);
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
			}
		});
	}
}
