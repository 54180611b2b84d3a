package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 城市：cityCode是城市名拼音的首字母（城市列表按它排序、分组），jianPing、quanPing供搜索
 */
public class CityInfo implements Parcelable {
	private String cityId = "";
	private String cityCode = "";
	private String cityName = "";
	private String jianPing = "";
	private String quanPing = "";

	public CityInfo(String _cityId, String _cityCode, String _cityName, String _jianPing, String _quanPing) {
		cityId = _cityId;
		cityCode = _cityCode;
		cityName = _cityName;
		jianPing = _jianPing;
		quanPing = _quanPing;
	}

	public CityInfo(String _cityId, String _cityName) {
		cityId = _cityId;
		cityName = _cityName;
	}

	public String getID() {
		return cityId;
	}

	public String getcityCode() {
		return cityCode;
	}

	public String getcityName() {
		return cityName;
	}

	public String getJianPing() {
		return jianPing;
	}

	public String getQuanPing() {
		return quanPing;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cityId);
		dest.writeString(cityCode);
		dest.writeString(cityName);
		dest.writeString(jianPing);
		dest.writeString(quanPing);
	}

	public static final Parcelable.Creator<CityInfo> CREATOR = new Parcelable.Creator<CityInfo>() {
		@Override
		public CityInfo createFromParcel(Parcel source) {
			return new CityInfo(source.readString(), source.readString(), source.readString(), source.readString(), source.readString());
		}

		@Override
		public CityInfo[] newArray(int size) {
			return new CityInfo[size];
		}
	};
}
