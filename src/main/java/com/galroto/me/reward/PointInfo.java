/*
 * One points record holding an id, a name and an amount, all as strings. The only constructor sets
 * every field, so null arguments stay null.
 */
package com.galroto.me.reward;

/**
 * 一条积分记录：名称与积分数
 */
public class PointInfo {
	private String id = "";
	private String name = "";
	private String point = "";

	public PointInfo(String _id, String _name, String _point) {
		id = _id;
		name = _name;
		point = _point;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPoint() {
		return point;
	}
}
