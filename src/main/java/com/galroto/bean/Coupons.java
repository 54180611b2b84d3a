/*
 * Describes one coupon. It holds its shop, value, validity window, state, take counts, rules and
 * contact phones. Different callers fill it through different constructor overloads and setters,
 * and any field not set keeps its default. getType turns the stored type code into a label, and
 * getGetedPecent derives the share of coupons already taken. Only a subset of the fields survives
 * parcelling.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Coupons implements Parcelable
{
    private String id = "";
	private String verifyCode = "";
    private String name = "";
    private String shopName = "";
    private String feeValue = "";
    private String title = "";
    private String startTime = "";
    private String endTime = "";
    private int state = 0;
    private String useDate = "";
    private int allCount = 0;
    private int takeCount = 0;
    private int limitCount = 0;
    private String canTake = "0";
    private boolean bValid = true;
    private boolean bVisiable = true;
    private String userTakeId = "";
    private String score = "";
    /**
     * Starts empty and grows only through addPhone, which drops null and empty numbers.
     */
    private List<String> strPhoneNoList = new ArrayList<>();
    private String address = "";           // 门店地址
    private String distance = "";
    private String shopCount = "";
    private ShopInfo near_shop = null;

    private String type = "";        // 优惠券类型
    // 0 --> 买减
    // 1 --> 买赠
    // 2 --> 加购
    // 3 --> 礼品
    private String sourceName = "";      // 优惠券赞助商
    private String sourceType;        // 优惠券来源方

    private String sourceId;          // 优惠券来源方的Id
    private List<String> ruleList = new ArrayList<>();       // 优惠券使用规则
    private String mark = "";        // 备注

    /**
     * Replaces ruleList with the caller's list reference instead of copying it. If a null list is
     * passed, later addRule calls do nothing.
     */
    public void setMore(String strType, String strName, List<String> strList)
    {
        type = strType;
        sourceName = strName;
        ruleList = strList;
    }

    public String getBeizhu()
    {
        return mark;
    }

    public void setBeizhu(String str)
    {
        mark = str;
    }

    /**
     * Maps codes "0" to "3" to their labels; any other code comes back unchanged, so "5" returns
     * "5". A null type would throw here.
     */
    public String getType()
    {
        String strRet = type;

        if (type.equals("0"))
        {
            strRet = "买减";
        }
        else if (type.equals("1"))
        {
            strRet = "买赠";
        }
        else if (type.equals("2"))
        {
            strRet = "加购";
        }
        else if (type.equals("3"))
        {
            strRet = "礼品";
        }

        return strRet;
    }

    public void setType(String str)
    {
        type = str;
    }

    public String getSponsor()
    {
        return sourceName;
    }

    public void setSponsor(String str)
    {
        sourceName = str;
    }

    public List<String> getRuleList()
    {
        return ruleList;
    }

    /**
     * Ignores empty strings and a null list. A null str throws, because equals is called on it.
     */
    public void addRule(String str)
    {
        if (ruleList != null && !str.equals(""))
        {
            ruleList.add(str);
        }
    }

    public ShopInfo getNear_shop() {
        return near_shop;
    }



    public void setNear_shop(ShopInfo near_shop) {
        this.near_shop = near_shop;
    }

    public void setTakeId(String str)
    {
        userTakeId = str;
    }

    public String getTakeId()
    {
        return userTakeId;
    }

    public String getShopCount()
    {
        return shopCount;
    }

    public void setShopCount(String str)
    {
        shopCount = str;
    }

    public String getScore()
    {
        return score;
    }

    public void setScore(String str)
    {
        score = str;
    }

    public List<String> getPhoneNoList()
    {
        return strPhoneNoList;
    }

    public void addPhone(String strPhone)
    {
        if (strPhone != null && !strPhone.equals(""))
        {
            strPhoneNoList.add(strPhone);
        }
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String str)
    {
        address = str;
    }

    public String getDistance()
    {
        return distance;
    }

    public void setDistance(String str)
    {
        distance = str;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String _name)
    {
        name = _name;
    }

	public boolean getValid()
    {
        return bValid;
    }

    public void setValid(boolean _bValid)
    {
        bValid = _bValid;
    }

	public boolean getVisiable()
    {
        return bVisiable;
    }

    public void setVisiable(boolean _bVisiable)
    {
        bVisiable = _bVisiable;
    }

    public String getTakeable()
    {
        return canTake;
    }

    public void setTakeable(String _Takeable)
    {
        canTake = _Takeable;
    }

	/**
	 * Sets the counts read by getGetedPecent. It also overwrites canTake, the same field that
	 * setTakeable sets.
	 */
	public void setExtData(int _allCount, int _takeCount, int _limitCount, String _canTake)
    {
        allCount = _allCount;
        takeCount = _takeCount;
        limitCount = _limitCount;
        canTake = _canTake;
    }

    public int getLimit()
    {
        return limitCount;
    }

    /**
     * Integer percent of coupons taken, truncated: takeCount 3 and allCount 8 give 0.375, so 37.
     * An allCount of 0 or less returns 0. The result is not capped, so takeCount above allCount
     * gives more than 100.
     */
    public int getGetedPecent()
    {
        int nPecent = 0;

        if (allCount > 0)
        {
            float f = ((float)takeCount) / ((float)allCount);

            nPecent = (int)(f * 100);
        }

        return nPecent;
    }

    /**
     * Leaves every field at its initializer default. Callers fill it through the setters.
     */
    public Coupons()
    {

    }

	/**
	 * Six Strings plus an int state. Name and verifyCode stay "".
	 */
	public Coupons(String _id, String _shopName, String _feeValue, String _title, String _startTime, String _endTime, int _state)
	{
        id = _id;
        shopName = _shopName;
        feeValue = _feeValue;
        title = _title;
        startTime = _startTime;
        endTime = _endTime;
        state = _state;
	}

    /**
     * Seven Strings. The second one is the display name, and state stays 0.
     */
    public Coupons(String _id, String _name, String _shopName, String _feeValue, String _title, String _startTime, String _endTime)
    {
        id = _id;
        name = _name;
        shopName = _shopName;
        feeValue = _feeValue;
        title = _title;
        startTime = _startTime;
        endTime = _endTime;
    }

    /**
     * Eight Strings would select the type/remark overload below, so the trailing int is what
     * routes a call here. The second argument is the verify code.
     */
    public Coupons(String _id, String _verifyCode, String _shopName, String _feeValue, String _title, String _startTime, String _endTime, int _state)
    {
        id = _id;
		verifyCode = _verifyCode;
        shopName = _shopName;
        feeValue = _feeValue;
        title = _title;
        startTime = _startTime;
        endTime = _endTime;
        state = _state;
    }

    public Coupons(String _id, String _verifyCode, String _shopName, String _feeValue, String _title, String _startTime, String _endTime, int _state, String _useDate)
    {
        id = _id;
        verifyCode = _verifyCode;
        shopName = _shopName;
        feeValue = _feeValue;
        title = _title;
        startTime = _startTime;
        endTime = _endTime;
        state = _state;
        useDate = _useDate;
    }

    /**
     * This overload reads its arguments differently from its neighbours: the second is the type
     * code, the fourth the remark, the fifth the price and the sixth the sponsor. It sets no shop
     * name or verify code.
     */
    public Coupons(String _id, String _type, String _title, String _beizhu, String _price, String _name, String _start, String _end)
    {
        id = _id;
        type = _type;
        title = _title;
        mark = _beizhu;
        feeValue = _price;
        sourceName = _name;
        startTime = _start;
        endTime = _end;
    }

	/**
	 * This overload takes both verifyCode and name before shopName.
	 */
	public Coupons(String _id, String _verifyCode, String _name, String _shopName, String _feeValue, String _title, String _startTime, String _endTime, int _state)
	{
        id = _id;
        verifyCode = _verifyCode;
        name = _name;
        shopName = _shopName;
        feeValue = _feeValue;
        title = _title;
        startTime = _startTime;
        endTime = _endTime;
        state = _state;
	}

    public Coupons(String _id, String _verifyCode, String _name, String _shopName, String _feeValue, String _title, String _startTime, String _endTime, int _state, String _useDate)
    {
        id = _id;
        verifyCode = _verifyCode;
        name = _name;
        shopName = _shopName;
        feeValue = _feeValue;
        title = _title;
        startTime = _startTime;
        endTime = _endTime;
        state = _state;
        useDate = _useDate;
    }

    public String getCouponId()
    {
        return id;
    }

    public void setCouponId(String id)
    {
        this.id = id;
    }

    public String getShopName()
    {
        return shopName;
    }

    public void setShopName(String shopName)
    {
        this.shopName = shopName;
    }

    public String getPrice()
    {
        return feeValue;
    }

    public void setPrice(String price)
    {
        this.feeValue = price;
    }

    public String getTitle()
    {
        return title;
    }

    public String getValidDateStart()
    {
        return startTime;
    }

    public void setValidDateStart(String validDateStart)
    {
        this.startTime = validDateStart;
    }

    public String getValidDateEnd()
    {
        return endTime;
    }

    public void setValidDateEnd(String validDateEnd)
    {
        this.endTime = validDateEnd;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public String getUseDate()
    {
        return useDate;
    }

    public void setUseDate(String useDate)
    {
        this.useDate = useDate;
    }

    public String getVerifyCode()
    {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode)
    {
        this.verifyCode = verifyCode;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes only id, shop name, value, title, times, state, use date, the two counts, verify
     * code, take id and canTake. Everything else, such as name, type, rules, phones and
     * limitCount, comes back with its initializer default after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(shopName);
        dest.writeString(feeValue);
        dest.writeString(title);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(state);
        dest.writeString(useDate);
        dest.writeInt(allCount);
        dest.writeInt(takeCount);
		dest.writeString(verifyCode);
        dest.writeString(userTakeId);
        dest.writeString(canTake);
    }

    /**
     * Field initializers run first, then the parcel values are read in the same order
     * writeToParcel wrote them.
     */
    private Coupons(Parcel source)
    {
        id = source.readString();
        shopName = source.readString();
        feeValue = source.readString();
        title = source.readString();
        startTime = source.readString();
        endTime = source.readString();
        state = source.readInt();
        useDate = source.readString();
        allCount = source.readInt();
        takeCount = source.readInt();
		verifyCode = source.readString();
        userTakeId = source.readString();
        canTake = source.readString();
    }

    public static final Parcelable.Creator<Coupons> CREATOR = new Creator<Coupons>()
    {

        @Override
        public Coupons createFromParcel(Parcel source)
        {
            return new Coupons(source);
        }

        @Override
        public Coupons[] newArray(int size)
        {
            return new Coupons[size];
        }
    };
}
