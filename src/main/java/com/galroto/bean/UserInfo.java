/*
 * Holds the signed-in user's profile and location in static fields, so every caller in the process
 * shares one copy. Only the ID and access token are persisted: initUserInfo reads them from the
 * default shared preferences, and saveUserInfo writes them back after clearing the in-memory
 * profile on logout.
 */
package com.galroto.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.mapapi.model.LatLng;

public class UserInfo {
	
	private static String strID = "";
	private static String strName = "";
	private static String accessToken = "";
	private static String strImgUrl = "";
	private static String strPhone = "";

	public static String strPwd = "";
	public static boolean isCheckin = false;
	public static boolean isLogin = false;
	
	
	private static String birthday = "";
	private static String gender = "";
	private static String location = "";


	/* 个人的经纬度*/
	private static LatLng latLng ;
	
	public static String getUserName(){
		return strName;
	}
	public static void setUserName(String str){
		strName = str;
	}
	public static void setID(String strId){
		strID = strId;
	}
	public static String getID(){
		return strID;
	}
	
	public static String getImgUrl(){
		return strImgUrl;
	}
	
	public static String getAccessToken(){
		return accessToken;
	}
	public static void setAccessToken(String str){
		accessToken = str;
	}
	
	public static String getX(){
		// Longitude serves as the X coordinate; with no stored position the result is an empty
		// string.
		return latLng!=null?String.valueOf(latLng.longitude):"";
	}
	public static void setLatLng(LatLng _latLng){
		
		// A point at exactly (0, 0) counts as no position and clears the stored value, so getX and
		// getY then return empty strings; (0, 116.4) is kept because one coordinate is non-zero. A
		// null argument throws here.
		if(_latLng.latitude !=0 || _latLng.longitude != 0){
			latLng = _latLng;
		}else{
			latLng = null;
		}
	}
	
	public static LatLng getLatLng(){
		return latLng;
	}
	
	public static String getY(){
		return latLng!=null?String.valueOf(latLng.latitude):"";
	}
	
	/**
	 * This is an instance method, unlike the other accessors, but it reads the same static name.
	 */
	public String getName(){
		return strName;
	}
	public static String getUserPhone(){
		return strPhone;
	}
	public static void SetUserPhone(String str){
		strPhone = str;
	}
	public static void setImgUrl(String str){
		strImgUrl = str;
	}
	
	public static String getBirthday() {
		return birthday;
	}

	public static void setBirthday(String birthday) {
		UserInfo.birthday = birthday;
	}

	public static String getGender() {
		return gender;
	}

	public static void setGender(String gender) {
		UserInfo.gender = gender;
	}

	public static String getLocation() {
		return location;
	}

	public static void setLocation(String location) {
		UserInfo.location = location;
	}

	public   static void initUserInfo(Context contxt){
		   SharedPreferences mPerferences =PreferenceManager
		   								.getDefaultSharedPreferences(contxt);
		   
		   // Missing keys fall back to empty strings, and the name, phone and other profile fields
		   // are not restored here.
		   strID = mPerferences.getString("strID", "");  
		   accessToken = mPerferences.getString("accessToken", "");  

		  
	}
	
	public static void saveUserInfo(Context contxt, boolean bLogin){
		   isLogin = bLogin;
		   // On logout the profile, password, token and check-in flag are wiped first, so the ID
		   // and token written below become empty strings.
		   if (!bLogin) {
				strID = "";
				strName = "";
				strPhone = "";
				strImgUrl = "";
				strPwd = "";
				accessToken = "";
				isCheckin = false;
			}
		SharedPreferences mPerferences = PreferenceManager
				.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		mEditor.putString("strID", strID);
		mEditor.putString("accessToken", accessToken);
		// commit writes synchronously, so this call blocks until the preferences are stored.
		mEditor.commit();
	}
}
