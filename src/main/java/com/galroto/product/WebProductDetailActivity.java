/*
 * Shows a product's detail page in a WebView, with action-bar buttons to share the product or
 * toggle it as a favourite. initProductInfo reads the product from the intent, records a click and
 * requests the product detail. Replies are posted to the handler, where dispatchHandler fills
 * mProductInfo and only then runs init, which wires the buttons and loads the product's outside
 * URL. Favourite changes go through Data2Server and return in OnRunFinish, and bGuanzhuPending
 * blocks a second toggle until the reply is handled. On leaving, the updated product goes back to
 * the caller under "ret".
 */
package com.galroto.product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShareInfo;
import com.galroto.cloud.SharePopupWindow;
import com.galroto.regist.Checker;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.wmw.c.R;

public class WebProductDetailActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener,
		Data2Server.OnRunFinishListener {

	private ProductInfo mProductInfo;
	private ImageView imgGuanzhu;
	private SharePopupWindow shareWindow;
	private View layout_share;
	/**
	 * Optional shop id from the "shopId" extra, sent with every detail request; it stays empty
	 * when the extra is absent.
	 */
	private String strShopId = "";
	private String brandId = ""; // 计算点击量时 品牌id的
	/**
	 * Set when a favourite request is sent. It is cleared when the success reply is handled or
	 * when the request fails, so repeated taps cannot send a second toggle before the first one
	 * completes.
	 */
	private volatile boolean bGuanzhuPending = false;
	
	public WebProductDetailActivity() {
		super(R.layout.actionbar_product_detail);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		initAnimLoading();
		initProductInfo();
		setTitle(R.string.product_detail);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the request code passed to Checker.checkLoginForResult in initGuanzhu. After
		// RESULT_OK the product detail is requested again with the same ids.
		switch (requestCode) {
		case 1:
			if (RESULT_OK == resultCode)
				DataFromServer.getProductDetail(1,
						getHandler(), this, mProductInfo.getId(), strShopId, this);
			break;
		}

	}

	private void initShare() {
		layout_share = getSupportActionBar()
				.getCustomView().findViewById(R.id.layout_share);
		layout_share.setVisibility(View.GONE);
		layout_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing does nothing until the product has a non-empty share URL.
				if (mProductInfo == null
						|| mProductInfo.getShareUrl().isEmpty())
					return;
				// The popup and its ShareInfo are built once, on the first tap; later changes to
				// mProductInfo do not update them.
				if (shareWindow == null) {
					shareWindow = new SharePopupWindow(
							WebProductDetailActivity.this, getHandler());
					ShareInfo shareInfo = new ShareInfo(
							mProductInfo.getShareTitle(),
							mProductInfo.getShareContent(),
							mProductInfo.getShareImgUrl(),
							mProductInfo.getShareUrl(), "",
							mProductInfo.getId());
					shareWindow.setShareInfo(shareInfo);
				}
				shareWindow.showPopupWindow(v);
			}
		});
	}

	private void initGuanzhu() {

		imgGuanzhu = (ImageView) getSupportActionBar().getCustomView()
				.findViewById(R.id.img_guanzhu);
		View layout_guanzhu = getSupportActionBar().getCustomView()
				.findViewById(R.id.layout_guanzhu);

		layout_guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while a toggle is pending. The request is sent only when
				// checkLoginForResult returns true.
				if (!bGuanzhuPending && Checker.checkLoginForResult(WebProductDetailActivity.this,
						1)) {
					bGuanzhuPending = true;
					// "2" cancels the favourite, "1" adds it
					if (mProductInfo.getFav()) {
						Data2Server.guanzhu(getHandler(),
								WebProductDetailActivity.this,
								mProductInfo.getId(), "COMMODITY",
								"2", WebProductDetailActivity.this);
					} else {
						Data2Server.guanzhu(getHandler(),
								WebProductDetailActivity.this,
								mProductInfo.getId(), "COMMODITY",
								"1", WebProductDetailActivity.this);
					}
				}
			}

		});
		// Draws the initial icon from the current favourite flag; dispatchHandler case 9 applies
		// later changes.
		if (mProductInfo.bFav) {
			imgGuanzhu.setBackgroundResource(R.mipmap.prod_fav_done);
		} else {
			imgGuanzhu.setBackgroundResource(R.mipmap.prod_fav);
		}

	}

	private void init() {

		initGuanzhu();
		initShare();

		// The WebView is configured only when the layout contains it; otherwise only the buttons
		// are wired.
		WebView webView_tuwen = (WebView) findViewById(R.id.webview);
		if (webView_tuwen != null) {
			Common.setWebViewUA(webView_tuwen);
			webView_tuwen.getSettings().setDatabaseEnabled(true);
			String dir = this.getApplicationContext()
					.getDir("database", MODE_PRIVATE).getPath();
			webView_tuwen.getSettings().setGeolocationEnabled(true);
			// WebView geolocation uses this path to store permission data, here a private app
			// directory named "database".
			webView_tuwen.getSettings().setGeolocationDatabasePath(dir);
			webView_tuwen.getSettings().setDomStorageEnabled(true);
			webView_tuwen.getSettings().setJavaScriptEnabled(true);
			webView_tuwen.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			String strWapUrl = mProductInfo.getOutsideUrl();
			webView_tuwen.loadUrl(strWapUrl);
			webView_tuwen.setWebViewClient(new WebViewClient() {
						
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							// stop the loading animation
							Common.sendMessage(getHandler(), "", -3);
						}
			});
			webView_tuwen.setWebChromeClient(new WebChromeClient() {
				// 配置权限
				@Override
				public void onGeolocationPermissionsShowPrompt(final String origin,
						final GeolocationPermissions.Callback callback) {
					// Each prompt asks the user. OK, Cancel and dismissing the dialog all answer
					// the callback, and because the retain argument is false the choice is not
					// remembered for the origin.
					new AlertDialog.Builder(WebProductDetailActivity.this)
							.setTitle(origin)
							.setMessage("是否允许该网页获取您的位置信息？")
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											callback.invoke(origin, true, false);
										}
									})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											callback.invoke(origin, false, false);
										}
									})
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									callback.invoke(origin, false, false);
								}
							})
							.show();
					super.onGeolocationPermissionsShowPrompt(origin, callback);
				}
			});
		}

	}
	
	private void addClickCount() {
		DataFromServer.addClickCount(getHandler(), this, mProductInfo.getId(), brandId, "COMMODITY", this);
	}

	private void initProductInfo() {
		// Requires a "product" extra, since getExtras is used without a null check.
		mProductInfo = getIntent().getExtras().getParcelable("product");
		if (getIntent().hasExtra("shopId"))
			strShopId = getIntent().getStringExtra("shopId");
		
		// brandId stays empty unless the product carries one, and it is used only for the click
		// count.
		if(!mProductInfo.getBrandId().isEmpty()) 
			brandId = mProductInfo.getBrandId();
		addClickCount();
		
		DataFromServer.getProductDetail(1, getHandler(),
				this, mProductInfo.getId(), strShopId, this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Success is posted as 1 whatever nReqCode is, and dispatchHandler parses it as product
		// detail. Failures post 45 with the error JSON.
		int nRet = 45;
		if (DataConvert.getSucessFlag(strRet)) {
			nRet = 1;
		}
		else {
			strRet = DataConvert.getErrorJson(strRet);
		}
		Common.sendMessage(getHandler(), strRet, nRet);
	}
	
	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// A successful favourite change posts 9. On failure the pending flag is cleared here,
		// because no 9 will follow to clear it.
		int nRet = 45;
		if (DataConvert.getSucessFlag(strRet)) {
			nRet = 9;
		}
		else {
			strRet = DataConvert.getErrorJson(strRet);
			bGuanzhuPending = false;
		}
		Common.sendMessage(getHandler(), strRet, nRet);
	}
	
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1: {
			// The animation started here is stopped by the -3 message. That message is sent either
			// when the page finishes loading or at once when the detail cannot be parsed.
			startLoadingAnimation();
			String strJson = msg.getData().getString("ret");
			strJson = DataConvert.getResultJson(strJson);
			boolean bRet = DataConvert.getProductDetail(strJson, mProductInfo);
			// DataConvert.bDebug lets init run even when parsing fails.
			if (bRet || DataConvert.bDebug)
				init();
			else
				Common.sendMessage(getHandler(), "", -3);
		}
			break;
		case 9:
			// The flag is flipped locally rather than read back from the server, matching the "1"
			// or "2" request that initGuanzhu sent.
			mProductInfo.bFav = !mProductInfo.bFav;
			bGuanzhuPending = false;
			if (mProductInfo.bFav){
				imgGuanzhu.setBackgroundResource(R.mipmap.prod_fav_done);
			}
			else{
				imgGuanzhu.setBackgroundResource(R.mipmap.prod_fav);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (getIntent() != null) {
			// Returns the possibly updated product to the caller under "ret", reusing the
			// launching intent as the result data.
			setResult(RESULT_OK,
					getIntent().putExtra("ret", mProductInfo));
		}
		super.onBackPressed();
	}
	
	@Override
	public void dispatchBeforeFinish() {
		if (getIntent() != null) {
			setResult(RESULT_OK,
					getIntent().putExtra("ret", mProductInfo));
		}
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void netErrorReLoad() {
		// Retries the detail request and restarts the loading animation; a successful reply again
		// leads to init through dispatchHandler.
		DataFromServer.getProductDetail(1, getHandler(),
				this, mProductInfo.getId(), strShopId, this);
		startLoadingAnimation();
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
