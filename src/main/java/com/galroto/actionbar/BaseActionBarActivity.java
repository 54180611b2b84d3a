/*
 * Fills in initCustomBar with a standard title bar. It inflates the layout chosen at construction
 * and wires the optional settings and OK buttons to a listener. The back button runs
 * dispatchBeforeFinish() and then finish(), and the setTitle overloads write into the bar's title
 * view.
 */
package com.galroto.actionbar;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wmw.c.R;

public abstract class BaseActionBarActivity extends BActionBarActivity {
	private OnSettingBtnOnClickListener mListener;
	private int titleResid = R.layout.actionbar_title;

	public BaseActionBarActivity() {
		super();
	}
	
	/**
	 * Passing -1 keeps the default title layout; the layout must be chosen here because
	 * initCustomBar already runs inside onCreate.
	 */
	public BaseActionBarActivity(int nTitleResid) {
		super();
		if(nTitleResid != -1){
			titleResid = nTitleResid;
		}
	}
	public abstract void dispatchBeforeFinish();

	@Override
	public void initCustomBar() {
		
		setCustomerBar(titleResid);
		
		initSettingBtn();

		initOkBtn();

		// Every layout used must contain a LinearLayout with this id, as the cast and listener
		// call rely on it.
		LinearLayout btnPrv = (LinearLayout) actionBar.getCustomView().findViewById(R.id.btn_prv);
		btnPrv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchBeforeFinish();
				finish();
			}
		});
	}

	
	@Override
	@SuppressLint("NewApi")
	public void setTitle(int resid) {
		TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
		title.setText(resid);
	}
	
	@SuppressLint("NewApi")
	public void setTitle(String strTitle) {
		TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
		title.setText(strTitle);
	}

	private void initSettingBtn() {
		View vBtnSetting = actionBar.getCustomView().findViewById(R.id.imageView_setting);
		if (vBtnSetting != null) {
			vBtnSetting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so setListener may be called after the
					// bar is built; without one, clicks are ignored.
					if (mListener != null)
						mListener.onSettingBtnClick(v);
				}
			});
		}
	}
	
	private void initOkBtn() {
		View vBtnOk = actionBar.getCustomView().findViewById(R.id.ok);
		if (vBtnOk != null) {
			vBtnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null)
						mListener.onOKBtnClick(v);
				}
			});
		}
	}
	
	public void setListener(OnSettingBtnOnClickListener listen) {
		mListener = listen;
	}

	/**
	 * 设置按钮点击事件监听
	 */
	public interface OnSettingBtnOnClickListener {
		public void onSettingBtnClick(View v);
		public void onOKBtnClick(View v);
	}
}
