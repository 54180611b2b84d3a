/*
 * Holds one record's shop details, a time string, a confirmed value and optional coordinates, with
 * a getter and a setter for each. Only the ten-argument constructor builds a Baidu LatLng from the
 * coordinate strings; the other paths leave it null until getLatLng creates a (0,0) point.
 * Parceling carries seven fields (yuyueId, shopName, shopImg, shopAddress, distance, yuyueTime and
 * confirmed), so shopId, the coordinates and the LatLng are lost across a Parcel round trip.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.galroto.util.Common;

public class YuyueInfo implements Parcelable {

    private String yuyueId = "";
    private String shopId = "";
    private String shopName = "";
    private String shopImg = "";
    private String shopAddress = "";
    private String distance = "";
    private String yuyueTime = "";
    private int confirmed = 0;
    private String locationX = "";
    private String locationY = "";
    /**
     * Built once by the ten-argument constructor or lazily by getLatLng; the location setters
     * never update it.
     */
    private LatLng latlng = null;

    public YuyueInfo() {
    }

    /**
     * Reads in the same order that writeToParcel writes, six strings then one int; shopId and the
     * location fields keep their defaults.
     */
    private YuyueInfo(Parcel source) {
        yuyueId = source.readString();
        shopName = source.readString();
        shopImg = source.readString();
        shopAddress = source.readString();
        distance = source.readString();
        yuyueTime = source.readString();
        confirmed = source.readInt();
    }

    /**
     * Leaves shopId and both location strings empty and latlng null, so getLatLng later returns
     * (0,0).
     */
    public YuyueInfo(String yuyueId, String shopName, String shopImg, String shopAddress, String distance, String yuyueTime, int confirmed) {
        this.yuyueId = yuyueId;
        this.shopName = shopName;
        this.shopImg = shopImg;
        this.shopAddress = shopAddress;
        this.distance = distance;
        this.yuyueTime = yuyueTime;
        this.confirmed = confirmed;
    }

    public YuyueInfo(String yuyueId, String shopId, String shopName, String shopImg, String shopAddress, String distance, String yuyueTime, int confirmed, String locationX, String locationY) {
        this.yuyueId = yuyueId;
        this.shopId = shopId;
        this.shopName = shopName;
        this.shopImg = shopImg;
        this.shopAddress = shopAddress;
        this.distance = distance;
        this.yuyueTime = yuyueTime;
        this.confirmed = confirmed;
        this.locationX = locationX;
        this.locationY = locationY;
        // Y is passed first, as the LatLng latitude, and X second, as the longitude: locationX
        // "116.4" with locationY "39.9" gives latitude 39.9 and longitude 116.4.
        latlng = new LatLng(Common.parseDouble(locationY), Common.parseDouble(locationX));
    }


    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLocationX() {
        return locationX;
    }

    /**
     * Changes only the string; a LatLng that is already built keeps the old coordinates.
     */
    public void setLocationX(String locationX) {
        this.locationX = locationX;
    }

    public String getLocationY() {
        return locationY;
    }

    public void setLocationY(String locationY) {
        this.locationY = locationY;
    }

    public LatLng getLatLng() {

        // Once created, the (0,0) point is cached, so later calls return the same object even
        // after the location setters run.
        if (latlng == null) {
            latlng = new LatLng(0,0);
        }

        return latlng;
    }


    public String getYuyueId() {
        return yuyueId;
    }

    public void setYuyueId(String yuyueId) {
        this.yuyueId = yuyueId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getYuyueTime() {
        return yuyueTime;
    }

    public void setYuyueTime(String yuyueTime) {
        this.yuyueTime = yuyueTime;
    }

    public int getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(int confirmed) {
        this.confirmed = confirmed;
    }

    public static final Creator<YuyueInfo> CREATOR = new Creator<YuyueInfo>() {

        @Override
        public YuyueInfo createFromParcel(Parcel source) {
            return new YuyueInfo(source);
        }

        @Override
        public YuyueInfo[] newArray(int size) {
            return new YuyueInfo[size];
        }
    };

    /**
     * Returns the same static CREATOR that Android uses when unparceling.
     */
    public static Creator<YuyueInfo> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the private Parcel constructor; a new field must be
        // added at the same position on both sides.
        dest.writeString(yuyueId);
        dest.writeString(shopName);
        dest.writeString(shopImg);
        dest.writeString(shopAddress);
        dest.writeString(distance);
        dest.writeString(yuyueTime);
        dest.writeInt(confirmed);
    }
}
