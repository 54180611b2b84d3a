// Stand-in for the JPush SDK's JPushInterface: a push service, not rebuilt; nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void init(Context context) {
	}
}
