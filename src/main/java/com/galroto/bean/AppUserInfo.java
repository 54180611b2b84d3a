/*
 * Keeps the signed-in user's profile in one shared instance and keeps the IM session in step with
 * it. getInstance always returns the same object; setInstance copies another object's fields into
 * it, so references taken earlier see the new data. Only the id and access token are saved to
 * default SharedPreferences: initUserInfo reads them back and saveUserInfo writes them. Logging
 * out through saveUserInfo clears every field and logs out of RongIM. The object also travels as a
 * Parcelable, with the location split into two strings.
 */
package com.galroto.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.baidu.mapapi.model.LatLng;
import com.galroto.util.Common;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class AppUserInfo implements Parcelable {

	private String strID = "";
	private String strName = "";
	private String accessToken = "";
	private String strImgUrl = "";
	private String strPhone = "";
	private boolean isCheckin = false;
	private boolean isLogin = false;
    private String birthday = "";
    private String gender = "";
    private String location = "";
    private String strImToken = "";
    private String strImId = "";
    private String strWxUserName = "";
    private String unionId = "";
    /**
     * Null means no known location; setLatLng stores the 0,0 point as null.
     */
    private LatLng latLng;
	
	/**
	 * The one shared profile the app reads through getInstance.
	 */
	private static AppUserInfo appUserInfo = new AppUserInfo();
	
	public AppUserInfo() {
		
	}

	private AppUserInfo(Parcel source) {
		strID = source.readString();
		strName = source.readString();
		accessToken = source.readString();
		strImgUrl = source.readString();
		strPhone = source.readString();
		isCheckin = Boolean.parseBoolean(source.readString());
		isLogin = Boolean.parseBoolean(source.readString());
		birthday = source.readString();
		gender = source.readString();
		location = source.readString();
		strImToken = source.readString();
		strImId = source.readString();
	    String x = source.readString();
	    String y = source.readString();
	    // Slot x holds longitude and slot y holds latitude, which is why y is passed first to the
	    // LatLng constructor.
	    latLng = new LatLng(Common.parseDouble(y), Common.parseDouble(x));
		strWxUserName = source.readString();
		unionId = source.readString();
	}
	
	public static AppUserInfo getInstance() {
		return appUserInfo;
	}

	public void setCheckin(boolean b) {
		isCheckin = b;
	}
	
	public boolean getCheckin() {
		return isCheckin;
	}
	
	public boolean getLogin() {
		return isLogin;
	}
	
	public void setWxUserName(String str) {
		strWxUserName = str;
	}
	
	public String getWxUserName() {
		return strWxUserName;
	}
	
	public String getUnionId() {
		return unionId;
	}
	
	public void setUnionId(String str) {
		unionId = str;
	}
		
	/**
	 * Copies field by field instead of swapping the reference, so every holder of getInstance()
	 * sees the new values; the location goes through setLatLng, which turns 0,0 into null.
	 */
	public static void setInstance(AppUserInfo u) {
		appUserInfo.strID = u.getID();
		appUserInfo.strName = u.getName();
		appUserInfo.accessToken = u.getAccessToken();
		appUserInfo.strImgUrl = u.getImgUrl();		
		appUserInfo.strPhone = u.getUserPhone();
		appUserInfo.isCheckin = u.isCheckin;
		appUserInfo.isLogin = u.isLogin;	
		appUserInfo.birthday = u.getBirthday();
		appUserInfo.gender = u.getGender();
		appUserInfo.location = u.getLocation();
		appUserInfo.strImToken = u.getIMToken();
		appUserInfo.strImId = u.getIMId();
		appUserInfo.setLatLng(u.getLatLng());
		appUserInfo.strWxUserName = u.getWxUserName();
		appUserInfo.unionId = u.getUnionId();
	}

	public void setIMInfo(String strToken, String id) {
	    strImToken = strToken;
	    strImId = id;
	}
	
	public String getIMToken() {
	    return strImToken;
	}
	
	public String getIMId() {
	    return strImId;
	}
	
	public String getUserName() {
		return strName;
	}
	
	public void setUserName(String s) {
		strName = s;
		// Once the user has an IM id, the new name is pushed to RongIM so chat screens show it;
		// the image URL is sent with it.
		if (!getIMId().isEmpty())
		    RongIM.getInstance().setCurrentUserInfo(new UserInfo(getIMId(), getUserName(), Uri.parse(getImgUrl())));
	}
	
	public void setID(String s) {
		strID = s;
	}
	
	public String getID() {

		return strID;
	}
	
	public String getImgUrl() {
		return strImgUrl;
	}
	
	public String getAccessToken() {
		return accessToken;
	}
	
	public void setAccessToken(String s) {
		accessToken = s;
	}

    /**
     * Longitude as text, or an empty string when no location is set, so writeToParcel always has
     * something to write.
     */
    public String getX() {
		return (latLng != null ? String.valueOf(latLng.longitude) : "");		
	}
	
    public void setLatLng(LatLng _latLng) {
    	// A point at exactly 0.0, 0.0 counts as "no location": setLatLng(new LatLng(0, 0)) stores
    	// null, so getX() and getY() return "".
    	if (_latLng != null && _latLng.latitude == 0.0 && _latLng.longitude == 0.0) {
			      latLng = null;
			  } else {
				  latLng = _latLng;
				}
	}
    
	public LatLng getLatLng() {
		return latLng;		
	}
	
	public String getY() {
		return (latLng != null ? String.valueOf(latLng.latitude) : "");		
	}
	
	public String getName() {
		return strName;
	}
	
	public String getUserPhone() {
		return strPhone;
	}

	public void SetUserPhone(String str) {
		strPhone = str;
	}
	
	public void setImgUrl(String str) {
		strImgUrl = str;
		// The field is set before the push so RongIM gets the new image URL.
		if (!getIMId().isEmpty())
		    RongIM.getInstance().setCurrentUserInfo(new UserInfo(getIMId(), getUserName(), Uri.parse(getImgUrl())));
	}

	public String getBirthday(){
		return birthday;
	}

	public void setBirthday(String birthday){
		this.birthday = birthday;
	}

	public String getGender(){
		return gender;
	}

	public void setGender(String gender){
		this.gender = gender;
	}

	public String getLocation(){
		return location;
	}

	public void setLocation(String location){
		this.location = location;
	}
	
	/**
	 * Restores only the id and access token; name, image, IM data and the login flag keep whatever
	 * values they had in memory.
	 */
	public void initUserInfo(Context contxt)
	{
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt); 
		strID = mPerferences.getString("strID", "");
		accessToken = mPerferences.getString("accessToken", "");	
	}
	
	public void saveUserInfo(Context contxt, boolean bLogin){
		// On login (true) only the flag changes and the current id and token are saved.
		isLogin = bLogin;
		// On logout every profile field is reset to empty, false or null and the IM session ends,
		// so the values saved below are empty strings.
		if (!bLogin) {
			strID = "";
			strName = "";
			accessToken = "";
			strImgUrl = "";		
			strPhone = "";
			isCheckin = false;
			isLogin = false;
			latLng = null;
		    birthday = "";
		    gender = "";
		    location = "";
		    strImToken = "";
		    strImId = "";
		    strWxUserName = "";
		    unionId = "";
			if (RongIM.getInstance() != null)
				RongIM.getInstance().logout();
		}
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt); 
		SharedPreferences.Editor mEditor = mPerferences.edit();
		mEditor.putString("strID", strID);
		mEditor.putString("accessToken", accessToken);
		// commit() writes synchronously, so initUserInfo called right after sees the new values.
		mEditor.commit();		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strID);
		dest.writeString(strName);
		dest.writeString(accessToken);
		dest.writeString(strImgUrl);
		dest.writeString(strPhone);
		dest.writeString(String.valueOf(isCheckin));
		dest.writeString(String.valueOf(isLogin));
		dest.writeString(birthday);
		dest.writeString(gender);
		dest.writeString(location);
		dest.writeString(strImToken);
		dest.writeString(strImId);
		// X then Y, the order the parcel constructor reads them back in.
		dest.writeString(getX());
		dest.writeString(getY());
		dest.writeString(strWxUserName);
		dest.writeString(unionId);
	}
	
	public static final Parcelable.Creator<AppUserInfo> CREATOR = new Parcelable.Creator<AppUserInfo>(){
		@Override
		public AppUserInfo createFromParcel(Parcel source) {
			return new AppUserInfo(source);
		}

		@Override
		public AppUserInfo[] newArray(int size) {
			return new AppUserInfo[size];
		}
	};
}
