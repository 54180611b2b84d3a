/*
 * Holds one chat bubble's data: text, direction, sender, shop and consultation ids, timestamp, and
 * whether it is text. setDate records the message time and decides whether a date header should
 * show above the bubble. It does this by comparing the time with an earlier one.
 */
package com.galroto.bean;

import com.galroto.util.Common;

import java.util.Date;

public class ChatMessage {
	// 气球图标
	private int icon;
	// 消息
	private String message;
	// 判断是否是收的
	private boolean isComing;

	private String userId;

	private boolean isShowDate;
	private boolean readed;
	private boolean bTextMessage;
	private String consultId = "";
	private String shopId = "";
	private String dateStr = "";

	public ChatMessage(String _consultId, String message, boolean isComing, String userId, String _shopId, boolean readed, String dateStr, boolean _bTextMessage)
	{
		this.consultId = _consultId;
		this.message = message;
		this.isComing = isComing;
		this.userId = userId;
		// The readed argument sets isShowDate; setDate recalculates it later.
		this.isShowDate = readed;
		this.dateStr = dateStr;
		bTextMessage = _bTextMessage;
		shopId = _shopId;
	}

	/**
	 * Leaves the id fields and dateStr as empty strings and the message and user id as null.
	 */
	public ChatMessage(boolean _bTextMessage)
	{
		bTextMessage = _bTextMessage;
	}

	public String getconsultId() {
		return consultId;
	}

	public boolean isTextMessage() {
		return bTextMessage;
	}

	public String getDateStr() {
		return dateStr;
	}
	

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isComing() {
		return isComing;
	}

	public void setComing(boolean isComing) {
		this.isComing = isComing;
	}
	
	public boolean isShowDate() {
		return isShowDate;
	}
	
	public void setDate(String dateNow, String dateBegin) {
		// An empty time leaves both dateStr and isShowDate unchanged.
		if (!dateNow.isEmpty()) {
			dateStr = dateNow;
			isShowDate = isNeedShowDate(Common.formatTimeToDate(dateNow), Common.formatTimeToDate(dateBegin));
		}
	}
	
	private boolean isNeedShowDate(Date dateEnd, Date dateBegin)
	{
		if (dateBegin == null) {
			return true;
			}
		// Integer division rounds the minutes down: a gap of 4 min 59 s gives 4, so no date; a gap
		// of exactly 5 min gives 5, so the date is shown. A later begin time gives a negative
		// value and hides the date.
		long min=(dateEnd.getTime()-dateBegin.getTime())/(60*1000);
		return (min >= 5);
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setShopId(String id) {
		this.shopId = id;
	}

	public String getShopId() {
		return shopId;
	}
}
