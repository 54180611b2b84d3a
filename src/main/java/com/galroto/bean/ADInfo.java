/*
 * Holds one ad or activity entry and passes it between screens as a Parcelable. It carries the id,
 * title, image URL and content URL; a style string decides whether the content is an image or a
 * page. It also has an ad/activity flag and a show count. The parcel constructor must read fields
 * in the same order writeToParcel writes them.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ADInfo implements Parcelable{
	
    private String id;
    private String title;
    private String strImgUrl;
    private String strContentUrl;
    private String advertStyle;
    /**
     * True marks an advertisement, false an activity; screens use it to pick the server category.
     */
    private boolean bAD = true;
    /**
     * Defaults to 5 and setShowTimes keeps it positive.
     */
    private int showTimes = 5;

	public ADInfo(String _id, String _title, String _strImgUrl, String _strContentUrl, String _advertStyle){
		id = _id;
		title = _title;
		strImgUrl = _strImgUrl;
		strContentUrl = _strContentUrl;
		advertStyle = _advertStyle;
	}
	
	public void setShowTimes(int i) {
	    // A non-positive count falls back to the default: setShowTimes(0) or setShowTimes(-2)
	    // stores 5, while setShowTimes(3) stores 3.
	    showTimes = i > 0 ? i : 5;
	}
	
	public int getShowTimes() {
	    return showTimes;
	}
	
	public void setADFlag(boolean bFlag) {
		bAD = bFlag;
	}

	public boolean getADFlag() {
		return bAD;
	}

	public boolean bPic() {
	    // Only style "2" means a web page; every other value, including "1", is treated as an
	    // image.
	    return !advertStyle.equals("2");
	}
	
	public String getImgUrl() {
		return strImgUrl;
	}

	public String getContentUrl() {
		return strContentUrl;
	}

	public String getID() {
		return id;
	}

	public String getTitle() {
		return title;
	}
		
	private ADInfo(Parcel source){
		id = source.readString();
		title = source.readString();
		strImgUrl = source.readString();
		strContentUrl = source.readString();
		advertStyle = source.readString();
		// The flag is written as the text "true" or "false", so parseBoolean turns it back into
		// the same value.
		bAD = Boolean.parseBoolean(source.readString());
		showTimes = source.readInt();
	}

	@Override
	public int describeContents(){
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags){
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(strImgUrl);
		dest.writeString(strContentUrl);
		dest.writeString(advertStyle);
		dest.writeString(String.valueOf(bAD));
		dest.writeInt(showTimes);
	}
	
	public static final Parcelable.Creator<ADInfo> CREATOR = new Parcelable.Creator<ADInfo>(){ 
	    @Override  
	    public ADInfo createFromParcel(Parcel source) {  
	        return new ADInfo(source);
	    }  
	    @Override  
	    public ADInfo[] newArray(int size) {  
	        return new ADInfo[size];  
	    }  	  
	};
	   
}
