/*
 * Makes the user request a code for the typed number before submitting the bind. The code button
 * checks the number and the network, starts a one-second countdown and sends the request. A
 * successful reply stores verifyId. The bind button then requires that verifyId and a valid code
 * before submitting. OnRunFinish tells the two requests apart by request code, turning bind
 * success into BIND_SUCC and any failure into message 45 for dispatchHandler. The click handlers,
 * the timer runnable and the reply callback share verifyId, the counter i and the button state.
 */
package com.galroto.regist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galroto.Event.WXBindPhoneEvent;
import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录后绑定手机号：先给手机号发验证码得到verifyId，再提交绑定。绑定成功后发出空token的WXBindPhoneEvent，
 * 由登录页接着取融云token完成登录，本页以RESULT_OK结束。
 */
public class BindPhoneActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener {
	private final int REQ_GETVCODE = 1;
	private final int REQ_BIND_PHONE = 2;
	private final int BIND_SUCC = 3;
	/**
	 * Countdown tick in milliseconds; MAX_SEC is the first number shown and i counts down from it.
	 */
	private int TIME = 1000;
	private int MAX_SEC = 59;
	private int i = MAX_SEC;
	/**
	 * Empty until a code request succeeds; the bind button refuses to submit while it is empty.
	 */
	private String verifyId = "";
	private EditText editText_phone;
	private EditText editText_verify;
	private Button btn_getVCode;
	private Handler handlerTimer = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		setTitle(R.string.bind_phone);
		getCommonViewOpt().initLoadingDlg(this);
		editText_phone = (EditText) findViewById(R.id.editText_phone);
		editText_verify = (EditText) findViewById(R.id.editText_verify);
		btn_getVCode = (Button) findViewById(R.id.button_getVerifycode);
		btn_getVCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strPhone = editText_phone.getText().toString();
				if (Checker.checkPhone(strPhone, v.getContext()) && Checker.checkNetWork(getHandler(), v.getContext())) {
					// The button stays disabled until resetVCodeBtn runs, either when the
					// countdown reaches zero or when a request fails.
					btn_getVCode.setEnabled(false);
					handlerTimer.postDelayed(runnable, TIME);
					Data2Server.getVCode(getCommonViewOpt(), REQ_GETVCODE, getHandler(), v.getContext(), strPhone, false,
							BindPhoneActivity.this);
				}
			}
		});
		findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strPhone = editText_phone.getText().toString();
				String strCode = editText_verify.getText().toString();
				if (Checker.checkPhone(strPhone, v.getContext())) {
					if (verifyId.isEmpty()) {
						ToastUtil.showLongToast(v.getContext(), "请先发送验证码");
					} else if (Checker.checkVCode(strCode, v.getContext())) {
						Data2Server.bindMobile(getCommonViewOpt(), REQ_BIND_PHONE, getHandler(), v.getContext(), strPhone,
								verifyId, strCode, BindPhoneActivity.this);
					}
				}
			}
		});
	}

	// 验证码倒计时，每秒刷新一次按钮文字
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Each tick shows i and then decrements it, so the text runs from 59 down to 1, one
			// second apart. The tick after 1 restores the button, about 60 seconds after the
			// click.
			if (i == 0) {
				resetVCodeBtn();
			} else {
				handlerTimer.postDelayed(this, TIME);
				btn_getVCode.setText(String.format(getString(R.string.time_left), i--));
			}
		}
	};

	private void resetVCodeBtn() {
		// Removing the pending tick first keeps an earlier countdown from running on after the
		// button is enabled again.
		handlerTimer.removeCallbacks(runnable);
		i = MAX_SEC;
		btn_getVCode.setEnabled(true);
		btn_getVCode.setText(R.string.regist_getverifycode);
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// Only a successful bind goes through the handler to close the page; a successful code
		// request just keeps verifyId.
		if (DataConvert.getSucessFlag(strRet)) {
			if (nReqCode == REQ_GETVCODE) {
				verifyId = DataConvert.getJsonStr(DataConvert.getResultJson(strRet), "verifyId");
			} else if (nReqCode == REQ_BIND_PHONE) {
				DataConvert.getMoreUserInfo(DataConvert.getResultJson(strRet));
				getHandler().sendEmptyMessage(BIND_SUCC);
			}
		} else {
			// A failure of either request arrives as message 45 with the server's error JSON, and
			// dispatchHandler then enables the code button again.
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 45:
			// 请求失败，可以马上重新获取验证码
			resetVCodeBtn();
			break;
		case BIND_SUCC:
			// The phone stored is whatever the field holds now, read again rather than kept from
			// the submit.
			AppUserInfo.getInstance().SetUserPhone(editText_phone.getText().toString());
			EventBus.getDefault().post(new WXBindPhoneEvent(""));
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so the runnable no longer touches the button after the page is gone.
		handlerTimer.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	public void netErrorReLoad() {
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
	public void onMySaveInstanceState(Bundle outState) {
	}
}
