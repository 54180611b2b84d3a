/*
 * Holds one delivery address and passes it between screens as a Parcelable. Text fields start as
 * empty strings and the default flag starts false, so the no-argument constructor gives a blank
 * address. Most fields are public and can be set directly as well as through the full constructor.
 * The parcel constructor reads the eight values in the same order writeToParcel writes them.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressInfo implements Parcelable{
	
	/**
	 * Private, unlike the other fields, so the id changes only through setID or a constructor.
	 */
	private String id = "";
	public String name = "";
	public String phone = "";
	public String youbian = "";
	public String quyu = "";
	public String street = "";
	public String address = "";
	/**
	 * Marks the user's default address; getIsDefault reads it.
	 */
	public boolean bDefault = false;
	
	public AddressInfo(String _id, String _name, String _phone, String _youbian, String _quyu, String _street, String _address, boolean _bDefault) {
		id = _id;
		name = _name;
		phone = _phone;
		youbian = _youbian;
		quyu = _quyu;
		street = _street;
		address = _address;
		bDefault = _bDefault;
	}
	
	/**
	 * Gives an address with empty strings and bDefault false, ready for the public fields to be
	 * filled in.
	 */
	public AddressInfo() {}
	
	public String getID() {
	    return id;
	}
	
	public void setID(String strId) {
	    id = strId;
	}
	
	public String getName() {
	    return name;
	}
	
	public String getAddress() {
	    return address;
	}
	
	public String getPhone() {
	    return phone;
	}
	
	public String getYoubian() {
	    return youbian;
	}
	
	public String getQuyu() {
	    return quyu;
	}
	
	public String getStreet() {
	    return street;
	}
	
	public boolean getIsDefault() {
	    return bDefault;
	}
		
	private AddressInfo(Parcel source) {
		id = source.readString();
		name = source.readString();
		phone = source.readString();
		youbian = source.readString();
		quyu = source.readString();
		street = source.readString();
	    address = source.readString();
	    // The flag is stored as the text "true" or "false", matching String.valueOf in
	    // writeToParcel.
	    bDefault = Boolean.parseBoolean(source.readString());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags){
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(youbian);
		dest.writeString(quyu);
		dest.writeString(street);
		dest.writeString(address);
		// Written as a string, not a byte, so the reading side must use Boolean.parseBoolean on
		// the same slot.
		dest.writeString(String.valueOf(bDefault));
	}
		
	public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>(){
		@Override
		public AddressInfo createFromParcel(Parcel source) {
			return new AddressInfo(source);
		}
		@Override
		public AddressInfo[] newArray(int size) {
			return new AddressInfo[size];
		}
	};
}
