package com.galroto.bean;

/**
 * 会员卡：用户是某商家的会员，id用于取消会员
 */
public class VipInfo {
	private String id = "";
	private String userId = "";
	private String shopId = "";
	private String shopName = "";
	private String shopImg = "";
	private String shopAddr = "";
	private String time = "";

	public VipInfo(String _id, String _userId, String _shopId, String _shopName, String _shopImg, String _shopAddr, String _time) {
		id = _id;
		userId = _userId;
		shopId = _shopId;
		shopName = _shopName;
		shopImg = _shopImg;
		shopAddr = _shopAddr;
		time = _time;
	}

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopImg() {
		return shopImg;
	}

	public String getShopAddr() {
		return shopAddr;
	}

	public String getTime() {
		return time;
	}
}
