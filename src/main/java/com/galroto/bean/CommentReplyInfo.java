/*
 * Holds one shop reply to a comment and can be parcelled between Android components. Identity
 * rests on id alone: equals and hashCode both use it. When equals or compareTo finds a matching
 * id, it copies this reply's content, shop name, time and image URL onto the other object, so a
 * lookup or sort also refreshes the stored entry. Replies with different ids sort by time string,
 * latest first.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentReplyInfo implements Parcelable, Comparable
{
	private String id = "";				// 回复id
	private String commentId = "";
	private String shopId = "";
	private String shopName = "";      // 门店昵称
	private String strImgUrl = "";     // 门店图标
	private String strContent = "";    // 回复内容
	private String strTime = "";       // 回复时间

	@Override
	public boolean equals(Object object)
	{
		boolean bRet = false;
		
		if (object != null)
		{
			if (this == object)
			{
				bRet = true;
			}
			else if(object instanceof CommentReplyInfo)
			{
				CommentReplyInfo vCommentReplyInfo = (CommentReplyInfo) object;
				
				// Side effect on a match: the argument takes this object's display fields.
				// commentId and shopId are not copied.
				if (vCommentReplyInfo.getID().equals(id))
				{
					vCommentReplyInfo.strContent = this.strContent;
					vCommentReplyInfo.shopName = this.shopName;
					vCommentReplyInfo.strTime = this.strTime;
					vCommentReplyInfo.strImgUrl = this.strImgUrl;
					bRet = true;
				}
			}
		}
		
		return bRet;
	}
	
	public int hashCode()
	{
		return id.hashCode();
	}
	
	public int compareTo(Object o)
	{
		// The cast throws ClassCastException for any other type, and a null argument throws
		// NullPointerException.
		CommentReplyInfo vCommentReplyInfo = (CommentReplyInfo) o;
		int nRet = 0;

		// Equal ids give 0 and, as in equals, push this object's display fields onto the argument.
		if (vCommentReplyInfo.getID().equals(id))
		{
			vCommentReplyInfo.strContent = this.strContent;
			vCommentReplyInfo.shopName = this.shopName;
			vCommentReplyInfo.strTime = this.strTime;
			vCommentReplyInfo.strImgUrl = this.strImgUrl;
		}
		else
		{
			// The argument's time is compared to this one's, which gives descending order: this
			// "A", other "B" gives "B".compareTo("A") = 1, so this sorts after. The comparison is
			// lexicographic, so it matches time order only if the strings share one fixed format.
			nRet = vCommentReplyInfo.strTime.compareTo(strTime);
		}

		return nRet;
	}

	public CommentReplyInfo(String _id, String _commentId, String _shopId, String _name, String _strImgUrl, String _strContent, String _strTime)
	{
		id = _id;
		commentId = _commentId;
		shopId = _shopId;
		shopName = _name;
		strImgUrl = _strImgUrl;
		strContent = _strContent;
		strTime = _strTime;
	}

    public String getTime()
    {
        return strTime;
    }

    public void setContent(String str)
    {
        strContent = str;
    }

    public void setTime(String str)
    {
        strTime = str;
    }

	public String getImgUrl()
	{
        return strImgUrl;
	}
	public String getContent()
	{
		return strContent;
	}
	public String getID()
	{
		return id;
	}

    public String getCommentID()
    {
        return commentId;
    }

    public String getShopID()
    {
        return shopId;
    }

	public String getName()
	{
		return shopName;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Any change to one must be
	 * mirrored in the other.
	 */
	private CommentReplyInfo(Parcel source)
	{
		id = source.readString();
		commentId = source.readString();
		shopId = source.readString();
		shopName = source.readString();
		strImgUrl = source.readString();
		strContent = source.readString();
		strTime = source.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(commentId);
		dest.writeString(shopId);
		dest.writeString(shopName);
		dest.writeString(strImgUrl);
		dest.writeString(strContent);
		dest.writeString(strTime);
	}
	
	public static final Parcelable.Creator<CommentReplyInfo> CREATOR = new Creator<CommentReplyInfo>()
	{

		public CommentReplyInfo createFromParcel(Parcel source)
		{
			return new CommentReplyInfo(source);
		}

		public CommentReplyInfo[] newArray(int size)
		{
			return new CommentReplyInfo[size];
		}
	};
}
