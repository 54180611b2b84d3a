/*
 * Holds one cloud message: sender name, content and time, which are read-only after construction,
 * plus the sender's image URL and the topic it belongs to (id, image and text).
 */
package com.galroto.bean;

public class CloudMessage {
	private String name;
	private String content;
	private String time;
	
	/**
	 * These four fields are public and can be changed directly, unlike name, content and time.
	 */
	public String strHeadImgUrl;
	public String strTopicID;
	public String strTopicImgUrl;
	public String strTopicContent;
		
	public String getName() {
		return name;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getTime() {
		return time;
	}
	
	public CloudMessage(String _name, String _content, String _time, String _strHeadImgUrl,
			String strTopicID, String strTopicImgUrl, String strTopicContent){
		name = _name;
		content = _content;
		time = _time;
		this.strHeadImgUrl = _strHeadImgUrl;
		this.strTopicID = strTopicID;
		this.strTopicImgUrl = strTopicImgUrl;
		this.strTopicContent = strTopicContent;
	}
}
