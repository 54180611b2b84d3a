/*
 * Loads a share page for one skin analysis in a WebView and lets the page's script close the
 * screen or share to WeChat. The analysis ID comes from the "id" extra; without it the screen
 * finishes at once. Page buttons call buttonListener.buttonClick, which builds share content from
 * the page's JSON, sends it through the share manager and reports the share to the server. A
 * successful report arrives in OnRunFinish and, as message 1, makes dispatchHandler call a script
 * function on the page; WeChat replies come back through onNewIntent and onResp.
 */
package com.galroto.cloud;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.galroto.MainActivity;
import com.galroto.MyApplication;
import com.galroto.actionbar.BaseNoTitleBarActivity;
import com.galroto.bean.ShareInfo;
import com.galroto.util.Common;
import com.galroto.util.Common4Server;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.ToastUtil;
import com.galroto.util.WebJsListener;
import com.wmw.c.R;

import weixinshare.WeixinShareManager;

//专门用来响应微云全脸检测分享
public class ShareCloudSkinActivity extends BaseNoTitleBarActivity implements Data2Server.OnRunFinishListener, IWXAPIEventHandler {
	private WeixinShareManager mShareManager;

	private WebView wv;
	private ShareInfo info;
	private String strAnalyseId = "";
	private String strUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		this.initAnimLoading();
		this.showNetErrorPrvBtn();
		init();
		getAanlyseId();
		// With no ID there is nothing to show, so the activity closes before the share manager and
		// page are set up.
		if(strAnalyseId.isEmpty()) {
			finish();
		} else {
			mShareManager = WeixinShareManager.getInstance(this);
			mShareManager.setHandleIntent(getIntent(), this);
			// The URL is the configured root and share path, then the analysis ID and the current
			// city ID joined by a slash.
			strUrl = Common.getPropertiesURL(this,"WAP_URL_ROOT") + Common.getPropertiesURL(this,"url_weiyun_share") + strAnalyseId + "/" + MainActivity.getCityID();
			wv.loadUrl(strUrl);
		}
	}
	
	private void getAanlyseId() {
		if(getIntent().hasExtra("id")) {
			strAnalyseId  = getIntent().getStringExtra("id");
		}		
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@SuppressWarnings("deprecation")
	public void init() {
		wv = (WebView) findViewById(R.id.webview);
		// The page is fetched without the cache on every load.
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		Common.setWebViewUA(wv);
		wv.getSettings().setJavaScriptEnabled(true);
		// Two script bridges are exposed: buttonListener for page buttons and webJsListener, which
		// receives the page source after each load.
		wv.addJavascriptInterface(new buttonListener(), "buttonListener");
		wv.addJavascriptInterface(new WebJsListener(getHandler()), "webJsListener");
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wv.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// On every finished load, message -3 goes to the handler and the page's full HTML
				// is passed to webJsListener.showSource.
				Common.sendMessage(getHandler(), "", -3);
				wv.loadUrl("javascript:window.webJsListener.showSource('<html>'+" + "document.getElementsByTagName('html')[0].outerHTML" + "+'</html>');");
			}
		});
	}

	final class buttonListener {		
		@JavascriptInterface
		public void buttonClick(int nType, String strJson) {
			if(nType == 0) {
				finish();
			} else if(nType == 1 || nType == 2){
				if (!Common.isWebchatAvaliable(MyApplication.getContext())) {
					ToastUtil.showLongToast(MyApplication.getContext(),"请先安装微信");
				} else {		
					String platform = "WX_FS";
					String resultJson = DataConvert.getResultJson(strJson);
					int shareType = 1;
					if(nType == 2) {
						shareType = 0;
						platform = "WX_F";
					}
					info = DataConvert.getShareInfo(resultJson);
					// Sharing and the server report happen only when the JSON yields share info,
					// tagged with the cloud share type and this analysis ID.
					if(info != null) {
						info.setShareType(Common4Server.VCLOUD);
						info.setShareId(strAnalyseId);
						mShareManager.shareByWeixin(mShareManager.new ShareContentWebpage(info.getTitle(), info.getContent(), info.getUrl(), info.getImgUrl()),shareType);	
						Data2Server.doShare(getHandler(), MyApplication.getContext(), info, platform, ShareCloudSkinActivity.this);
					}
				}
			}
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			// After the server records a share, the page's chancelottery function is called with
			// -1.
			wv.loadUrl("javascript:chancelottery(-1)");
			break;
		default:
			break;
		}
	}

	@Override
	public void netErrorReLoad() {
		wv.reload();
	}

	@Override
	public void onMyRefresh() {
		
	}

	@Override
	public void onMyLoadMore() {
		
	}

	@Override
	public void dispatchBeforeFinish() {
		
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// Share report callback: success becomes message 1, failure message 45 with the error
		// JSON.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),45);
		}
	}
	
	@Override
	public void onReq(BaseReq arg0) {
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent and hands it to the share manager, so replies delivered to this
		// running activity reach onResp.
		setIntent(intent);
		mShareManager.setHandleIntent(intent, this);
	}
	
	// 微信返回的响应会回调到该方法
	@Override
	public void onResp(BaseResp baseResp) {
		// Only successful auth responses are acted on, by showing the returned token and user
		// name; other results are ignored.
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (baseResp instanceof SendAuth.Resp) {
				SendAuth.Resp auth = (SendAuth.Resp) baseResp;
				String token = auth.token;
				String name = auth.userName;
				ToastUtil.showLongToast(MyApplication.getContext(), token+","+name);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(this);
	}
	
	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}

}
