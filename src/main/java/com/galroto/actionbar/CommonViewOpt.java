package com.galroto.actionbar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.galroto.RongCloudEvent;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.ErrorRetInfo;
import com.galroto.util.DataConvert;
import com.galroto.util.MyHandler;
import com.galroto.util.RetStatus;
import com.galroto.util.ToastUtil;
import com.galroto.widget.pullableview.PullToRefreshLayout;
import com.wmw.c.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * Activity和Fragment共用的界面操作：消息处理、加载框、加载动画、下拉刷新分页、网络错误界面。
 * 每条消息先在这里收起加载框、加载动画和刷新状态并处理公共的错误，再交给dispatchMyHandler。
 */
public abstract class CommonViewOpt {
	public MyHandler mHandler;
	public PullToRefreshLayout pullToRefreshLayout;
	public int nCurrentPage = 1;
	/** 下拉刷新时是否回到第一页 */
	public boolean bRest = true;
	/** 没有加载界面时网络错误是否提示，提示一次后关闭 */
	public boolean bShowNetErrorToast = true;
	private boolean bShowPrv, bRefreshing, bLoadingMore;
	private ProgressDialog loadingDlg;
	private View layout_anim, pb_loading, layout_netErr, tv_netErrPrv;

	public abstract void dispatchMyHandler(Message msg);

	public abstract void Refresh();

	public abstract void LoadMore();

	/** 点击网络错误界面重新加载 */
	public abstract void netError();

	/** 点击网络错误界面的返回 */
	public abstract void netErrorPrv();

	/** 登录已失效 */
	public abstract void userNeedLogout();

	public void initHandler(Activity act) {
		mHandler = new MyHandler(act) {
			@Override
			public void handleMessage(Message msg) {
				if (mActivity.get() != null) {
					onCommonMessage(mActivity.get(), msg);
					dispatchMyHandler(msg);
				}
			}
		};
	}

	private void onCommonMessage(Activity act, Message msg) {
		dismissLoadingDlg();
		boolean bNetErr = msg.what == RetStatus.NOT_CODE200 || msg.what == RetStatus.NET_ERROR;
		int nResult = bNetErr ? PullToRefreshLayout.FAIL : PullToRefreshLayout.SUCCEED;
		if (bRefreshing)
			pullToRefreshLayout.refreshFinish(nResult);
		if (bLoadingMore) {
			pullToRefreshLayout.loadmoreFinish(nResult);
			if (bNetErr)
				nCurrentPage--;
		}
		bRefreshing = bLoadingMore = false;

		// 网络错误界面留到点击重新加载，其后同一请求的失败消息不收起它
		if (layout_anim != null && (bNetErr || layout_netErr.getVisibility() != View.VISIBLE))
			layout_anim.setVisibility(bNetErr ? View.VISIBLE : View.GONE);
		if (bNetErr) {
			if (layout_anim != null) {
				pb_loading.setVisibility(View.GONE);
				layout_netErr.setVisibility(View.VISIBLE);
				tv_netErrPrv.setVisibility(bShowPrv ? View.VISIBLE : View.GONE);
			} else if (bShowNetErrorToast) {
				bShowNetErrorToast = false;
				ToastUtil.showLongToast(act, "网络连接失败，请检查网络");
			}
		} else if (msg.what == RetStatus.PIC_TOO_LARGE) {
			ToastUtil.showLongToast(act, "图片太大，上传失败");
		} else if (msg.what == RetStatus.ERROR) {
			ErrorRetInfo info = DataConvert.getErrorRetInfo(msg.getData().getString("ret", ""));
			if (!info.getDesc().isEmpty())
				ToastUtil.showLongToast(act, info.getDesc());
			if (info.isAuthErr()) {
				AppUserInfo.getInstance().saveUserInfo(act, false);
				userNeedLogout();
			}
		}
	}

	public void initLoadingDlg(Context c) {
		loadingDlg = new ProgressDialog(c);
		loadingDlg.setMessage("加载中…");
		loadingDlg.setCanceledOnTouchOutside(false);
	}

	public void showLoadingDlg() {
		if (loadingDlg != null && !loadingDlg.isShowing())
			loadingDlg.show();
	}

	public void dismissLoadingDlg() {
		if (loadingDlg != null && loadingDlg.isShowing())
			loadingDlg.dismiss();
	}

	public void initAnimLoading(Activity act) {
		initAnimLoading(act.findViewById(android.R.id.content));
	}

	/**
	 * 在v之上加一层加载/网络错误界面（LinearLayout则放在最前，显示时占满v）并开始加载动画
	 */
	public void initAnimLoading(View v) {
		if (!(v instanceof ViewGroup) || v instanceof AdapterView)
			return;
		ViewGroup parent = (ViewGroup) v;
		layout_anim = LayoutInflater.from(v.getContext()).inflate(R.layout.layout_anim_loading, parent, false);
		parent.addView(layout_anim, parent instanceof LinearLayout ? 0 : -1);
		pb_loading = layout_anim.findViewById(R.id.pb_loading);
		layout_netErr = layout_anim.findViewById(R.id.layout_netErr);
		tv_netErrPrv = layout_anim.findViewById(R.id.tv_netErrPrv);
		layout_anim.findViewById(R.id.tv_netErrReload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				layout_anim.setVisibility(View.GONE);
				netError();
			}
		});
		tv_netErrPrv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				netErrorPrv();
			}
		});
		startLoadingAnimation();
	}

	public void startLoadingAnimation() {
		if (layout_anim != null) {
			layout_anim.setVisibility(View.VISIBLE);
			pb_loading.setVisibility(View.VISIBLE);
			layout_netErr.setVisibility(View.GONE);
		}
	}

	public void showNetErrorPrvBtn() {
		bShowPrv = true;
	}

	public void release_setBackgroundResource() {
		if (layout_anim != null)
			layout_anim.setBackgroundResource(0);
	}

	public void initRefreshLayout(Activity act) {
		initRefreshLayout(act.findViewById(android.R.id.content));
	}

	/**
	 * 找到v中的PullToRefreshLayout：下拉回到第一页刷新，上拉取下一页
	 */
	public void initRefreshLayout(View v) {
		pullToRefreshLayout = findRefreshLayout(v);
		if (pullToRefreshLayout == null)
			return;
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout layout) {
				bRefreshing = true;
				if (bRest)
					nCurrentPage = 1;
				Refresh();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout layout) {
				bLoadingMore = true;
				nCurrentPage++;
				LoadMore();
			}
		});
	}

	private static PullToRefreshLayout findRefreshLayout(View v) {
		if (v instanceof PullToRefreshLayout)
			return (PullToRefreshLayout) v;
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				PullToRefreshLayout layout = findRefreshLayout(vg.getChildAt(i));
				if (layout != null)
					return layout;
			}
		}
		return null;
	}

	/**
	 * 恢复现场后用保存的token重连融云
	 */
	public void connectIM(Context c, String token) {
		if (token.isEmpty())
			return;
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
			}

			@Override
			public void onSuccess(String s) {
				AppUserInfo user = AppUserInfo.getInstance();
				RongIM.getInstance().setCurrentUserInfo(new UserInfo(user.getIMId(), user.getUserName(), Uri.parse(user.getImgUrl())));
				RongCloudEvent.getInstance().setOtherListener();
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
			}
		});
	}
}
