/*
 * Holds one skin diagnosis record: source and result image URLs, speckle and sensitivity degrees,
 * tags, explanation, cause and advice texts, time parts, and product tag ids. It is filled in
 * stages. The constructor sets ids, images and degrees; setAnalyseResult adds the analysis texts,
 * setupTime the split time, and setCommodityTagId the tag ids. Anything not yet set reads as "".
 */
package com.galroto.bean;

public class DermalSkinInfo
{
	private String id = "";            // 诊断纪录的ID 
	private String thumbImg = "";
	private String imgSkin = "";       // 诊断用原图片url
	private String speckleImg = "";    // 色斑诊断图片
	private String sensitiveImg = "";  // 敏感肌诊断图片
	private String speckleDegree = "";    // 色斑程度
	private String speckleTag = "";
	private String sensitiveDegree = ""; // 敏感评分
	private String sensitiveTag = "";
	private String fullTime = "";
	private String year = "";
	private String date = "";
	private String time = "";
	private String speckleExplain = "";
	private String sensitiveExplain = "";
	private String speckleReason = "";
	private String speckleAdvice = "";
	private String sensitiveReason = "";
	private String sensitiveAdvice = "";
	private String speckleTagId = "";
	private String sensitiveTagId = "";

	/**
	 * The parameters put speckleImg before sensitiveImg, while the body assigns them in the other
	 * order. Each still goes to its own field.
	 */
	public DermalSkinInfo(String _id, String _thumbImg, String _imgSkin, String _speckleImg, String _sensitiveImg, String _speckleDegree, String _sensitiveDegree)
	{
		id = _id;
		thumbImg = _thumbImg;
		imgSkin = _imgSkin;
		sensitiveImg = _sensitiveImg;
		speckleImg = _speckleImg;
		speckleDegree = _speckleDegree;
		sensitiveDegree = _sensitiveDegree;
	}

	/**
	 * The only way to set speckleTag and sensitiveTag, which have getters but no setters of their
	 * own. All eight texts are replaced together, so passing "" clears a field.
	 */
	public void setAnalyseResult(String _speckleTag, String _sensitiveTag, String _speckleExplain, String _sensitiveExplain, String _speckleReason, String _speckleAdvice,
			String _sensitiveReason, String _sensitiveAdvice)
	{
		speckleTag = _speckleTag;
		sensitiveTag = _sensitiveTag;
		speckleExplain = _speckleExplain;
		sensitiveExplain = _sensitiveExplain;
		speckleReason = _speckleReason;
		speckleAdvice = _speckleAdvice;
		sensitiveReason = _sensitiveReason;
		sensitiveAdvice = _sensitiveAdvice;
	}

	/**
	 * Stores year, date and time separately. fullTime is neither derived from them nor changed
	 * here, so it needs setFullTime.
	 */
	public void setupTime(String _year, String _date, String _time)
	{
		year = _year;
		date = _date;
		time = _time;
	}

	/**
	 * The only way to set the two product tag ids.
	 */
	public void setCommodityTagId(String _speckleTagId, String _sensitiveTagId)
	{
		speckleTagId = _speckleTagId;
		sensitiveTagId = _sensitiveTagId;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getSensitiveImg()
	{
		return sensitiveImg;
	}

	public String getSpeckleImg()
	{
		return speckleImg;
	}

	public String getImgSkin()
	{
		return imgSkin;
	}

	public String getThumbImg()
	{
		return thumbImg;
	}

	/**
	 * Replaces only the original image URL. The thumbnail and the result images are left as they
	 * were.
	 */
	public void setImgSkin(String img)
	{
		this.imgSkin = img;
	}

	public String getSpeckleDegree()
	{
		return speckleDegree;
	}

	public void setSpeckleDegree(String speckleDegree)
	{
		this.speckleDegree = speckleDegree;
	}

	public String getSensitiveDegree()
	{
		return sensitiveDegree;
	}

	public void setSensitiveDegree(String sensitiveDegree)
	{
		this.sensitiveDegree = sensitiveDegree;
	}

	public String getFullTime()
	{
		return fullTime;
	}

	public void setFullTime(String fullTime)
	{
		this.fullTime = fullTime;
	}

	public String getYear()
	{
		return year;
	}

	public void setYear(String year)
	{
		this.year = year;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getSpeckleExplain()
	{
		return speckleExplain;
	}

	public void setSpeckleExplain(String speckleExplain)
	{
		this.speckleExplain = speckleExplain;
	}

	public String getSensitiveExplain()
	{
		return sensitiveExplain;
	}

	public void setSensitiveExplain(String sensitiveExplain)
	{
		this.sensitiveExplain = sensitiveExplain;
	}

	public String getSpeckleReason()
	{
		return speckleReason;
	}

	public void setSpeckleReason(String speckleReason)
	{
		this.speckleReason = speckleReason;
	}

	public String getSpeckleAdvice()
	{
		return speckleAdvice;
	}

	public void setSpeckleAdvice(String speckleAdvice)
	{
		this.speckleAdvice = speckleAdvice;
	}

	public String getSensitiveReason()
	{
		return sensitiveReason;
	}

	public void setSensitiveReason(String sensitiveReason)
	{
		this.sensitiveReason = sensitiveReason;
	}

	public String getSensitiveAdvice()
	{
		return sensitiveAdvice;
	}

	public void setSensitiveAdvice(String sensitiveAdvice)
	{
		this.sensitiveAdvice = sensitiveAdvice;
	}

	public String getSpeckleTag()
	{
		return speckleTag;
	}

	public String getSensitiveTag()
	{
		return sensitiveTag;
	}

	public String getSpeckleTagId()
	{
		return speckleTagId;
	}

	public String getSensitiveTagId()
	{
		return sensitiveTagId;
	}
}
