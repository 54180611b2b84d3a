/*
 * Holds one chat partner's latest message, time, image and unread count for a conversation list.
 * Equality, hashing and comparison go by id, and equals or compareTo on two entries with the same
 * id copies this entry's name, content, time, image and count into the other. Different ids are
 * ordered by their time string in descending order, so lists sorted with it put the larger time
 * first. The entry passes between screens as a Parcelable with six strings in a fixed order.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CharSenderInfo  implements Parcelable,Comparable{
	private String id;
	private String name;
	private String strImgUrl;
	private String strContent;
	private String strTime;
	private String messageCount;
	
	/**
	 * Two entries are equal when their ids match; a match also copies this entry's display fields
	 * into o, so a set or list lookup refreshes the stored entry.
	 */
	public boolean equals(Object o) {
		if (o != null) {
			if (this == o) {
				return true;
			}

			if (o instanceof CharSenderInfo) {
				CharSenderInfo pal = (CharSenderInfo) o;
				if (pal.getID().equals(id)) {
					pal.messageCount = messageCount;
					pal.strContent = strContent;			
					pal.name = name;
					
					pal.strTime = strTime;
					pal.strImgUrl = strImgUrl;
					
					return true;
				}
			}
		}

		return false;
	}
	
	public int hashCode() {
		// Hashes only the id, consistent with equals.
		return id.hashCode();
	}
	
	@Override
	public int compareTo(Object another) {
		CharSenderInfo pal = (CharSenderInfo) another;
		if (pal.getID().equals(id)) {
			pal.messageCount = messageCount;
			pal.strContent = strContent;			
			pal.name = name;			
			pal.strTime = strTime;
			pal.strImgUrl = strImgUrl;
			return 0;
		} 
		// The strings are compared in reverse: with this = "10:05" and another = "09:30",
		// "09:30".compareTo("10:05") is negative, so this sorts first.
		return pal.strTime.compareTo(this.strTime);
	}
	
	public CharSenderInfo(String _id, String _name, String _strImgUrl, String _strContent, String _strTime, String _messageCount) {
		id = _id;
		name = _name;
		strImgUrl = _strImgUrl;
		strContent = _strContent;
		strTime = _strTime;
		messageCount = _messageCount;
	}
	
	public String getTime() {
		return strTime;
	}

	public void setContent(String str) {
		this.strContent = str;	
	}
	
	public void setTime (String str) {
		this.strTime = str;	
	}
	
	public void setCountZero() {
		// Clears the unread count to an empty string rather than "0".
		messageCount = "";
	}
	
	public String getCount() {
		return messageCount;
	}
	
	public String getImgUrl() {
		return strImgUrl;
	}

	public String getContent() {
		return strContent;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}
		
	private CharSenderInfo(Parcel source) {
		id = source.readString();
		name = source.readString();
		strImgUrl = source.readString();
		strContent = source.readString();
		strTime = source.readString();
		messageCount = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags){
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(strImgUrl);
		dest.writeString(strContent);
		dest.writeString(strTime);
		dest.writeString(messageCount);
	}

	public static final Parcelable.Creator<CharSenderInfo> CREATOR = new Parcelable.Creator<CharSenderInfo>(){
		@Override
		public CharSenderInfo createFromParcel(Parcel source) {
			return new CharSenderInfo(source);
		}

		@Override
		public CharSenderInfo[] newArray(int size) {
			return new CharSenderInfo[size];
		}
	};
}
