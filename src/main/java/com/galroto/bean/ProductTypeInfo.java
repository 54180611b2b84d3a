package com.galroto.bean;

import java.util.ArrayList;

/**
 * 产品（服务）类别：图标用本地资源nIconResID，为0时用iconUrl；childProducts是其下的产品名
 */
public class ProductTypeInfo {
	private String name = "";
	private String iconUrl = "";
	public int nIconResID = 0;
	public boolean bShowTypeName = true;
	private ArrayList<String> childProducts = new ArrayList<String>();

	public ProductTypeInfo(String _name, String _iconUrl, int _nIconResID, boolean _bShowTypeName) {
		name = _name;
		iconUrl = _iconUrl;
		nIconResID = _nIconResID;
		bShowTypeName = _bShowTypeName;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public ArrayList<String> getChildProducts() {
		return childProducts;
	}

	public void setChildProducts(ArrayList<String> _childProducts) {
		childProducts = _childProducts;
	}
}
