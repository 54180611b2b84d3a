/*
 * Edits the user's nickname on a screen with its own action bar, whose views are built in
 * initCustomBar. Save rejects an empty name and closes at once when the name is unchanged.
 * Otherwise it keeps the name in pendingName and sends it with Data2Server.modUserName. A
 * successful reply returns through OnRunFinish as message 12, where the pending name is stored and
 * saved and the screen closes with RESULT_OK. A clear button beside the field empties it and is
 * visible only while the trimmed text is not empty.
 */
package com.galroto.me;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

public class SetNicknameActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener {

    private ActionBar actionBar;
    private EditText nickname;
    private View layout_del_content;
    /**
     * Set just before each request is sent and read when the success message arrives; a later save
     * tap overwrites it.
     */
    private String pendingName;

    @Override
    public void initCustomBar() {

        // The layout and custom bar are set here, and every view lookup below depends on them.
        setContentView(R.layout.activity_set_nickname);
        setCustomerBar(R.layout.actionbar_setnickname);

        LinearLayout setnickname_finish = (LinearLayout) findViewById(R.id.setnickname_finish);
        TextView setnickname_save = (TextView) findViewById(R.id.setnickname_save);
        nickname = (EditText) findViewById(R.id.nickname);
        
        if (AppUserInfo.getInstance().getUserName().length() > 11)
            nickname.setText(AppUserInfo.getInstance().getUserName().substring(0, 10));
        else
            nickname.setText(AppUserInfo.getInstance().getUserName());

        // Places the cursor after the prefilled text.
        nickname.setSelection(nickname.getText().length());
        String name = nickname.getText().toString().trim();

        setnickname_finish.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setnickname_save.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
            	String name = nickname.getText().toString().trim();
                // Leading and trailing spaces are dropped, so whitespace-only input counts as
                // empty and is rejected with a toast.
                if (name.trim().equals("")) {

                    ToastUtil.showLongToast(v.getContext(), "昵称不能为空");

                }
                else{
                	// Comparing with the stored name avoids a server call when nothing has
                	// changed.
                	if (name.equals(AppUserInfo.getInstance().getUserName()))
                	{
                		finish();
                	}
                	else
                	{
                		pendingName = name;
                		Data2Server.modUserName(getHandler(), v.getContext(), name, SetNicknameActivity.this);
                	}
                }
            }
        });
        // Must run after nickname is found, because it attaches the text watcher to that field.
        initClearNameEvent();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Hides the clear button for empty or whitespace-only text, whatever the edit was.
            if (nickname.getText().toString().trim().equals("")) {
                layout_del_content.setVisibility(View.INVISIBLE);
            } else {
                layout_del_content.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initClearNameEvent() {
        layout_del_content = (View) findViewById(R.id.layout_del_content);
        layout_del_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickname.setText("");
                layout_del_content.setVisibility(View.INVISIBLE);
            }
        });

        nickname.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {

        if (DataConvert.getSucessFlag(strRet)) {
            getHandler().sendEmptyMessage(12);
        } else {
            String strError = DataConvert.getErrorJson(strRet);
            // Failure posts the error JSON as message 45, which has no case in this class's
            // dispatchHandler, so the screen stays open.
            Common.sendMessage(getHandler(), strError, 45);
        }
    }

    @Override
    public void dispatchBeforeFinish() {
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
        case 12:
            // The name that was sent in the request is stored when the reply arrives.
            AppUserInfo.getInstance().setUserName(pendingName);
            AppUserInfo.getInstance().saveUserInfo(this, true);

            // The intent is used only to carry the result back to the caller; it is not started
            // here.
            Intent i = new Intent(this, UserInfoActivity.class);
            setResult(Activity.RESULT_OK, i);
            finish();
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

}
