package com.galroto.actionbar;

/**
 * 返回按钮加标题的列表页标题栏
 */
public abstract class ProducttypeActionBarActivity extends BaseActionBarActivity {

	@Override
	public void dispatchBeforeFinish() {
	}
}
