/*
 * Holds one shop entry with ProductInfo items appended in order through addProduct; the index
 * lookups return a fallback instead of throwing when out of range.
 */
package com.galroto.bean;

import java.util.ArrayList;
import java.util.List;

public class WeixuanInfo {
	private String id = "";
	private String shopName = "";
	private String shopID = "";
	private String strFavNum = "";
	private String strImgBig = "";
	
	private List<ProductInfo> mProductList = new ArrayList<ProductInfo>();

	/**
	 * Parameters come as id, shop ID, then shop name, which differs from the field order, so
	 * callers must pass the ID before the name.
	 */
	public WeixuanInfo(String _id, String _shopID, String _shopName, String _strFavNum, String _strImgUrlBig)
	{
		id = _id;
		shopName = _shopName;
		strFavNum = _strFavNum;
		shopID = _shopID;
		strImgBig = _strImgUrlBig;
	}
	
	public void addProduct(ProductInfo info)
	{
		this.mProductList.add(info);
	}
	
	public String getFavNum()
	{
		return this.strFavNum;
	}
	
	public String getImgUrlBig()
	{
		return this.strImgBig;
	}
	
	public String getUrlSmal(int index)
	{
		// An index outside 0..size-1 gives "" here, while getProduct gives null for the same case.
		if ((index >= 0) && (index < this.mProductList.size()))
			return this.mProductList.get(index).getIconUrl();
		else
			return "";
	}
	
	public String getID()
	{
		return this.id;
	}
	
	public String getShopName()
	{
		return this.shopName;
	}
	
	public String getShopID()
	{
		return this.shopID;
	}
	
	public ProductInfo getProduct(int nIndex)
	{
		if ((nIndex >= 0) && (nIndex < this.mProductList.size()))
			return this.mProductList.get(nIndex);
		else 
			return null;
	}
}
