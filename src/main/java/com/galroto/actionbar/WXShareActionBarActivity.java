package com.galroto.actionbar;

import android.view.View;

import com.galroto.bean.ShareInfo;
import com.galroto.cloud.SharePopupWindow;
import com.wmw.c.R;

/**
 * 带分享按钮的标题栏，分享按钮在setShareInfo之后才显示
 */
public abstract class WXShareActionBarActivity extends BaseActionBarActivity {
	private SharePopupWindow shareWindow;

	public WXShareActionBarActivity() {
		super(R.layout.actionbar_share);
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	public void setShareInfo(final ShareInfo info) {
		View layout_share = actionBar.getCustomView().findViewById(R.id.layout_share);
		layout_share.setVisibility(View.VISIBLE);
		layout_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareWindow == null)
					shareWindow = new SharePopupWindow(WXShareActionBarActivity.this, getHandler());
				shareWindow.setShareInfo(info);
				shareWindow.showPopupWindow(v);
			}
		});
	}
}
