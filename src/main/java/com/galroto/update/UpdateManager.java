/*
 * Checks the server for a newer version and leads the user through download and install.
 * checkUpdate requests the version info. OnDataFromServerFinish compares it with the installed
 * version and, on the main thread, stores it in mInfo and shows the popup. The OK button asks
 * PermissionGen for request code 100, which comes back to the activity. The download runs on its
 * own thread, reports progress and the result through mHandler, and shares bCancelDownload with
 * the dialog's cancel button. showDownloadDialog reads mInfo's URL and forced flag, so mInfo must
 * already be set.
 */
package com.galroto.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galroto.bean.VersionUpdateInfo;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.NetHelper;
import com.galroto.util.ToastUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.wmw.c.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 版本检查与更新：服务器版本较新时在parent上弹出更新提示，确定后经请求码100回到Activity的
 * showDownloadDialog，下载完成后安装。
 */
public class UpdateManager implements DataFromServer.OnDataFromServerFinishListener {
	/** 更新提示显示在parent中间，否则在底部 */
	public boolean bCenterWindow = false;
	private Context mContext;
	private Activity mActivity;
	private View mParent;
	private VersionUpdateInfo mInfo;
	/**
	 * volatile because the UI thread sets it from the cancel button while the download thread
	 * checks it before every chunk.
	 */
	private volatile boolean bCancelDownload;
	/**
	 * Bound to the main looper so work from the network and download threads can reach views
	 * through it.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, Activity activity, View parent) {
		mContext = context;
		mActivity = activity;
		mParent = parent;
	}

	/**
	 * Compares two versions part by part, numerically where a part is a number: 1.10 is newer than 1.9.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		// Missing trailing parts count as "0", so "1.2" and "1.2.0" compare equal.
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int diff;
			try {
				// If either part is not a plain integer, both fall back to text order. For
				// example, "2a" against "10" compares as text, and "2a" is larger.
				diff = Integer.valueOf(sa).compareTo(Integer.valueOf(sb));
			} catch (NumberFormatException e) {
				diff = sa.compareTo(sb);
			}
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	public static String getApkVersion(Context context) {
		return Common.getApkVersion(context);
	}

	/** 强制更新 */
	public boolean bForced() {
		// False until a newer version has been found and stored in mInfo.
		return mInfo != null && mInfo.bForced();
	}

	public void checkUpdate() {
		DataFromServer.getAppVersion(null, mContext, this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// A failed request ends the check quietly, with no popup and no message.
		if (!DataConvert.getSucessFlag(strRet))
			return;
		final VersionUpdateInfo info = DataConvert.getVersionUpdateInfo(DataConvert.getResultJson(strRet));
		if (info != null && compareVersion(info.getVersion(), getApkVersion(mContext)) > 0) {
			// mInfo is assigned on the main thread in the same step that shows the popup, so
			// showNoticeWindow always sees the info it displays.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mInfo = info;
					showNoticeWindow();
				}
			});
		}
	}

	private void showNoticeWindow() {
		// The reply can arrive after the user has left; a finishing activity gets no popup.
		if (mActivity.isFinishing())
			return;
		View v = LayoutInflater.from(mActivity).inflate(R.layout.popup_update, null);
		// Width is four fifths of the screen, -2 is WRAP_CONTENT for the height, and false makes
		// the popup not focusable.
		final PopupWindow window = new PopupWindow(v, Common.getDisplayMetrics(mActivity).widthPixels * 4 / 5, -2, false);
		((TextView) v.findViewById(R.id.tv_update_msg)).setText("发现新版本V" + mInfo.getVersion() + "，是否更新？");
		View tv_cancel = v.findViewById(R.id.tv_update_cancel);
		// For a forced update the popup offers only the update button.
		tv_cancel.setVisibility(bForced() ? View.GONE : View.VISIBLE);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				window.dismiss();
			}
		});
		v.findViewById(R.id.tv_update_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				window.dismiss();
				// 下载到应用缓存目录，不需要存储权限，直接回到请求码100的成功处理
				PermissionGen.needPermission(mActivity, 100);
			}
		});
		// Undoes the 0.5 dimming set just before showing, whichever button closed the popup.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Common.backgroundAlpha(mActivity, 1f);
			}
		});
		Common.backgroundAlpha(mActivity, 0.5f);
		window.showAtLocation(mParent, bCenterWindow ? Gravity.CENTER : Gravity.BOTTOM, 0, 0);
	}

	public void showDownloadDialog() {
		final ProgressBar pb = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
		pb.setPadding(40, 40, 40, 40);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle("正在下载新版本")
				.setView(pb).setCancelable(false);
		// A forced update gets no cancel button, and setCancelable(false) already blocks Back and
		// outside taps, so the dialog stays until the download ends.
		if (!bForced()) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The button also closes the dialog. The thread sees the flag before its next
					// read, stops writing, and skips both the install and the failure toast.
					bCancelDownload = true;
				}
			});
		}
		final AlertDialog dlg = builder.show();
		// Reset before the thread starts, so a cancel from an earlier download does not stop this
		// one.
		bCancelDownload = false;
		new Thread() {
			@Override
			public void run() {
				// Always the same file in the cache directory, so each download overwrites the
				// last one.
				final File apk = new File(mContext.getCacheDir(), "update.apk");
				boolean bOk = false;
				try {
					Response response = NetHelper.getOKHttpClient().newCall(new Request.Builder().url(mInfo.getApkUrl()).build()).execute();
					long nTotal = response.body().contentLength();
					InputStream in = response.body().byteStream();
					FileOutputStream fos = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					long nDone = 0;
					// Ends on cancel or when read returns no more bytes; the cancel flag is
					// checked before each read.
					for (int n; !bCancelDownload && (n = in.read(buf)) > 0; ) {
						fos.write(buf, 0, n);
						nDone += n;
						// contentLength is -1 when the server sends no length, which leaves the
						// bar at 0. Otherwise 4096 of 8192 bytes gives 50.
						final int nProgress = nTotal > 0 ? (int) (nDone * 100 / nTotal) : 0;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								pb.setProgress(nProgress);
							}
						});
					}
					fos.close();
					in.close();
					// Only a successful HTTP status with no cancel counts as done, even though the
					// body has been written either way.
					bOk = response.isSuccessful() && !bCancelDownload;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean bSucc = bOk;
				// Result handling goes back to the main thread because it dismisses the dialog and
				// starts an activity.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						dlg.dismiss();
						if (bSucc)
							installApk(apk);
						else if (!bCancelDownload)
							ToastUtil.showLongToast(mContext, "下载失败，请稍后重试");
					}
				});
			}
		}.start();
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// getUriForFile needs a FileProvider declared with the authority package name +
		// ".fileprovider" whose paths cover the cache directory; otherwise it throws.
		intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk),
				"application/vnd.android.package-archive");
		// The read grant lets the installer open the content URI; NEW_TASK is needed because
		// mContext may not be an activity.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
