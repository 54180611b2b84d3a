/*
 * Collects a user's feedback text, shows a running character count against 200, and sends the
 * trimmed text to the server when the send view is tapped. onCreate inflates the layout and custom
 * action bar and wires the finish view to close the screen, then initEvent binds the views and
 * listeners. This activity is passed as the completion listener, so OnRunFinish gets the server
 * reply and posts code 1 on success or 45 with the error JSON to the handler. dispatchHandler
 * turns code 1 into a thank-you toast and closes the screen.
 */
package com.galroto.me.setting;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.regist.Checker;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

public class FeedBackActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener{
    ActionBar actionBar;
    /**
     * The count label; the text watcher writes to it, so initEvent must assign it before any text
     * change can fire.
     */
    TextView textView_leftChars;
    EditText content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		    setContentView(R.layout.activity_feedback);

		    setCustomerBar(R.layout.actionbar_feedback);
		    LinearLayout feedback_finish=(LinearLayout)findViewById(R.id.feedback_finish);
		    feedback_finish.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		    
			// Runs after setContentView so that every findViewById inside it can find the views.
			initEvent();
		
	}
    
	private void initEvent() {
		textView_leftChars=(TextView)findViewById(R.id.textView_leftChars);
		TextView send=(TextView) findViewById(R.id.feedback_save);
		content= (EditText) findViewById(R.id.feedback);
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Trimmed so that input made only of spaces counts as empty and is stopped by the
				// toast below.
				String strContent=content.getText().toString().trim();
				if(strContent.equals("")){
					ToastUtil.showLongToast(view.getContext(), "请输入反馈内容");
					return ;
				}
				// The request is sent only when Checker.checkNetWork returns true; otherwise this
				// click sends nothing.
				if(Checker.checkNetWork(getHandler(), view.getContext())){
					Data2Server.feedBack(getHandler(), FeedBackActivity.this,strContent, FeedBackActivity.this);
				}
				
			}
		});
		
		// Attached after content is assigned, because the watcher reads content's length.
		content.addTextChangedListener(mTextWatcher);	
	}
	//输入内容监听
    private TextWatcher mTextWatcher = new TextWatcher()
    {
        public void afterTextChanged(Editable s)
        {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        	// Uses the field's whole length rather than count, so typing or pasting 12 characters
        	// in total shows "12字/200".
        	textView_leftChars.setText(content.length()+"字/200");
        }
    };
    
	@Override
	public void dispatchHandler(Message msg) {
		// Only code 1 is handled here; any other code falls to default and is ignored.
		switch(msg.what){
		case 1:
			ToastUtil.showLongToast(this, "您已经成功反馈，我们将尽快处理您的宝贵意见，非常感谢您的参与");
			finish();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void dispatchBeforeFinish() {
	}
	
	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// The success flag in the raw reply decides which message code goes to the handler.
		if(DataConvert.getSucessFlag(strRet)){
			Common.sendMessage(getHandler(), strRet, 1);
		} else{
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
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
