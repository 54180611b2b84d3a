// Stand-in for the weixinshare helper's WeixinShareManager: WeChat sharing and sign-in, not rebuilt; each request answers that WeChat is not installed.
package weixinshare;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WeixinShareManager {
	private static WeixinShareManager instance;
	private final Context context;

	private WeixinShareManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized WeixinShareManager getInstance(Context context) {
		if (instance == null)
			instance = new WeixinShareManager(context);
		return instance;
	}

	// 没有微信，意图中不会有微信的响应
	public void setHandleIntent(Intent intent, IWXAPIEventHandler handler) {
	}

	public void shareByWeixin(ShareContentWebpage content, int shareType) {
		notInstalled();
	}

	public void loginWithWx() {
		notInstalled();
	}

	private void notInstalled() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "请先安装微信", Toast.LENGTH_LONG).show();
			}
		});
	}

	public class ShareContentWebpage {
		public ShareContentWebpage(String title, String content, String url, String pictureUrl) {
		}
	}
}
