/*
 * Collects one item's data in stages: basic fields come from a constructor or init, setExtInfo
 * later adds the page URL, two flags and the share fields, and callers add and clear comments,
 * image URLs and WeixunInfo_desc blocks over time. Comments are deduplicated only near the end
 * they are inserted at, while image URLs are checked against the whole list. Parcelable support
 * carries only the twelve scalar fields, so tags, comments, images, descriptions and share fields
 * arrive empty in the recreated copy.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeiXunInfo implements Parcelable {

	private String strID = "";
	private String strImgSmall = "";
	private String strTitle = "";
	private String strGaiyao = "";
	private String strTime = "";
	private String strViewNum = "0";
	
	public boolean isZan = false;
	public boolean isGuanZhu = false;
	public String strNumZan = "0";
	public String strNumComment = "0";
	/**
	 * initTag appends to this list and nothing in this class clears it.
	 */
	public ArrayList<String> listTag = new ArrayList<String>();
	/**
	 * Each map holds String values under the keys id, writer, commentImgUrl, content and time, all
	 * put by addComment.
	 */
	private List<HashMap<String, Object>> comments = new ArrayList<HashMap<String, Object>>();
	// 点赞用户头像
	private ArrayList<String> imgZanList = new ArrayList<String>();
	
	/* 网页显示部分 */
	private ArrayList<WeixunInfo_desc> descList = new ArrayList<WeixunInfo_desc>();
	private String wapUrl = "";
	private boolean bTop = false;
	
	/* 分享部分 */
	private String shareTitle = "";
	private String shareContent = "";
	private String shareImgUrl = "";
	private String shareUrl = "";
	
	public WeiXunInfo()
	{
	}
	
	/**
	 * Reads the twelve strings in exactly the order writeToParcel writes them; reordering either
	 * side shifts every later field. Boolean.parseBoolean maps "true" to true and anything else,
	 * including null, to false.
	 */
	private WeiXunInfo(Parcel source) {
		strID = source.readString();
		strImgSmall = source.readString();
		strTitle = source.readString();
		strGaiyao = source.readString();
		strTime = source.readString();
		strViewNum = source.readString();		
		isZan = Boolean.parseBoolean(source.readString());
		isGuanZhu = Boolean.parseBoolean(source.readString());
		strNumZan = source.readString();
		strNumComment = source.readString();
        wapUrl = source.readString();
        bTop = Boolean.parseBoolean(source.readString());
	}
	
	public static final Parcelable.Creator<WeiXunInfo> CREATOR = new Creator<WeiXunInfo>() {

		@Override
		public WeiXunInfo createFromParcel(Parcel source) {
			return new WeiXunInfo(source);
		}

		@Override
		public WeiXunInfo[] newArray(int size) {
			return new WeiXunInfo[size];
		}
	};
	
	public WeiXunInfo(String strID, String strImgSmall, String strTitle)
	{
		this.strID = strID;
		this.strImgSmall = strImgSmall;
		this.strTitle = strTitle;
	}
	
    /**
     * Does the same work as init; the tag string is split into listTag, so it must not be null.
     */
    public WeiXunInfo(String _strID, String _strImgSmall, String _strTitle, String _strGaiyao, String _strTime,
            String _strViewNum, boolean _isGuanZhu, String _tag) {
        strID = _strID;
        strImgSmall = _strImgSmall;
        strTitle = _strTitle;
        strGaiyao = _strGaiyao;
        strTime = _strTime;
        strViewNum = _strViewNum;
        isGuanZhu = _isGuanZhu;
        initTag(_tag);
    }

	public String getShareTitle()
    {
        return this.shareTitle;
    }
	
	public String getShareContent()
    {
        return this.shareContent;
    }
	
	public String getShareImgUrl()
    {
        return this.shareImgUrl;
    }
	
	public String getShareUrl()
    {
        return this.shareUrl;
    }
	
	/**
	 * Any flag other than exactly "0" counts as set: "1", "2" or even "" all give true. A null
	 * flag throws NullPointerException at equals.
	 */
	public void setExtInfo(String _wapUrl, String _collectFlag, String _shareTitle, String _shareContent, String _shareImgUrl, String _shareUrl, String _praiseFlag)
    {
        wapUrl = _wapUrl;
        
        if (!_collectFlag.equals("0")) {
            isGuanZhu = true;
        } else {
            isGuanZhu = false;
        }
        
        if (!_praiseFlag.equals("0")) { 
            isZan = true;
        } else {
            isZan = false;
        }
        shareTitle = _shareTitle;
        shareContent = _shareContent;
        shareImgUrl = _shareImgUrl;
        shareUrl = _shareUrl;
    }
    
    public boolean getBeTop() {
        return bTop;
    }
    
    public void setBeTop(boolean _bTop) {
        this.bTop = _bTop;
    }
    
    public String getWapUrl() {
        return wapUrl;
    }

    /**
     * 设置基本信息并初始化标签
     * 
     * @param _strID
     * @param _strImgSmall
     * @param _strTitle
     * @param _strGaiyao
     * @param _strTime
     * @param _strViewNum
     * @param _isGuanZhu
     * @param _tag
     */
    public void init(String _strID, String _strImgSmall, String _strTitle, String _strGaiyao,
            String _strTime, String _strViewNum, boolean _isGuanZhu, String _tag) {
        strID = _strID;
        strImgSmall = _strImgSmall;
        strTitle = _strTitle;
        strGaiyao = _strGaiyao;
        strTime = _strTime;
        strViewNum = _strViewNum;
        isGuanZhu = _isGuanZhu;
        // Tags are appended, not replaced: calling init twice on one object with tags "a" and then
        // "b" leaves listTag as [a, b].
        initTag(_tag);
    }
    
    /**
     * 初始化标签
     *
     * @param _tag
     */
    private void initTag(String _tag) {
        // Double quotes are removed first, so the input "x","y" becomes x,y and yields tags x and
        // y; spaces after commas stay part of the tag.
        _tag = _tag.replace("\"", "");
        // String.split drops trailing empty pieces and addTag skips the inner ones, so "a,,b,"
        // yields only a and b, and an empty input yields no tags.
        String[] tagArr = _tag.split(",");
        for (String str : tagArr) {
            addTag(str);
        }
    }

    /**
     * 先后添加標簽信息
     *
     * @param _tag
     */
    private void addTag(String _tag) {
        if (!_tag.equals("")) {
            listTag.add(_tag);
        }
    }
	
	public String getPulishTime()
	{
		return this.strTime;
	}

	public String getID() {
		return strID;
	}
	
	public void setID(String id) {
		this.strID = id;
	}
	
	/**
	 * Returns the live list rather than a copy, so entries a caller adds directly bypass the
	 * duplicate check in addZanImage.
	 */
	public List<String> getZanImgs()
	{
		return this.imgZanList;
	}
	
	
	public String getNumComment()
	{
		return this.strNumComment;
	}
	
	public List<HashMap<String, Object>> getComments()
	{
		return this.comments;
	}
	
	public void clearComments()
	{
		this.comments.clear();
	}
    
    public void clearZanImgs()
    {
        this.imgZanList.clear();
    }

    /** 
    * @Title: bExistInComment 
    * @Description: 判断在comment列表中是否存在
    * @param bTop
    * @param strid
    * @param content
    * @param strTime
    * @return boolean
    */
    private boolean bExistInComment(boolean bTop, String strid, String content, String strTime)
    {
        // The bTop parameter shadows the field of the same name and picks the scan direction: from
        // the head when true and from the tail when false, matching where addComment inserts.
        boolean bRet = false;
        // nLoop counts comparisons; the break test runs after each comparison, so at most eleven
        // entries are checked (nLoop 0 through 10), e.g. indices 0..10 from the head or the last
        // eleven from the tail. An equal comment lying farther in is not found.
        int nLoop = 0;

        if (bTop) {
            for (int i = 0; i < comments.size(); i++) {
                // A match needs id, content and time all equal; writer and commentImgUrl are not
                // compared.
                if (comments.get(i).get("id").equals(strid)
                        && comments.get(i).get("content").equals(content)
                        && comments.get(i).get("time").equals(strTime)) {
                    bRet = true;
                    break;
                }
                
                // 只获取首尾10条数据对比即可
                if (nLoop == 10)
                {
                    break;
                }
                ++nLoop;
            }
        } else {
            for (int i = comments.size() - 1; i >= 0; i--) {
                if (comments.get(i).get("id").equals(strid)
                        && comments.get(i).get("content").equals(content)
                        && comments.get(i).get("time").equals(strTime)) {
                    bRet = true;
                    break;
                }
                
                // 只获取首尾10条数据对比即可
                if (nLoop == 10)
                {
                    break;
                }
                ++nLoop;
            }
        }
        
        return bRet;
    }
	/* 评论 */
	public void addComment(boolean bTop, String strWriterID, String strWriter, String commentImgUrl, String strContent, String strTime)
	{
	    if (!bExistInComment(bTop, strWriterID, strContent, strTime)) {
	        HashMap<String, Object> comment = new HashMap<String, Object>();
    		comment.put("id", strWriterID);
    		comment.put("writer", strWriter);
    		comment.put("commentImgUrl", commentImgUrl);
    		comment.put("content", strContent);
    		comment.put("time", strTime);
    		// Top comments go to index 0 and the others to the end, the same ends that
    		// bExistInComment scans.
    		if (bTop) {
    		    this.comments.add(0, comment);
    		} else {
    		    this.comments.add(comment);
    		}
	    }
	}
	
	public void addDesc(WeixunInfo_desc desc)
	{
	    this.descList.add(desc);
	}
	
	public List<WeixunInfo_desc> getDescList()
    {
        return this.descList;
    }
	
	public void clearDescList()
    {
        this.descList.clear();
	}
	
	public void addZanImage(boolean bTop, String strUrl)
	{
		// Unlike comments, this duplicate check covers the whole list through indexOf (equals), so
		// URLs added through this method appear at most once.
		if (imgZanList.indexOf(strUrl) == -1)
		{
		    if (bTop)
		    {
		        imgZanList.add(0, strUrl);
		    }
		    else
			imgZanList.add(strUrl);
		}
	}
	
	public void delZanImage(String strUrl)
    {
        // Removes the first equal entry and does nothing when the URL is absent; because
        // addZanImage keeps URLs unique, that is the only copy.
        imgZanList.remove(strUrl);
	}
    
    public String getNumZan()
	{
		return this.strNumZan;
	}

	public String getImgIcon() {
		return strImgSmall;
	}

	public String getTitle() {
		return strTitle;
	}

	public String getGaiyao() {
		return strGaiyao;
	}

	public String getTime() {
		return strTime;
	}

	public String getViewNum() {
		return strViewNum;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the private Parcel constructor field by field; booleans go
		// out as "true" or "false" strings.
		dest.writeString(strID);
		dest.writeString(strImgSmall);
		dest.writeString(strTitle);
		dest.writeString(strGaiyao);
		dest.writeString(strTime);
		dest.writeString(strViewNum);
    	dest.writeString(String.valueOf(isZan));
    	dest.writeString(String.valueOf(isGuanZhu));
    	dest.writeString(strNumZan);
    	dest.writeString(strNumComment);
    	dest.writeString(wapUrl);
    	dest.writeString(String.valueOf(bTop));
	}

}
