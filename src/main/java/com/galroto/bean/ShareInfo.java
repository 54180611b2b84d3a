/*
 * Carries the title, content, image URL, link, type and id used for sharing. All fields start as
 * "". The six-argument constructor or setData fills them, and the two setters change the id and
 * type on their own.
 */
package com.galroto.bean;

public class ShareInfo {
	private String shareTitle = "";
	private String shareContent = "";
	private String shareImgUrl = "";
	private String shareUrl = "";
    private String shareType="";
    private String shareId="";


    public ShareInfo(){}


    public ShareInfo(String title,String content,String img,String url,String shareTypes,String shareIds)
    {
        shareTitle = title;
        shareContent = content;
        shareImgUrl = img;
        shareUrl = url;
        shareType=shareTypes;
        shareId=shareIds;
    }
    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * Copies all six values from info. A null info leaves this object unchanged. Null values
     * inside info are copied as null.
     */
    public void setData(ShareInfo info)
    {
        if(info!=null)
        {
            shareTitle = info.getTitle();
            shareContent = info.getContent();
            shareImgUrl = info.getImgUrl();
            shareUrl = info.getUrl();
            shareType= info.getShareType();
            shareId= info.getShareId();
        }
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getShareType() {
        return shareType;
    }

    public String getTitle() { return shareTitle; }
	
	public String getContent()
	{
		return shareContent;
	}
	
	public String getImgUrl()
	{
		return shareImgUrl;
	}
	
	public String getUrl()
	{
		return shareUrl;
	}
}
