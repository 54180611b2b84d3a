/*
 * Holds the outcome of an analysis as four strings: a point value, a URL, a state and a
 * suggestion. It passes between screens as a Parcelable, and the four values are written and read
 * back in the same order: point, URL, state, suggestion.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AnalyseResult implements Parcelable{
	/**
	 * The score is kept as text, so callers must parse it themselves if they need a number.
	 */
	private String strPoint = "0.0";
	private String strUrl = "";
	private String strState = "";
	private String strSuggest = "";
	
	public AnalyseResult(String _strPoint, String _strUrl, String _strState, String _strSuggest){
		strPoint = _strPoint;
		strUrl = _strUrl;
		strState = _strState;
		strSuggest = _strSuggest;
	}
	
	public String getState(){
		return strState;
	}
	
	public String getSuggest(){
		return strSuggest;
	}

	public String getPoint(){
		return strPoint;
	}

	public String getUrl(){
		return strUrl;
	}

	/**
	 * Reading order must match writeToParcel exactly, since a Parcel holds values by position, not
	 * by name.
	 */
	private AnalyseResult(Parcel source){
		strPoint = source.readString();
		strUrl = source.readString();
		strState = source.readString();
		strSuggest = source.readString();
	}

	@Override
	public int describeContents(){
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags){
		dest.writeString(strPoint);
		dest.writeString(strUrl);
		dest.writeString(strState);
		dest.writeString(strSuggest);
	}

	public static final Parcelable.Creator<AnalyseResult> CREATOR = new Parcelable.Creator<AnalyseResult>(){
		@Override
		public AnalyseResult createFromParcel(Parcel source) {
			return new AnalyseResult(source);
		}

		@Override
		public AnalyseResult[] newArray(int size) {
			return new AnalyseResult[size];
		}
	};
}
