/*
 * Holds an image URL and title pair, set only at construction.
 */
package com.galroto.bean;

public class ShopFengcaiInfo {
	private String imgUrl = "";
	private String title = "";
	
	public ShopFengcaiInfo(String _imgUrl, String _title) {
		imgUrl = _imgUrl;
		title = _title;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public String getTitle() {
		return title;
	}
}
