// Stand-in for the RongCloud IM kit's RongIM: connects through RongIMClient, keeps the current user and opens the app's own conversation screen.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
	private static final RongIM instance = new RongIM();
	private UserInfo currentUserInfo;

	/**
	 * Does nothing in this stub, while the real RongIM.init sets up the IM SDK.
	 */
	public static void init(Context context) {
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		currentUserInfo = userInfo;
	}

	public void logout() {
		currentUserInfo = null;
		RongIMClient.getInstance().disconnect();
	}

	// 与SDK相同：以 rong://<包名>/conversation/private?targetId=..&title=.. 打开会话界面
	public void startPrivateChat(Context context, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
				.appendPath("conversation").appendPath("private")
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()));
	}
}
