/*
 * Shows a fixed layout titled from a string resource on top of BaseActionBarActivity. Each hook it
 * overrides from that base type (refresh, load-more, network reload, message dispatch, pre-finish,
 * logout and state saving) is left empty, so those events do nothing on this screen.
 */
package com.galroto.me.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;

import com.galroto.actionbar.BaseActionBarActivity;
import com.wmw.c.R;

public class MarkActivity extends BaseActionBarActivity {
	@Override
	@SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mark);
        setContentView(R.layout.activity_mark);
    }
	
	@Override
	public void onMyRefresh() {
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void dispatchHandler(Message msg) {
	}

	@Override
	public void dispatchBeforeFinish() {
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
