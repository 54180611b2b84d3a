/*
 * Settings screen that opens the About, Help and Feedback pages, checks for a newer app version
 * and logs the user out. On creation it shows a loading dialog and asks the server for the latest
 * version. The reply comes back through OnDataFromServerFinish and is posted to the activity's
 * handler as message 1, where dispatchHandler compares it with the installed version and picks the
 * version labels. Logout first goes through a confirmation dialog and then Data2Server.userLogout,
 * whose reply returns through OnRunFinish as message 58 or 59. PermissionGen routes storage
 * permission results for request code 100 to the annotated success and failure methods.
 */
package com.galroto.me;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.VersionUpdateInfo;
import com.galroto.me.setting.AboutActivity;
import com.galroto.me.setting.FeedBackActivity;
import com.galroto.me.setting.HelpActivity;
import com.galroto.update.UpdateManager;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class MeSettingActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener, View.OnClickListener,
        DataFromServer.OnDataFromServerFinishListener {
    private View layout_modPwd;
    private View layout_about;
    private View layout_help;
    private View layout_newVersion;
    private View layout_feedback;
    private Button btn_logout;
    private TextView textView_version;// 本机
    /**
     * setVersionText always sets this label and textView_version together. Which of the two shows
     * the version number depends on whether an update is available.
     */
    private TextView tv_version;
    /**
     * Created once in onCreate and shared by the version row and the permission callbacks; the
     * callbacks check it for null before use.
     */
    private UpdateManager upVersion;
    /**
     * Stays null until message 1 is handled, and is then replaced on each later version reply.
     */
    private VersionUpdateInfo verUpInfo;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_setting);
        
        setTitle(R.string.my_setting);
        // The loading dialog has to be set up here, before showLoadingDlg is called at the end of
        // onCreate or after a confirmed logout.
        getCommonViewOpt().initLoadingDlg(this);
        
        layout_modPwd = findViewById(R.id.layout_modPwd);
        layout_modPwd.setOnClickListener(this);

        layout_about = findViewById(R.id.layout_about);
        layout_about.setOnClickListener(this);

        layout_help = findViewById(R.id.layout_help);
        layout_help.setOnClickListener(this);

        layout_newVersion = findViewById(R.id.layout_newVersion);
        layout_newVersion.setOnClickListener(this);

        layout_feedback = findViewById(R.id.layout_feedback);
        layout_feedback.setOnClickListener(this);

        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);

        textView_version = (TextView) findViewById(R.id.textView_version);
        tv_version = (TextView) findViewById(R.id.tv_version);

        // The labels start in the no-update state, so the installed version is visible before the
        // server reply arrives.
        setVersionText(false);

        upVersion = new UpdateManager(this, this, layout_feedback);

        getCommonViewOpt().showLoadingDlg();
        // The version check runs every time the screen is created, and its reply is handled in
        // OnDataFromServerFinish.
        DataFromServer.getAppVersion(getHandler(), this, this);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls doSomething or doFailSomething according
        // to the grant results for request code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    
    /**
     * Runs once storage permission for request code 100 is granted, and opens the update download
     * dialog.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        if (upVersion != null) {
            upVersion.showDownloadDialog();
        }
    }
    
    /**
     * On denial a long toast asks the user to enable storage permission in the system settings. If
     * the update is forced (bForced is true), the whole app exits, so a forced update cannot be
     * skipped by refusing the permission.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        ToastUtil.showLongToast(this, "在设置-应用-微美薇-权限中开启存储空间权限，以正常使用App。");
        if (upVersion != null) {
            if (upVersion.bForced() == true) {
                Common.exitApp(this);
            }
        }
    }

    /**
     * Shared by both buttons of the logout dialog, so either click closes it. Only the OK button
     * then shows the loading dialog and sends the logout request, whose result arrives in
     * OnRunFinish.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialogExit.dismiss();
            switch (v.getId()) {
            case R.id.textView_ok:
                getCommonViewOpt().showLoadingDlg();
                Data2Server.userLogout(getHandler(), MeSettingActivity.this, MeSettingActivity.this);
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The three page rows each start their activity, the version row asks UpdateManager to
        // check again, and logout asks for confirmation first.
        switch (id) {
        case R.id.layout_about:
            Intent intent2 = new Intent(this, AboutActivity.class);
            startActivityForResult(intent2, 0);
            break;
        case R.id.layout_help:
            Intent intent3 = new Intent(this, HelpActivity.class);
            startActivityForResult(intent3, 0);
            break;
        case R.id.layout_feedback:
            Intent intent5 = new Intent(this, FeedBackActivity.class);
            startActivityForResult(intent5, 0);
            break;
        case R.id.layout_newVersion:
            upVersion.checkUpdate();
            break;
        case R.id.btn_logout:
            comfirmLogOut();
            break;
        default:
            break;
        }
    }

    /**
     * Built on the first logout tap and reused after that, so the dialog layout is inflated only
     * once.
     */
    AlertDialog alertDialogExit;

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Success posts the raw reply as message 58 and failure posts it as 59.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 58);
        } else {
            Common.sendMessage(getHandler(), strRet, 59);
        }
    }

    private void comfirmLogOut() {
        // The dialog and its button listeners are created only on first use; later taps show the
        // same instance.
        if (alertDialogExit == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_exit_publish, null);
            builder.setView(layout);

            TextView textView_tip = (TextView) layout.findViewById(R.id.textView_tip);
            textView_tip.setText("确定要退出登录吗？");

            layout.findViewById(R.id.textView_cancel).setOnClickListener(listener);
            layout.findViewById(R.id.textView_ok).setOnClickListener(listener);
            alertDialogExit = builder.create();
        }
        alertDialogExit.show();
    }

    @Override
    public void dispatchBeforeFinish() {
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
        case 1:
            // The reply text stored under "ret" is parsed into a VersionUpdateInfo from its result
            // JSON.
            String strJson = msg.getData().getString("ret");
            verUpInfo = DataConvert.getVersionUpdateInfo(DataConvert.getResultJson(strJson));
            // A null info or an empty version string skips the comparison, which leaves the labels
            // as onCreate set them.
            if (verUpInfo != null && verUpInfo.getVersion().equals("") == false) {
                String strCurrentVer = UpdateManager.getApkVersion(this);
                // The two version strings are compared part by part, numerically where possible. A
                // greater server version means an update is offered.
                if (UpdateManager.compareVersion(verUpInfo.getVersion(), strCurrentVer) > 0) {
                    setVersionText(true);
                } else {
                    setVersionText(false);
                }
            }
            break;
        // Both logout outcomes save the user info with false and close the screen, so the user
        // leaves the settings screen even when the server call fails.
        case 58:
            AppUserInfo.getInstance().saveUserInfo(this, false);
            this.finish();
            break;
        case 59:
            AppUserInfo.getInstance().saveUserInfo(this, false);
            this.finish();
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
    public void onUserNeedLogout() {
        Common.gotoHome(this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 1);
        } else {
            // Failure posts the error JSON as message 45, which has no case in this class's
            // dispatchHandler.
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    /**
     * Does nothing unless both labels exist. For example, with installed version 1.2 and an update
     * available, the upper label states the current version V1.2 and the lower one prompts to
     * update in red. Without an update, the upper label says the app is up to date and the lower
     * one shows V1.2 in black.
     */
    private void setVersionText(boolean bUpdate) {
        if (textView_version != null && tv_version != null) {
            String strCurrentVer = UpdateManager.getApkVersion(this);

            if (bUpdate == true) {
                textView_version.setText("当前版本为  V" + strCurrentVer);
                tv_version.setText("更新到最新版本");
                tv_version.setTextColor(ContextCompat.getColor(this, R.color.red));
            } else {
                textView_version.setText("已是最新版本");
                tv_version.setText("V" + strCurrentVer);
                tv_version.setTextColor(ContextCompat.getColor(this, R.color.black));
            }
        }
    }
}
