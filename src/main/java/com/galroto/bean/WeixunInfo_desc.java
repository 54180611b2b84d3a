/*
 * Plain holder for one description block: an ID, a text and two image URLs, kept in public fields
 * that callers may overwrite.
 */
package com.galroto.bean;

public class WeixunInfo_desc {
    
	public String descId = "";
	public String infoDesc = "";
	public String imgUrlOne = "";
	public String imgUrlTwo = "";
	
	public WeixunInfo_desc(String _descId, String _infoDesc, String _imgUrlOne, String _imgUrlTwo)
	{
		this.descId = _descId;
		this.infoDesc = _infoDesc;
		this.imgUrlOne = _imgUrlOne;
		this.imgUrlTwo = _imgUrlTwo;
	}
}
