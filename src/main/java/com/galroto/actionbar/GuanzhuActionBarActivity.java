package com.galroto.actionbar;

/**
 * 返回按钮加标题的关注类页面标题栏
 */
public abstract class GuanzhuActionBarActivity extends BaseActionBarActivity {

	@Override
	public void dispatchBeforeFinish() {
	}

	/**
	 * 页面所列关注的类别标识
	 */
	public abstract String getTag();
}
