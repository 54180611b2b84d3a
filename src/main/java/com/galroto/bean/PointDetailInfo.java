/*
 * Groups point entries under one time label. sumPoints and lastedMonthPoints are static, so one
 * value is shared by every instance.
 */
package com.galroto.bean;

import com.galroto.me.reward.PointInfo;

import java.util.ArrayList;

public class PointDetailInfo
{
	public static String sumPoints = "";
	public static String lastedMonthPoints = "";

	private ArrayList<PointInfo> infoList = new ArrayList<PointInfo>();
	private String strTime;

	/**
	 * Keeps the caller's list reference, which replaces the initializer's list. If that reference
	 * is null, addPointInfoList will throw.
	 */
	public PointDetailInfo(String _strTime, ArrayList<PointInfo> _infoList)
	{
		infoList = _infoList;
		strTime = _strTime;
	}

	public String getTime()
	{
		return strTime;
	}

	public ArrayList<PointInfo> getPointInfoList()
	{
		return infoList;
	}

	/**
	 * Appends every entry to the held list. Because that list is the constructor's argument, the
	 * caller's list grows too.
	 */
	public void addPointInfoList(ArrayList<PointInfo> infoList)
	{
		this.infoList.addAll(infoList);
	}
}
