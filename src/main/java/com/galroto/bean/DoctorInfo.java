/*
 * Holds a doctor's id, name, shop rate, distance, position and icon URL for display. It is
 * parcelable, but only the id, name and icon URL cross a parcel.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorInfo implements Parcelable
{
	private String strID;
	private String strName;
	private String strShopRate;
	private String strDistance;
	private String strPosition;
	private String strIconUrl;

	public DoctorInfo(String _strID, String _strName, String _strShopRate, String _strDistance, String _strPosition, String _strIconUrl)
	{
		strID = _strID;
		strName = _strName;
		strShopRate = _strShopRate;
		strDistance = _strDistance;
		strPosition = _strPosition;
		strIconUrl = _strIconUrl;
	}

	public String getPosition()
	{
		return strPosition;
	}

	public String getShopRate()
	{
		return strShopRate;
	}

	public String getID()
	{
		return strID;
	}

	public String getName()
	{
		return strName;
	}

	public String getDistance()
	{
		return strDistance;
	}

	public void setName(String strName)
	{
		this.strName = strName;
	}
	public String getIconUrl()
	{
		return strIconUrl;
	}

	public void setIconUrl(String strUrl)
	{
		this.strIconUrl = strUrl;
	}

	/**
	 * Reads just the three fields that writeToParcel writes, in the same order. Shop rate,
	 * distance and position come back null after unparcelling.
	 */
	private DoctorInfo(Parcel source)
	{
		strID = source.readString();
		strName = source.readString();
		strIconUrl = source.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes id, name and icon URL. Any field added here must also be read in the same position in
	 * the parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(strID);
		dest.writeString(strName);
		dest.writeString(strIconUrl);
	}

	public static final Parcelable.Creator<DoctorInfo> CREATOR = new Creator<DoctorInfo>()
	{

		@Override
		public DoctorInfo createFromParcel(Parcel source)
		{
			return new DoctorInfo(source);
		}

		@Override
		public DoctorInfo[] newArray(int size)
		{
			return new DoctorInfo[size];
		}
	};

}
