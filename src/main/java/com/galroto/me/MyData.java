/*
 * Immutable pair of an image resource id and a title, read by MeAdapter to fill one row.
 */
package com.galroto.me;

/**
 * 我的页面列表中的一行：图标和文字
 */
public class MyData {
	private int nIconResId;
	private String strTitle;

	public MyData(int _nIconResId, String _strTitle) {
		nIconResId = _nIconResId;
		strTitle = _strTitle;
	}

	public int getIconResId() {
		return nIconResId;
	}

	public String getTitle() {
		return strTitle;
	}
}
