/*
 * Static guards run before an action. Each returns true when its condition holds. Otherwise it
 * shows a toast, opens the login page or posts NET_ERROR, then returns false, so callers chain
 * them with && and stop at the first failure.
 */
package com.galroto.regist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.galroto.bean.AppUserInfo;
import com.galroto.util.Common;
import com.galroto.util.NetHelper;
import com.galroto.util.RetStatus;
import com.galroto.util.ToastUtil;

/**
 * 操作前的检查，不通过时给出提示并返回false
 */
public class Checker {

	/**
	 * 未登录时打开登录页
	 */
	public static boolean checkLogin(Context context) {
		if (AppUserInfo.getInstance().getLogin())
			return true;
		Common.startLoginActivity(context);
		return false;
	}

	/**
	 * 未登录时打开登录页，登录结果以nReqCode回到activity的onActivityResult
	 */
	public static boolean checkLoginForResult(Activity activity, int nReqCode) {
		if (AppUserInfo.getInstance().getLogin())
			return true;
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), nReqCode);
		return false;
	}

	/**
	 * 没有网络时向handler发NET_ERROR
	 */
	public static boolean checkNetWork(Handler handler, Context context) {
		if (NetHelper.checkNetWorkStatus(context))
			return true;
		// A null handler is allowed; the check then fails without any message.
		if (handler != null)
			handler.sendEmptyMessage(RetStatus.NET_ERROR);
		return false;
	}

	/**
	 * 11位、1开头的手机号
	 */
	public static boolean checkPhone(String strPhone, Context context) {
		// matches needs the whole string to fit: a leading 1 and exactly ten more digits, so
		// spaces or a +86 prefix fail.
		if (strPhone.matches("1\\d{10}"))
			return true;
		ToastUtil.showLongToast(context, "请输入正确的手机号");
		return false;
	}

	public static boolean checkVCode(String strVCode, Context context) {
		// Four to six digits and nothing else; letters or spaces fail.
		if (strVCode.matches("\\d{4,6}"))
			return true;
		ToastUtil.showLongToast(context, "请输入正确的验证码");
		return false;
	}
}
