/*
 * Describes one brand: its id, name, cover image, info id and product list. Getters turn null
 * strings into "", and the product list getter also tags each product with this brand's id.
 */
package com.galroto.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PinPaiGuanInfo implements Serializable
{
	private String id;
	private String brandName;  // 品牌名
	private String infoId = "";
	private String thumbImg;  // 品牌图

	private List<ProductInfo> productList = new ArrayList<>();



	/**
	 * On every call, writes this brand's id into each product before returning the live list; this
	 * is skipped when the id is null or empty. If the list is null, a new empty list is returned
	 * but not stored, so anything added to it is lost.
	 */
	public List<ProductInfo> getProductInfoList()
	{
		if(productList != null && null != id && productList.size() > 0 && !id.isEmpty())
		{
			for(int i = 0; i < productList.size(); i++)
			{
				productList.get(i).setBrandId(this.id);
			}
		}

		return productList == null ? new ArrayList<ProductInfo>() : productList;
	}


	public String getTopPicUrl()
	{
		return thumbImg == null ? "" : thumbImg ;
	}

	public String getWeixunId()
	{
		return infoId == null ? "" : infoId ;
	}


	public String getId()
	{
		return id == null ? "" : id;
	}
}
