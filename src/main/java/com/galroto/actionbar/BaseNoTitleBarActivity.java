/*
 * Adds a back button and title setters for screens whose bar is part of the content layout, so
 * every lookup goes through the activity's findViewById.
 */
package com.galroto.actionbar;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.wmw.c.R;

public abstract class BaseNoTitleBarActivity extends BaseFragmentActivity {

	/**
	 * BaseFragmentActivity never calls this, so subclasses must call it themselves after
	 * setContentView.
	 */
	public void initCustomBar() {

		View btnPrv = findViewById(R.id.btn_prv);
		btnPrv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchBeforeFinish();
				finish();
			}
		});
	}

	public abstract void dispatchBeforeFinish();

	@Override
	@SuppressLint("NewApi")
	public void setTitle(int resid) {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(resid);
	}

	@SuppressLint("NewApi")
	public void setTitle(String strTitle) {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(strTitle);
	}
}
