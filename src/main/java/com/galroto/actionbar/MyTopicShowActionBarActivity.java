package com.galroto.actionbar;

import android.view.View;

import com.wmw.c.R;

/**
 * 带消息入口的日记标题栏，点击消息调用openNews
 */
public abstract class MyTopicShowActionBarActivity extends BaseActionBarActivity {

	public MyTopicShowActionBarActivity() {
		super(R.layout.actionbar_my_topic_show);
	}

	@Override
	public void initCustomBar() {
		super.initCustomBar();
		actionBar.getCustomView().findViewById(R.id.tv_news).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openNews();
			}
		});
	}

	public void hideMyNews() {
		actionBar.getCustomView().findViewById(R.id.tv_news).setVisibility(View.GONE);
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	public abstract void openNews();
}
