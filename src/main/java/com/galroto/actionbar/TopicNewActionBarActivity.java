package com.galroto.actionbar;

import android.view.View;

import com.wmw.c.R;

/**
 * 带发布按钮的标题栏：点击后按钮不可点并调用sendTopic，子类发布结束后调用setEnableSendTopic恢复
 */
public abstract class TopicNewActionBarActivity extends BaseActionBarActivity {

	public TopicNewActionBarActivity() {
		super(R.layout.actionbar_topic_new);
	}

	@Override
	public void initCustomBar() {
		super.initCustomBar();
		actionBar.getCustomView().findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				sendTopic();
			}
		});
	}

	public void setEnableSendTopic() {
		actionBar.getCustomView().findViewById(R.id.tv_send).setEnabled(true);
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	public abstract void sendTopic();
}
