package com.galroto.bean;

/**
 * 首页消息：系统消息（source为SYS）或商家消息（MERCHANT）
 */
public class HomeMsgInfo {
	private String msgId = "";
	private String shopId = "";
	private String title = "";
	private String content = "";
	private String shopName = "";
	private String shopImg = "";
	private String source = "";
	private String sendTime = "";

	public HomeMsgInfo(String _msgId, String _shopId, String _title, String _content, String _shopName,
			String _shopImg, String _source, String _sendTime) {
		msgId = _msgId;
		shopId = _shopId;
		title = _title;
		content = _content;
		shopName = _shopName;
		shopImg = _shopImg;
		source = _source;
		sendTime = _sendTime;
	}

	public String getID() {
		return msgId;
	}

	public String getShopID() {
		return shopId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getShopName() {
		return shopName;
	}

	public String getImgUrl() {
		return shopImg;
	}

	public String getSource() {
		return source;
	}

	public String getTime() {
		return sendTime;
	}
}
