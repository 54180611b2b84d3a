package com.galroto.bean;

/**
 * 用户点评过的薇讯
 */
public class WeixunComment {
	private String id = "";
	private String title = "";
	private String content = "";
	private String time = "";
	private String url = "";

	public WeixunComment(String _id, String _title, String _content, String _time, String _url) {
		id = _id;
		title = _title;
		content = _content;
		time = _time;
		url = _url;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}
}
