/*
 * Holds one product image: its id, URL and name. Every getter turns null into "".
 */
package com.galroto.bean;

import java.io.Serializable;

public class ProductImgData implements Serializable
{
	
	private String id = ""; // 图片ID
	private String imgUrl = ""; // 图片URL
	private String imgName = "";

    /**
     * The argument order is id, URL, name, and the body assigns the name before the URL.
     */
    public ProductImgData(String _id, String _imgUrl, String _ImgName)
	{
		id = _id;
        imgName = _ImgName;
        imgUrl = _imgUrl;
	}

	public String getId()
	{
		return id == null ? "" : id;
	}

	public String getImgName()
	{
		return imgName == null ? "" : imgName;
	}

	public String getImgUrl()
    {
        return imgUrl == null ? "" : imgUrl;
    }
}
