/*
 * Holds one token string, set at construction and read back through getToken().
 */
package com.galroto.Event;

/**微信绑定手机号的回调事件
 * */
public class WXBindPhoneEvent {
	private String token = "";
	public WXBindPhoneEvent(String token){
		this.token = token;
	}
	
	public String getToken(){
		return token;
	}
	
	
}
