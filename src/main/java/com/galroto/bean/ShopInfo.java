/*
 * Carries one shop's listing data (identity, name, address, image URLs with titles, rating,
 * counters, phone numbers, favourite flag and map position) and lets Android pass it between
 * components as a Parcelable. Each constructor fills its own subset of fields and starts the rest
 * at empty strings, a "0.0" rating, empty lists or a null position. writeToParcel and the private
 * Parcel constructor must list fields in the same order. latlng, distance, strCity and bHasNewMsg
 * are not in that list, so a parcelled copy gets them back at their defaults. Position and city
 * are resolved lazily: getLatLng substitutes (0,0), and getCity falls back to
 * Fragment_home.strCityName.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.galroto.home.Fragment_home;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;

import java.util.ArrayList;
import java.util.List;

public class ShopInfo implements Parcelable {
    public String strYuyueID;
    public String shopImgUrl;
    /**
     * Rating kept as text, returned unchanged by getShopRate; constructors that are given no
     * rating use "0.0".
     */
    public String averScore;
    /**
     * Parallel to iconTitleList: addIconUrl appends to both, so index i of one list matches index
     * i of the other.
     */
    private ArrayList<String> strIconUrl;
    public String strYuyueTime;
    public String id;
    private String shopName;
    public boolean bFav;
    public String shopAddr;
    public boolean bHasNewMsg;
    /**
     * Null until setLatlng or the twelve-argument constructor sets it; getLatLng replaces null
     * with (0,0) on first read.
     */
    private LatLng latlng;
    private String commentCount;

    /**
     * An empty value means no city is stored; getCity then fills it from
     * Fragment_home.strCityName.
     */
    private String strCity;
    private String distance;

    private ArrayList<String> iconTitleList;

    private String strIMId;
    private String collectCount;
    private String imgCount;

    private String outsideUrl;

    /**
     * When filled through addPhone, this holds only distinct, non-null, non-empty numbers.
     */
    private List<String> strPhoneNoList;

    public static final Creator<ShopInfo> CREATOR = new Creator<ShopInfo>() {
        @Override
        public ShopInfo createFromParcel(Parcel in) {
            return new ShopInfo(in);
        }

        @Override
        public ShopInfo[] newArray(int size) {
            return new ShopInfo[size];
        }
    };

    /**
     * Defaults are set first so any field the parcel does not carry still has a value. The lists
     * must exist before readStringList runs, because it fills a list it is given rather than
     * creating one.
     */
    private ShopInfo(Parcel source) {
        this.id = "";
        this.strIMId = "";
        this.shopName = "";
        this.strCity = "";

        this.shopAddr = "";
        this.shopImgUrl = "";
        this.strIconUrl = new ArrayList<String>();
        this.iconTitleList = new ArrayList<String>();

        this.bFav = false;
        this.latlng = null;
        this.distance = "";
        this.averScore = "0.0";
        this.commentCount = "";

        this.strYuyueTime = "";
        this.bHasNewMsg = false;
        this.strYuyueID = "";
        this.collectCount = "";
        this.imgCount = "";
        this.outsideUrl = "";
        this.strPhoneNoList = new ArrayList<String>();

        // Read order mirrors writeToParcel exactly; moving one read or write shifts every later
        // field into the wrong slot.
        id = source.readString();
        shopName = source.readString();
        // bFav travels as text; Boolean.parseBoolean gives true only for "true" (ignoring case)
        // and false for anything else, including null.
        bFav = Boolean.parseBoolean(source.readString());
        shopAddr = source.readString();
        source.readStringList(strIconUrl);
        source.readStringList(iconTitleList);
        averScore = source.readString();
        shopImgUrl = source.readString();
        strYuyueTime = source.readString();
        strYuyueID = source.readString();
        collectCount = source.readString();
        imgCount = source.readString();
        commentCount = source.readString();
        strIMId = source.readString();

        source.readStringList(strPhoneNoList);
        outsideUrl = source.readString();
    }

    /**
     * Minimal constructor: only name and address are set, and latlng stays null until setLatlng.
     */
    public ShopInfo(String _strName, String _shopAddr) {
        this.id = "";
        this.strIMId = "";
        this.shopName = _strName;
        this.strCity = "";
        this.shopAddr = _shopAddr;
        this.shopImgUrl = "";
        this.strIconUrl = new ArrayList<String>();
        this.iconTitleList = new ArrayList<String>();

        this.bFav = false;
        this.latlng = null;
        this.averScore = "0.0";
        this.distance = "";
        this.commentCount = "";
        this.strYuyueTime = "";
        this.bHasNewMsg = false;

        this.strYuyueID = "";
        this.collectCount = "";
        this.imgCount = "";
        this.outsideUrl="";

        this.strPhoneNoList = new ArrayList<String>();
    }

    /**
     * Guards against a null from setOutsideUrl or from a parcel that carried null, so callers
     * always get a string.
     */
    public String getOutsideUrl() {
        if (outsideUrl == null) {
            return "";
        }
        return outsideUrl;
    }

    public void setOutsideUrl(String outsideUrl) {
        this.outsideUrl = outsideUrl;
    }

    public void setIMId(String strIMId) {
        this.strIMId = strIMId;
    }

    public String getIMId() {
        return strIMId;
    }

    /**
     * Sets the three counters together; imgCount is read back through getFengcaiNum.
     */
    public void setInfoExt(String _imgCount, String _collectCount, String _commentCount) {
        imgCount = _imgCount;
        collectCount = _collectCount;
        commentCount = _commentCount;
    }

    public String getFengcaiNum() {
        return imgCount;
    }

    public String getCollectCount() {
        return collectCount;
    }

    /**
     * LatLng takes latitude first, so locationY is used as latitude and locationX as longitude.
     * When DataConvert.bDebug is true, both inputs are replaced by fixed values before
     * Common.parseDouble converts them.
     */
    public void setLatlng(String locationX, String locationY) {
        if (latlng != null) {
            latlng = null;
        }
        if (DataConvert.bDebug) {
            locationX = "120.733607";
            locationY = "31.255109";
        }
        latlng = new LatLng(Common.parseDouble(locationY), Common.parseDouble(locationX));
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getShopRate() {
        return averScore;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * The fallback is cached in strCity, so later changes to Fragment_home.strCityName do not
     * reach this object. strCity must not be null here, because equals is called on it; every
     * constructor sets it to "".
     */
    public String getCity() {
        if (strCity.equals("")) {
            strCity = Fragment_home.strCityName;
        }
        return strCity;
    }

    public void addIconUrl(String strUrl, String strTitle) {
        strIconUrl.add(strUrl);
        iconTitleList.add(strTitle);
    }

    public ArrayList<String> getTitleList() {
        return iconTitleList;
    }

    public ArrayList<String> getIconList() {
        return strIconUrl;
    }

    public List<String> getPhoneNoList() {
        return strPhoneNoList;
    }

    /**
     * Null, empty and duplicate numbers are ignored. For example, addPhone("123") twice leaves a
     * single "123".
     */
    public void addPhone(String strPhone) {
        if (strPhone != null && !strPhone.equals("") && !strPhoneNoList.contains(strPhone)) {
            strPhoneNoList.add(strPhone);
        }
    }

    /**
     * Caches the (0.0, 0.0) fallback, so an object built without coordinates (and every parcelled
     * copy) reports that point from then on.
     */
    public LatLng getLatLng() {
        if (latlng == null) {
            latlng = new LatLng(0.0, 0.0);
        }
        return latlng;
    }

    /**
     * Full constructor. Coordinates go through the same debug override and latitude/longitude swap
     * as setLatlng.
     */
    public ShopInfo(String _id, String _strName, String _shopAddr, String _strIconUrl, boolean _bFav
            , String _strPhone, String _strRate, String _strCommentCount, String _strDistance
            , String locationX, String locationY, String _strCollectCount) {
        this.id = _id;
        this.strIMId = "";
        this.shopName = _strName;
        this.shopAddr = _shopAddr;
        this.commentCount = _strCommentCount;
        this.distance = _strDistance;
        this.strIconUrl = new ArrayList<String>();
        this.iconTitleList = new ArrayList<String>();
        this.shopImgUrl = _strIconUrl;
        strCity = "";
        // The list has to be created before addPhone runs below, since addPhone calls contains and
        // add on it.
        this.strPhoneNoList = new ArrayList<String>();
        addPhone(_strPhone);
        this.strYuyueTime = "";
        this.strYuyueID = "";
        this.imgCount = "";
        this.outsideUrl = "";

        bFav = _bFav;
        collectCount = _strCollectCount;
        averScore = _strRate;

        if (DataConvert.bDebug) {
            locationX = "120.733607";
            locationY = "31.255109";
        }

        latlng = new LatLng(Common.parseDouble(locationY), Common.parseDouble(locationX));
    }

    /**
     * Constructor for an id, name and image; address is "" and latlng stays null.
     */
    public ShopInfo(String id, String strName, String shopImgUrl) {
        this.id = id;
        this.strIMId = "";
        this.shopName = strName;
        this.shopAddr = "";
        this.shopImgUrl = shopImgUrl;
        this.strCity = "";
        this.averScore = "0.0";
        this.distance = "";
        this.commentCount = "";
        this.strYuyueTime = "";
        this.strYuyueID = "";
        this.collectCount = "";
        this.imgCount = "";
        this.outsideUrl = "";
        this.strIconUrl = new ArrayList<String>();
        this.iconTitleList = new ArrayList<String>();
        this.strPhoneNoList = new ArrayList<String>();
    }

    /**
     * Constructor for an id, name, address, distance and rating text; images, phones and counters
     * start empty.
     */
    public ShopInfo(String id, String strName, String shopAddr, String strDistance, String strRate) {
        this.id = id;
        this.strIMId = "";
        this.shopName = strName;
        this.shopAddr = shopAddr;
        this.shopImgUrl = "";
        this.strCity = "";
        this.distance = strDistance;
        this.averScore = strRate;
        this.commentCount = "";
        this.strYuyueTime = "";
        this.strYuyueID = "";
        this.collectCount = "";
        this.imgCount = "";
        this.outsideUrl = "";
        this.strIconUrl = new ArrayList<String>();
        this.iconTitleList = new ArrayList<String>();
        this.strPhoneNoList = new ArrayList<String>();
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return shopName;
    }

    public String getPosition() {
        return shopAddr;
    }

    public void setName(String name) {
        shopName = name;
    }

    /**
     * Returns shopImgUrl, the single image given at construction, not the first entry of the
     * strIconUrl list.
     */
    public String getFirstIconUrl() {
        return shopImgUrl;
    }

    public boolean getBeFav() {
        return bFav;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(shopName);
        dest.writeString(String.valueOf(bFav));
        dest.writeString(shopAddr);
        dest.writeStringList(strIconUrl);
        dest.writeStringList(iconTitleList);
        dest.writeString(averScore);
        dest.writeString(shopImgUrl);
        dest.writeString(strYuyueTime);
        dest.writeString(strYuyueID);
        dest.writeString(collectCount);
        dest.writeString(imgCount);
        dest.writeString(commentCount);
        dest.writeString(strIMId);
        dest.writeStringList(strPhoneNoList);
        dest.writeString(outsideUrl);
    }

}
