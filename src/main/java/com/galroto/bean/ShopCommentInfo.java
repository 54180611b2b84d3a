/*
 * Holds one comment for a shop or product: author name and avatar, time, text, rating, attached
 * image URLs, shop name and image, and reply fields. Most fields are public and start as "", "0.0"
 * or false. Only the comment id, name, shop id, avatar, time, content, rate, image list and shop
 * image go through the parcel. bShop, bFav, productId, strShopName and the reply fields come back
 * at their initial values after unparceling.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShopCommentInfo implements Parcelable {
    public String shopID = "";
    public String name = "";
    public String strHeadImg = "";
    public String strCommentId = "";
    public String pulishTime = "";
    public String strContent = "";
    /**
     * Rating text defaults to "0.0" rather than "".
     */
    public String strRate = "0.0";
    public String strShopName = "";
    public String imgShop = "";

    public boolean bShop = false;
    public boolean bFav = false;
    public String productId = "";
	
	/**
	 * Filled through addImage and emptied by clearImage. It is created here, so the parcel reader
	 * can read straight into it.
	 */
	private ArrayList<String> imgUrlList = new ArrayList<>();

    public boolean bReplay = false;
    public String strReplayTime = "";
    public String strReplayContent = "";

    public ShopCommentInfo(){}

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Returns at most the first six URLs. Example: eight images give indices 0 to 5, as a subList
     * view backed by imgUrlList. Fewer than six returns the list itself.
     */
    public List<String> getTop2ImagUrls() {
        return (imgUrlList.size() >= 6) ? imgUrlList.subList(0, 6) : imgUrlList;
    }
    public ShopCommentInfo(boolean _bShop, String _strCommentId, String _shopID, String _name, String _strHeadImg, String _pulishTime, String _strContent, String _strRate, String _strShopName) {
        strCommentId = _strCommentId;
        bShop = _bShop;
        shopID = _shopID;
        name = _name;
        strHeadImg = _strHeadImg;
        pulishTime = _pulishTime;
        strContent = _strContent;
        strRate = _strRate;
        strShopName = _strShopName;
    }

    public String getShopID() {
        return shopID;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }

    public String getImgShop() {
        return imgShop;
    }

    public void setImgShop(String imgShop) {
        this.imgShop = imgShop;
    }

    /**
     * Leaves name and strHeadImg at "", and bShop at false.
     */
    public ShopCommentInfo(String strCommentId, String strShopId, String pulishTime, String strContent, String strRate, String strShopName, String imgShop) {
        this.strCommentId = strCommentId;
		this.shopID = strShopId;
        this.pulishTime = pulishTime;
        this.strContent = strContent;
        this.strRate = strRate;
        this.strShopName = strShopName;
        this.imgShop = imgShop;
    }

    public String getName() {
        return name;
    }

    public String getPulishTime() {
        return pulishTime;
    }

    public String getHeadImg() {
        return strHeadImg;
    }
	
	public ArrayList<String> getImgUrls() {
		return imgUrlList;
	}
	
	public void clearImage() {
		imgUrlList.clear();
	}
	
	public void addImage(String strUrl) {
		imgUrlList.add(strUrl);
	}

    public String getContent() {
        return strContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the private Parcel constructor.
        dest.writeString(strCommentId);
        dest.writeString(name);
        dest.writeString(shopID);
        dest.writeString(strHeadImg);
        dest.writeString(pulishTime);
        dest.writeString(strContent);
        dest.writeString(strRate);
        dest.writeStringList(imgUrlList);
        dest.writeString(imgShop);
    }
    private ShopCommentInfo(Parcel in) {
        strCommentId = in.readString();
        name = in.readString();
        shopID = in.readString();
        strHeadImg = in.readString();
        pulishTime = in.readString();
        strContent = in.readString();
        strRate = in.readString();
        in.readStringList(imgUrlList);
        imgShop = in.readString();
    }

    /**
     * Android uses this factory to rebuild comments from a Parcel.
     */
    public static final Parcelable.Creator<ShopCommentInfo> CREATOR = new Parcelable.Creator<ShopCommentInfo>() {

        @Override
        public ShopCommentInfo createFromParcel(Parcel source) {
            return new ShopCommentInfo(source);
        }

        @Override
        public ShopCommentInfo[] newArray(int size) {
            return new ShopCommentInfo[size];
        }
    };

}
