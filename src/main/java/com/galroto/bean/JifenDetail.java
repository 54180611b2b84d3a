package com.galroto.bean;

/**
 * 积分明细的一条记录
 */
public class JifenDetail {
	private String time = "";
	private String content = "";
	private String count = "";

	public JifenDetail(String _time, String _content, String _count) {
		time = _time;
		content = _content;
		count = _count;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String _count) {
		count = _count;
	}
}
