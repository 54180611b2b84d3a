/*
 * setContent returns this, so a record can be built and filled in one expression.
 */
package com.galroto.search;

/**
 * 搜索历史的一条记录
 */
public class SearchAutoData {
	private String content = "";

	public String getContent() {
		return content;
	}

	public SearchAutoData setContent(String _content) {
		content = _content;
		return this;
	}
}
