/*
 * Lets the user replace the account phone number with a verification code. Tapping the code button
 * checks the network and the number, disables the button, starts a one-second countdown and
 * requests a code. The verifyId from that reply must be present before submit will send the
 * change. Both requests report through OnRunFinish, keyed by REQ_GETVCODE or REQ_MODPHONE, which
 * posts messages to dispatchHandler. A failed request resets the countdown, while a successful
 * change stores the new number, saves the user info and closes the screen with RESULT_OK.
 */
package com.galroto.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.regist.Checker;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

public class ModifyphoneActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener {

    private EditText et_newphone;
    private EditText et_verifycode;
    private String newphone;
    private String verifycode;
    private Button btn_getverify;
    private Button btn_submit;
    /**
     * Read once when the activity object is created, so it holds the number from before any change
     * made on this screen.
     */
    private String oldPhone = AppUserInfo.getInstance().getUserPhone();

    private String code;
    /**
     * Empty until a code request succeeds; submit refuses to send while it is empty.
     */
    private String verifyId = "";
    /**
     * TIME is the countdown step in milliseconds and i is the number of seconds left. i counts
     * down from MAX_SEC and is reset to MAX_SEC whenever the countdown stops.
     */
    private int TIME = 1000;
    private int MAX_SEC = 59;
    private int i = MAX_SEC;
    private final int REQ_GETVCODE = 1;
    private final int REQ_MODPHONE = 2;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        
        setTitle(R.string.modify_phone);

        et_newphone = (EditText) findViewById(R.id.et_newphone);
        et_verifycode = (EditText) findViewById(R.id.et_verify);

        btn_getverify = (Button) findViewById(R.id.btn_getverify);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_getverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Checker.checkNetWork(getHandler(), v.getContext())) {
                    newphone = et_newphone.getText().toString();
                    if (Checker.checkPhone(newphone, v.getContext())) {
                        // The button is disabled and the first tick is scheduled before the
                        // request goes out, so a second tap cannot start a second countdown.
                        btn_getverify.setEnabled(false);
                        handlerTimer.postDelayed(runnable, TIME);
                        Data2Server.getVCode(getCommonViewOpt(), REQ_GETVCODE, getHandler(), v.getContext(), newphone, false, ModifyphoneActivity.this);
                    }
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newphone = et_newphone.getText().toString();
                verifycode = et_verifycode.getText().toString();
                if (Checker.checkPhone(newphone, v.getContext())) {
                    if (verifyId.isEmpty()) {
                        ToastUtil.showLongToast(v.getContext(), "请先发送验证码");
                    } else {
                        if (Checker.checkVCode(verifycode, v.getContext())) {
                            // Submit stays disabled until any message reaches dispatchHandler,
                            // which re-enables it first.
                            btn_submit.setEnabled(false);
                            Data2Server.modPhoneNo(REQ_MODPHONE, getHandler(), v.getContext(), verifyId, verifycode, oldPhone, newphone, ModifyphoneActivity.this);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == REQ_GETVCODE) {
                String resultJson = DataConvert.getResultJson(strRet);
                // The verifyId from the reply's result JSON is kept for the later modPhoneNo call;
                // message -3 needs no further handling.
                verifyId = DataConvert.getJsonStr(resultJson, "verifyId");
                getHandler().sendEmptyMessage(-3);
            } else if (nReqCode == REQ_MODPHONE) {
                getHandler().sendEmptyMessage(35);
            }
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    // Countdown shown on the verify-code button until it can be requested again
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Each tick shows the current i and then decrements it. With MAX_SEC 59, the
                // button shows 59 down to 1 over about 59 seconds. The tick after it shows 1 finds
                // i at 0, so it restores the label and re-enables the button.
                if (i == 0) {
                    handlerTimer.removeCallbacks(runnable);
                    i = MAX_SEC;
                    btn_getverify.setEnabled(true);
                    btn_getverify.setText(R.string.regist_getverifycode);
                } else {
                    handlerTimer.postDelayed(this, TIME);
                    btn_getverify.setText(String.format(getString(R.string.time_left), i--));
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * Created on the thread that builds the activity, so every tick runs on that thread and can
     * update the button.
     */
    Handler handlerTimer = new Handler();
    
    @Override
    public void dispatchHandler(Message msg) {
        // Every message re-enables submit, including code-request results, so another try is
        // possible after any reply.
        btn_submit.setEnabled(true);

        switch (msg.what) {

        case -3:
            break;
        case 45:
            // A failed request of either kind stops the countdown at once, so the user can ask for
            // a new code immediately.
            handlerTimer.removeCallbacks(runnable);
            i = MAX_SEC;
            btn_getverify.setEnabled(true);
            btn_getverify.setText(R.string.regist_getverifycode);

            break;
        case 35:
            // newphone holds the number read on the last submit tap, which is the one sent to the
            // server.
            AppUserInfo.getInstance().SetUserPhone(newphone);
            AppUserInfo.getInstance().saveUserInfo(this, true);
            setResult(Activity.RESULT_OK);
            finish();
            break;
        default:
            break;

        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so that none runs after the activity is destroyed.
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
        Common.gotoHome(this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
    }
}
