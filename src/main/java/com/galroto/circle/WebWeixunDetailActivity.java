/*
 * Shows one weixun article in a WebView and lets a logged-in user follow it, like it, comment on
 * it and share it. Startup reads the article ID from the Intent and asks DataFromServer for the
 * detail and the share data. Reads come back through OnDataFromServerFinish and Data2Server writes
 * through OnRunFinish; both only map the request code to a message code and post it, so all UI
 * changes happen in dispatchHandler. The first successful detail reply runs initAll, which loads
 * the page and wires the buttons, so follow, like and comment requests can only be sent after
 * that.
 */
package com.galroto.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galroto.actionbar.WXShareActionBarActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.ShareInfo;
import com.galroto.bean.WeiXunInfo;
import com.galroto.regist.Checker;
import com.galroto.util.Common;
import com.galroto.util.Common4Server;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.wmw.c.R;

import java.util.ArrayList;

public class WebWeixunDetailActivity extends WXShareActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener,
		TopicCommentPopupWindow.OnCommentSendClickListener {

	/**
	 * Request codes for login and the server callbacks. REQ_ZAN is used twice: in
	 * OnDataFromServerFinish it marks the share-data reply, in OnRunFinish the like toggle.
	 */
	private final int REQ_LOGIN = 1;
	private final int REQ_ZAN = 2;
	private final int REQ_COMMENT = 3;
	private final int REQ_FAV = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.weixunDetail_title);
		setContentView(R.layout.activity_weixun_detail);
		initAnimLoading();
		getWeixunInfo(savedInstanceState);
	}

	/**
	 * Gets its ID in getWeixunInfo and is refilled by each detail reply, so its follow and like
	 * flags are the last values the server reported or confirmed.
	 */
	private WeiXunInfo mInfo = new WeiXunInfo();

	private View layout_bottom;
	private TopicCommentPopupWindow commentWindow;

	/**
	 * Runs once, guarded by bInit; a later detail reply, such as the one after login, only updates
	 * the icons and neither reloads the page nor adds listeners again.
	 */
	private void initAll() {
		bInit = true;
		initWebView();
		initGuanzhuBtn();
		initZanBtn();
		initSendCommentButton();
	}

	WebView mWebview;

	private void initWebView() {
		startLoadingAnimation();
		mWebview = (WebView) findViewById(R.id.webview);
		Common.setWebViewUA(mWebview);
		// JavaScript must be on for the goMark calls that dispatchHandler makes after a like or a
		// comment.
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebview.loadUrl(mInfo.getWapUrl());
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Common.sendMessage(getHandler(), "", -3);
			}
		});
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// 45 is the error code, posted with the error JSON. On success the share-data request,
		// sent as REQ_ZAN, becomes 66, and any other code is handled as a detail reply, 1.
		int what = 45;
		if (DataConvert.getSucessFlag(strRet)) {
			if (nReqCode == REQ_ZAN) {
				what = 66;
			} else {
				what = 1;
			}
		} else {
			strRet = DataConvert.getErrorJson(strRet);
		}
		Common.sendMessage(getHandler(), strRet, what);
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// Confirmed writes map to follow 9, comment 15 and like 16; a successful reply with
		// another code keeps 45 and posts the raw string.
		int nRet = 45;
		if (DataConvert.getSucessFlag(strRet)) {
			if (nReqCode == REQ_FAV) {
				nRet = 9;
			} else if (nReqCode == REQ_COMMENT) {
				nRet = 15;
			} else if (nReqCode == REQ_ZAN) {
				nRet = 16;
			}
		} else {
			strRet = DataConvert.getErrorJson(strRet);
		}
		Common.sendMessage(getHandler(), strRet, nRet);
	}

	@Override
	public void onSendClick(String _strComment) {// 留言
		strComment = _strComment;
		Data2Server.sendWeixunComment(REQ_COMMENT, getHandler(), this, mInfo.getID(), strComment, this);
	}

	@Override
	public void dispatchHandler(android.os.Message msg) {
		Bundle bundle = msg.getData();
		String strJson = bundle.getString("ret");
		if (strJson != null) {
			strJson = DataConvert.getResultJson(strJson);
			switch (msg.what) {
			case 1:
				mInfo.clearDescList();
				// Cleared first so a repeated detail reply starts from an empty description list.
				boolean bSucc = DataConvert.getWeixunDetail(strJson, mInfo);
				if (bSucc) {
					if (!bInit) {
						initAll();
					}
					if (mInfo.isGuanZhu) {
						imageView_guanzhu.setImageResource(R.mipmap.guanzhu_sel);
					}
					if (mInfo.isZan) {
						imageView_zan.setImageResource(R.mipmap.zanbig_done);
					} else {
						imageView_zan.setImageResource(R.mipmap.zanbig);
					}
				}
				break;
			case 9:// 收藏
				// The local flag takes the sent value only after the server confirms, so it stays
				// in step with the value that was sent.
				mInfo.isGuanZhu = bGuanzhuSent;
				if (mInfo.isGuanZhu) {
					imageView_guanzhu.setImageResource(R.mipmap.guanzhu_sel);
				} else {
					imageView_guanzhu.setImageResource(R.mipmap.guanzhu_default);
				}
				break;
			case 16:// 赞
				// As with follow, the sent value is adopted only on confirmation; a failed request
				// arrives as 45 and leaves the old flag and icon.
				mInfo.isZan = bZanSent;
				if (mInfo.isZan) {
					imageView_zan.setImageResource(R.mipmap.zanbig_done);
				} else {
					imageView_zan.setImageResource(R.mipmap.zanbig);
				}
				// Calls the page's goMark script with 0 for a like and the current user's ID; the
				// comment case passes 1.
				mWebview.loadUrl(String.format("javascript:goMark(%s,%s)", "0", AppUserInfo.getInstance().getID()));
				break;
			case 15:// 评论
				mWebview.loadUrl(String.format("javascript:goMark(%s,%s)", "1", AppUserInfo.getInstance().getID()));
				break;
			case 66:// 分享
				// Share data may arrive before or after the detail; this case only stores it and
				// touches no views.
				ShareInfo shareInfo = DataConvert.getShareInfo(strJson);
				if (shareInfo != null) {
					shareInfo.setShareType(Common4Server.VMESSAGE);
					shareInfo.setShareId(mInfo.getID());
					setShareInfo(shareInfo);
				}

				break;
			}
		}

	}

	private TextView textView_guanzhu;

	private ImageView imageView_guanzhu;
	private boolean bGuanzhuSent;

	private void initGuanzhuBtn() {
		View layout_guanzhu = findViewById(R.id.layout_guanzhu);
		textView_guanzhu = (TextView) findViewById(R.id.textView_guanzhu);
		imageView_guanzhu = (ImageView) findViewById(R.id.imageView_guanzhu);
		layout_guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Checker.checkLoginForResult(WebWeixunDetailActivity.this, REQ_LOGIN)) {
					// The new state is the opposite of the current flag, kept in bGuanzhuSent for
					// case 9. When checkLoginForResult returns false nothing is sent; a login
					// reported to onActivityResult with REQ_LOGIN refetches the detail.
					Data2Server.guanzhuWeixun(REQ_FAV, getHandler(), WebWeixunDetailActivity.this, mInfo.getID(),
							(bGuanzhuSent = !mInfo.isGuanZhu), WebWeixunDetailActivity.this);
				}
			}
		});
	}

	private TextView textView_zan;
	private ImageView imageView_zan;
	private boolean bZanSent;

	private void initZanBtn() {
		View layout_zan = findViewById(R.id.layout_zan);
		textView_zan = (TextView) findViewById(R.id.textView_zan);
		imageView_zan = (ImageView) findViewById(R.id.imageView_zanTopic);
		layout_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Checker.checkLoginForResult(WebWeixunDetailActivity.this, REQ_LOGIN)) {
					Data2Server.zanWeixun(REQ_ZAN, getHandler(), v.getContext(), mInfo.getID(),
							(bZanSent = !mInfo.isZan), WebWeixunDetailActivity.this);
				}
			}
		});
	}

	private void initSendCommentButton() {
		layout_bottom = findViewById(R.id.layout_bottom);
		View layout_comment = findViewById(R.id.layout_comment);
		layout_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This check passes no request code, so onActivityResult does not refetch the
				// detail for it.
				if (Checker.checkLogin(v.getContext())) {
					if (layout_bottom != null) {
						// The bottom bar is hidden while the comment window is open and restored
						// by the dismiss listener; the window is created once and reused.
						layout_bottom.setVisibility(View.GONE);
					}
					if (commentWindow == null) {
						commentWindow = new TopicCommentPopupWindow(WebWeixunDetailActivity.this);
						commentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								if (layout_bottom != null) {
									layout_bottom.setVisibility(View.VISIBLE);
								}
							}
						});
					}
					commentWindow.showPopupWindow(v);
				}
			}
		});
	}

	private boolean bInit = false;

	/** 留言 */
	private String strComment;

	private void getWeixunInfo(Bundle savedInstanceState) {
		if (getIntent().hasExtra("strWeixunID")) {
			mInfo.setID(getIntent().getExtras().getString("strWeixunID"));
		}
		// Only when opened from "PinPaiGuan" is brandId read and a click count sent.
		if (getIntent().hasExtra("fromPage")
				&& getIntent().getExtras().getString("fromPage").equalsIgnoreCase("PinPaiGuan")) {
			brandId = getIntent().getExtras().getString("brandId");
			addClickCount();
		}
		DataFromServer.getWeixunDetailInfo(getHandler(), this, mInfo.getID(), this);
		// The share request uses REQ_ZAN so OnDataFromServerFinish can tell its reply from the
		// detail reply.
		DataFromServer.getShareInfo(REQ_ZAN, getHandler(), this, Common4Server.VMESSAGE, mInfo.getID(), this);

	}

	private String brandId = "";

	private void addClickCount() {
		DataFromServer.addClickCount(getHandler(), this, mInfo.getID(), brandId, "VEMESSAGE", this);
	}

	@Override
	public void netErrorReLoad() {
		getWeixunInfo(null);
		startLoadingAnimation();
	}

	/**
	 * The ID comes from the Intent on every start, so nothing is saved, and this screen has no
	 * list to refresh or page.
	 */
	@Override
	public void onMySaveInstanceState(Bundle outState) {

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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The follow and like flags depend on the user, so after login the detail is fetched again
		// and dispatchHandler updates the icons.
		if (resultCode == RESULT_OK && requestCode == REQ_LOGIN) {
			DataFromServer.getWeixunDetailInfo(getHandler(), this, mInfo.getID(), this);
		}

	}

	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
}
