/*
 * Logs a user in either with a phone number plus SMS verification code or through WeChat, and both
 * paths end by fetching the user's detailed profile and an IM token, then connecting to RongCloud
 * before finishing with RESULT_OK. Server replies arrive on the two listener callbacks, which turn
 * each request code into a numbered handler message. dispatchHandler then starts the next request,
 * so the steps run as a chain: login or WeChat user info, detailed user info, IM token (49),
 * connect (68). Replies flagged as failures, other than the two unchecked WeChat replies, go to
 * message 45, which stops the countdown and re-enables the code button. The verifyId returned by
 * the code request must be present before a phone login is sent.
 */
package com.galroto.regist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galroto.Event.WXBindPhoneEvent;
import com.galroto.MyApplication;
import com.galroto.RongCloudEvent;
import com.galroto.actionbar.BaseFragmentActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.util.BitmapResWorkerTask;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.Subscribe;

import weixinshare.WeixinShareManager;

/**
 * 登录Activity
 */

public class LoginActivity extends BaseFragmentActivity implements
        Data2Server.OnRunFinishListener,
        DataFromServer.OnDataFromServerFinishListener {
    private EditText m_editPhone = null;
    private EditText m_editPwd = null;
    private TextView m_btnGetVCode = null;
    private Button m_btnLogin = null;
    /**
     * Disabled by its own click and re-enabled in onResume, so further taps do nothing until the
     * activity comes back to the foreground.
     */
    private View btn_wx_login;
    private View imageView1;

    /**
     * Countdown tick in milliseconds. MAX_SEC is the first number shown, and i is the live
     * counter, put back to MAX_SEC whenever the countdown ends or message 45 arrives.
     */
    private int TIME = 1000;
    private int MAX_SEC = 59;
    private int i = MAX_SEC;
    /**
     * Filled from the verification-code reply and empty until that request succeeds. The login
     * button refuses to send a request while it is empty.
     */
    private String verifyId = "";

    /**
     * Request codes are passed to the server helpers and echoed back in the finish callbacks to
     * tell replies apart. They differ from the handler message codes in dispatchHandler, except
     * that the WeChat user-info request reuses 88 as its request code.
     */
    private final int REQ_GETVCODE = 1;
    private final int REQ_LOGIN = 2;
    private final int REQ_GET_IM_TOKEN = 3;
    private final int REQ_GET_WX_ACCTOKEN = 4;
    private final int REQ_GET_USERINFO = 5;
    private final int REQ_BIND_PHONE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        showNetErrorToast();
        this.getCommonViewOpt().initLoadingDlg(this);
        imageView1 = this.findViewById(R.id.imageView1);
        loadBitmap(R.mipmap.reg_top_bg, (ImageView) imageView1);
        m_editPhone = (EditText) this.findViewById(R.id.editText_phone);
        m_editPwd = (EditText) this.findViewById(R.id.editText_passwd);

        View tv_close = this.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                LoginActivity.this.finish();
            }
        });

        View tv_protocol = this.findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(),
                        RegistProtocolActivity.class);
                startActivity(intent);
            }
        });
        initGetVCodeBtn();
        initLoginBtn();
        initWxLogin();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the disable done by the WeChat click handler, allowing another WeChat attempt
        // once this screen is shown again.
        this.btn_wx_login.setEnabled(true);
    }

    private void initWxLogin() {
        this.btn_wx_login = this.findViewById(R.id.btn_wx_login);
        this.btn_wx_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                btn_wx_login.setEnabled(false);
                WeixinShareManager.getInstance(MyApplication.getContext()).loginWithWx();
            }
        });
    }

    /**
     * Runs the code-button countdown. runnable reposts itself here once per TIME until the counter
     * reaches zero.
     */
    Handler handlerTimer = new Handler();
    // 验证码倒计时，每秒刷新一次按钮文字
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Starting from i = 59, the first run shows 59 and each later run shows one less,
                // down to 1. The run after showing 1 finds i == 0, restores the label and enables
                // the button, about 60 seconds after the click.
                if (i == 0) {
                    handlerTimer.removeCallbacks(runnable);
                    i = MAX_SEC;
                    m_btnGetVCode.setEnabled(true);
                    m_btnGetVCode.setText(R.string.regist_getverifycode);
                } else {
                    handlerTimer.postDelayed(this, TIME);
                    // i-- is a post-decrement, so the label shows the value before it drops. The
                    // next run is already queued before the text changes.
                    m_btnGetVCode.setText(String.format(getString(R.string.time_left), i--));
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }

    };

    private void initGetVCodeBtn() {
        if (m_btnGetVCode == null) {
            m_btnGetVCode = (TextView) this
                    .findViewById(R.id.button_getVerifycode);
            m_btnGetVCode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String strPhone = m_editPhone.getText().toString();
                    if (Checker.checkPhone(strPhone, v.getContext())) {
                        if (Checker.checkNetWork(getHandler(), v.getContext())) {
                            // The countdown starts before the server answers. The first tick fires
                            // TIME after the click, not at once, and the button stays disabled
                            // until the countdown ends or a failure reply resets it through 45.
                            m_btnGetVCode.setEnabled(false);
                            handlerTimer.postDelayed(runnable, TIME);
                            Data2Server.getVCode(getCommonViewOpt(), REQ_GETVCODE, getHandler(),
                                    v.getContext(), strPhone, false,
                                    LoginActivity.this);
                        }
                    }
                }
            });
        }
    }

    public void loadBitmap(int nRes, ImageView imageView) {
        BitmapResWorkerTask task = new BitmapResWorkerTask(imageView);
        // The resource id and two 500 values are handed to the task as its arguments. The image is
        // set on imageView by that task.
        task.execute(nRes, 500, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_BIND_PHONE) {
            // Only a non-OK result from BindPhoneActivity is handled. An OK result does nothing
            // here.
            if (resultCode != RESULT_OK) {
                //微信登录但没绑定手机 把token设置了
                AppUserInfo.getInstance().saveUserInfo(this, false);
            }
        }
    }

    private void initLoginBtn() {
        if (m_btnLogin == null) {
            m_btnLogin = (Button) this.findViewById(R.id.btn_login);
            m_btnLogin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String strPhone = m_editPhone.getText().toString();
                    String strPwd = m_editPwd.getText().toString();
                    if (Checker.checkPhone(strPhone, v.getContext())) {
                        // The password field is validated as the verification code and sent
                        // together with the stored verifyId. Without a successful code request
                        // there is no verifyId, so only the toast is shown.
                        if (verifyId.isEmpty())
                            ToastUtil.showLongToast(v.getContext(), "请先发送验证码");
                        else if (Checker.checkVCode(strPwd, v.getContext())) {
                            Data2Server.userLogin(getCommonViewOpt(), REQ_LOGIN, getHandler(),
                                    v.getContext(), strPhone, verifyId, strPwd,
                                    LoginActivity.this);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Only successful replies move the flow on. A failed code request or a failed login both
        // post 45 with the error JSON, which also makes the code button usable again after a bad
        // login.
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == REQ_GETVCODE) {
                verifyId = DataConvert.getJsonStr(
                        DataConvert.getResultJson(strRet), "verifyId");
                Common.sendMessage(getHandler(), "", -3);
            } else if (nReqCode == REQ_LOGIN) {
                String resultJson = DataConvert.getResultJson(strRet);
                // Stores the phone and the fields parsed from the login result. Message 7 then
                // starts the detailed user-info request.
                AppUserInfo.getInstance().SetUserPhone(m_editPhone.getText().toString());
                DataConvert.getMoreUserInfo(resultJson);
                getHandler().sendEmptyMessage(7);
            }
        } else {
            Common.sendMessage(getHandler(),
                    DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        // Each case either starts the next request of the login chain or completes a step. Replies
        // come back through OnRunFinish and OnDataFromServerFinish, which post these codes.
        switch (msg.what) {
            case 7:
                DataFromServer.getDetailUserInfo(getCommonViewOpt(), REQ_GET_USERINFO, getHandler(), this, this);
                break;
            case 45:// 请求失败，重置验证码按钮

                // Same reset as the countdown's final tick, so a new code can be requested right
                // away.
                handlerTimer.removeCallbacks(runnable);
                i = MAX_SEC;
                m_btnGetVCode.setEnabled(true);
                m_btnGetVCode.setText(R.string.regist_getverifycode);
                break;
            // Reached after detailed user info has been parsed, or directly from a WeChat event
            // whose token is empty.
            case 49:
                DataFromServer.getRongIMToken(getCommonViewOpt(), REQ_GET_IM_TOKEN, getHandler(), this, this);
                break;
            case 68:
                //收到成功的消息
                String strJson = msg.getData().getString("ret");
                // The IM token and id are stored before connecting because onSuccess builds the
                // current user from getIMId.
                String strToken = DataConvert.getJsonStr(strJson, "imToken");
                String imId = DataConvert.getJsonStr(strJson, "imId");
                AppUserInfo.getInstance().setIMInfo(strToken, imId);
                httpGetTokenSuccess(strToken);
                break;

            case 88:
                // WeChat access-token reply, forwarded without a success check. The user-info
                // request is sent only when openid and access_token are both non-empty; otherwise
                // nothing further happens. Its request code 88 comes back from
                // OnDataFromServerFinish as message 89.
                strJson = msg.getData().getString("ret");
                String openid = DataConvert.getJsonStr(strJson, "openid");
                String access_token = DataConvert.getJsonStr(strJson, "access_token");
                if (!openid.isEmpty() && !access_token.isEmpty()) {
                    DataFromServer.getWxUserInfo(getCommonViewOpt(), 88, getHandler(), MyApplication.getContext(), access_token, openid, this);
                }
                break;
            case 89:
                // WeChat user-info reply. accessToken and userId are stored first. An empty mobile
                // means no phone is bound, so BindPhoneActivity is opened. Otherwise the flow
                // continues as after a phone login.
                strJson = msg.getData().getString("ret");
                strJson = DataConvert.getResultJson(strJson);
                String mobile = DataConvert.getJsonStr(strJson, "mobile");
                String accessToken = DataConvert.getJsonStr(strJson, "accessToken");
                String userId = DataConvert.getJsonStr(strJson, "userId");
                AppUserInfo.getInstance().setAccessToken(accessToken);
                AppUserInfo.getInstance().setID(userId);
                if (mobile.isEmpty()) {
                    Intent i = new Intent(this, BindPhoneActivity.class);
                    startActivityForResult(i, REQ_BIND_PHONE);
                } else {
                    DataFromServer.getDetailUserInfo(getCommonViewOpt(), REQ_GET_USERINFO, getHandler(), this, this);
                }
                break;
            default:
                break;
        }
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
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // The two WeChat replies are passed on without checking success, mapping request codes to
        // messages 88 and 89. Other replies are checked, and on success their result JSON is
        // extracted before it is posted.
        if (nReqCode == REQ_GET_WX_ACCTOKEN) {
            Common.sendMessage(getHandler(), strRet, 88);
        } else if (nReqCode == 88) {
            Common.sendMessage(getHandler(), strRet, 89);
        } else {
            if (DataConvert.getSucessFlag(strRet)) {
                if (nReqCode == REQ_GET_IM_TOKEN) {
                    strRet = DataConvert.getResultJson(strRet);
                    Common.sendMessage(getHandler(), strRet, 68);
                } else if (nReqCode == REQ_GET_USERINFO) {
                    strRet = DataConvert.getResultJson(strRet);
                    // The profile is parsed here, then message 49 requests the IM token.
                    DataConvert.getMoreUserInfo(strRet);
                    getHandler().sendEmptyMessage(49);
                }
            } else {
                Common.sendMessage(getHandler(),
                        DataConvert.getErrorJson(strRet), 45);
            }
        }
    }

    private void httpGetTokenSuccess(String token) {
        try {
            // Every one of the three callbacks dismisses this dialog. Only onSuccess saves the
            // user, sets RESULT_OK and closes the screen, so after a token or connect error the
            // user stays on this screen.
            getCommonViewOpt().showLoadingDlg();
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误。可以从下面两点检查 1.
                 * Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token
                 * 2. token 对应的 appKey 和工程里设置的 appKey 是否一致
                 */
                @Override
                public void onTokenIncorrect() {
                    ToastUtil.showLongToast(LoginActivity.this, "融云连接token错误");
                    getCommonViewOpt().dismissLoadingDlg();
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前   的用户 ID，若你的用户体系中不是该 userid，则需要与你的用户体系中的 ID 对应
                 */
                @Override
                public void onSuccess(String userid) {
                    // The current user is built from the stored IM id, name and image URL, not
                    // from the userid passed to this callback.
                    RongIM.getInstance().setCurrentUserInfo(
                            new UserInfo(AppUserInfo.getInstance().getIMId(),
                                    AppUserInfo.getInstance().getUserName(), Uri.parse(AppUserInfo
                                    .getInstance().getImgUrl())));
                    RongCloudEvent.getInstance().setOtherListener();
                    // Saved with true here. onActivityResult saves with false when the phone bind
                    // does not return OK.
                    AppUserInfo.getInstance().saveUserInfo(LoginActivity.this,true);
                    getCommonViewOpt().dismissLoadingDlg();
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ToastUtil.showLongToast(LoginActivity.this, "融云连接失败");
                    getCommonViewOpt().dismissLoadingDlg();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Subscribe
    public void onEventMainThread(WXBindPhoneEvent wxBindPhoneEvent) {
        // An empty token skips the WeChat access-token exchange and goes straight to fetching the
        // IM token. Otherwise the token starts the 88 then 89 chain.
        if (wxBindPhoneEvent != null) {
            if (wxBindPhoneEvent.getToken().isEmpty()) {
                getHandler().sendEmptyMessage(49);
            } else {
                DataFromServer.getWxLoginAccessToken(getCommonViewOpt(), REQ_GET_WX_ACCTOKEN, getHandler(), MyApplication.getContext(), wxBindPhoneEvent.getToken(), this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no later tick touches the button after the activity is gone.
        handlerTimer.removeCallbacks(runnable);
        super.onDestroy();
        // Removes the header view's background resource on the way out.
        if (imageView1 != null)
            imageView1.setBackgroundResource(0);
        System.gc();
    }
}
