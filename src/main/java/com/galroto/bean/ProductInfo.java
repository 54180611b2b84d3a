/*
 * Holds one product or shop-item record for display: prices, shop details, share data, and lists
 * of images, tags, variants, coupons, promotions, shops and models. Each constructor fills a
 * different subset of fields. The rest keep their initializers (empty strings or empty lists) or
 * Java defaults (null, 0, false). Many getters turn null into "", and the price getters split a
 * decimal string into the parts before and after the point. Instances cross Android components as
 * Parcelable, so writeToParcel and the private Parcel constructor must handle the same fields in
 * the same order.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo implements Parcelable {
    private String id;
    private String imgUrl;
    private String name;
    private String price;
    private int type;
    /**
     * Starts as "" rather than null, but a constructor argument can still set it to null, which is
     * why the sale-price getters check for null.
     */
    private String salePrice = "";
    private boolean isHui;
    private boolean isQuan;
    private String score = "";

    /**
     * Defaults to true. Only the constructors that take a boolean for it, and unparceling, change
     * it; getBeProduct reports it.
     */
    private boolean bProduct = true;
    public String strPointNum = "";
    private String strSpec = "";
    private String strCommentNum = "";
    private String strFavNum;
    private String strShareNum;
    private String strFavorable;
    /**
     * Set directly, by a constructor, by setExtInfo or from a parcel; getFav also reports true
     * when collectFlag is positive, whatever this holds.
     */
    public boolean bFav;
    private String href = "";
    public String strDetailURL = "";
    /**
     * Filled only through addIconUrl and never written to a parcel, so an unparceled copy has an
     * empty list.
     */
    private ArrayList<String> iconUrlList = new ArrayList<>();

    //商家信息
    private String strShopId = "";
    private String strShopName = "";
    private String strShopAddr = "";
    private String strShopDistance = "";
    private String strShopRate = "";
    private boolean bTuijian = false;

    private String title;
    private ArrayList<ProductImgData> productImgList = new ArrayList<>();
    private ArrayList<ProductTagData> productTagList = new ArrayList<>();
    private String wapDetUrl;
    private String wapParUrl;
    /**
     * Any positive value makes getFav return true; setExtInfo does not change this field, only
     * bFav.
     */
    private int collectFlag;
    private List<Coupons> couponListResponse = new ArrayList<>();
    private List<ProductActInfo> promotionsList = new ArrayList<>();
    private List<ShopInfo> shopList = new ArrayList<>();
    private String tagName;
    private List<ModelInfo> modelList = new ArrayList<>();
    private String standard;
    private String model;
    private String brandId;
    private String outsideUrl;
    /**
     * A positive count makes isHui return true even when the isHui flag is false.
     */
    private int promotionsCount;
    /**
     * A positive count makes isQuan return true even when the isQuan flag is false.
     */
    private int couponCount;
    private String shop_outsideUrl;



    private ArrayList<ProductGuigeInfo> productItemList = new ArrayList<>();

    private String wapUrl ="";
    private String shareTitle ="";
    private String shareContent="";
    private String shareImgUrl="";
    private String shareUrl="";

    /**
     * Returns "" instead of null. Other getters that check for null work the same way.
     */
    public String getBrandId() {
        return brandId == null ? "" : brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getShop_outsideUrl() {
        return shop_outsideUrl == null ? "" : shop_outsideUrl;
    }

    public void setShop_outsideUrl(String shop_outsideUrl) {
        this.shop_outsideUrl = shop_outsideUrl;
    }

    public String getOutsideUrl() {
        return outsideUrl == null ? "" : outsideUrl;
    }

    public void setOutsideUrl(String outsideUrl) {
        this.outsideUrl = outsideUrl;
    }

    public String getStandard() {
        return standard == null ? "" : standard;
    }

    public String getModel() {
        return model == null ? "" : model;
    }


    /**
     * Returns the field itself, so changes the caller makes to the list change this object.
     */
    public List<ShopInfo> getShopList() {
        return shopList;
    }

    public List<Coupons> getCouponListResponse() {
        return couponListResponse;
    }

    public List<ProductActInfo> getPromotionsList() {
        return promotionsList;
    }
    public void setCollectFlag(int i)
    {
        collectFlag = i;
    }
    public List<ModelInfo> getModelList() {
        return modelList;
    }

    /**
     * Joins promotion titles, each followed by a full-width semicolon and a space, then cuts those
     * last two characters. Example: titles "A" and "B" give "A； B； " and then "A； B". An empty
     * list gives "". A null title appears as the text "null".
     */
    public String getHuodongString() {
        String strRet = "";

        if (promotionsList != null) {
            for (ProductActInfo data : promotionsList) {
                strRet += (data.getTitle() + "； ");
            }
            if (!strRet.isEmpty())
                strRet = strRet.substring(0, strRet.length() - 2);
        }

        return strRet;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Checks only the coupon list, not couponCount, unlike isQuan.
     */
    public boolean bHasCoupon() {
        return couponListResponse != null && couponListResponse.size() > 0;
    }
    public boolean bHasHuodong()
    {
        return promotionsList != null && promotionsList.size()>0;
    }

    public String getWapDetUrl() {
        return wapDetUrl == null?"":wapDetUrl;
    }

    public String getWapParUrl() {
        return wapParUrl == null ? "" : wapParUrl;
    }

    public ArrayList<ProductImgData> getProductImgList() {
        return productImgList;
    }

    /**
     * Never returns null; if the field is null, a new empty list is returned that is not stored
     * back.
     */
    public ArrayList<ProductGuigeInfo> getProductItemData() {
        return productItemList == null ? (new ArrayList<ProductGuigeInfo>()) : productItemList;
    }

    public ArrayList<ProductTagData> getProductTagList() {
        return productTagList;
    }

    /**
     * Joins tag names, each followed by " / ", then cuts the last three characters. Example: "X"
     * and "Y" give "X / Y / " and then "X / Y". No tags gives "".
     */
    public String getTags() {
        String strTag = "";
        if (productTagList != null) {
            for (ProductTagData tag : productTagList) {
                strTag += (tag.getTagName() + " / ");
            }
            if (!strTag.isEmpty())
                strTag = strTag.substring(0, strTag.length() - 3);
        }

        return strTag;
    }

    public String getShopId() {
        return strShopId;
    }

    public void setShopId(String strId) {
        strShopId = strId;
    }

    public String getSale_price() {
        return salePrice == null ? "" : salePrice;
    }

    /**
     * Integer part of the sale price, taken before the first '.'. Example: "12.50" gives "12",
     * "12" stays "12", and null gives "".
     */
    public String getSale_pricePart1() {
        return salePrice == null ? "" : (!salePrice.contains(".") ? salePrice : salePrice.substring(0, salePrice.indexOf(".")));
    }

    /**
     * Fraction part, taken after the first '.'. Example: "12.50" gives "50", while "12." and "12"
     * give "".
     */
    public String getSale_pricePart2() {
        if (salePrice != null && salePrice.contains(".")) {
            return salePrice.substring(salePrice.indexOf(".") + 1, salePrice.length());
        } else {
            return "";
        }
    }

    /**
     * Same split as getSale_pricePart1, applied to the original price.
     */
    public String getpricePart1()
    {
        return price == null?"":(!price.contains(".")?price:price.substring(0,price.indexOf(".")));
    }
    public String getpricePart2()
    {
        if(price!=null && price.contains("."))
        {
            return price.substring(price.indexOf(".")+1,price.length());
        }
        else
        {
            return "";
        }
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTagName(String tag) {
        this.tagName = tag;
    }

    public void setSale_price(String sale_price) {
        this.salePrice = sale_price;
    }

    /**
     * A positive promotionsCount wins. Otherwise the stored flag decides. Example: promotionsCount
     * 2 with isHui false gives true.
     */
    public boolean isHui() {
        return promotionsCount > 0 ? true : isHui;
    }

    public void setIsHui(boolean isHui) {
        this.isHui = isHui;
    }

    /**
     * A positive couponCount wins. Otherwise the stored flag decides.
     */
    public boolean isQuan() {
        return couponCount > 0 ? true : isQuan;
    }

    public void setIsQuan(boolean isQuan) {
        this.isQuan = isQuan;
    }

    /**
     * Returns the fixed placeholder "未知" when the tag name is null or empty.
     */
    public String getTagName() {
        return (tagName != null && !tagName.isEmpty()) ? tagName : "未知";
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWapUrl() {
        return wapUrl;
    }
    public String getShareTitle() {
        return shareTitle;
    }
    public String getShareContent() {
        return shareContent;
    }
    public String getShareImgUrl() {
        return shareImgUrl;
    }
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * bFav becomes true for any flag text other than "0". Example: "1" or "2" gives true, "0"
     * gives false. A null _collectFlag throws NullPointerException.
     */
    public void setExtInfo(String _wapUrl,String _collectFlag,String _shareTitle,String _shareContent,String _shareImgUrl,String _shareUrl) {
        wapUrl = _wapUrl;
        if(!_collectFlag.equals("0"))
            bFav = true;
        else
            bFav = false;
        shareTitle = _shareTitle;
        shareContent = _shareContent;
        shareImgUrl = _shareImgUrl;
        shareUrl = _shareUrl;
    }

    /**
     * Unlike setExtInfo, only the exact text "1" sets bTuijian true; any other text gives false. A
     * null strTuijian throws NullPointerException. This method does not set strShopId.
     */
    public void setShopInfo(String strName, String strAddr, String strDist, String strRate, String strTuijian) {
        strShopName = strName;
        strShopAddr = strAddr;
        strShopDistance = strDist;
        strShopRate = strRate;
        if (strTuijian.equals("1"))
            bTuijian = true;
        else
            bTuijian = false;
    }

    public String getShopRate() {
        return strShopRate;
    }

    public String getShopName() {
        return strShopName;
    }

    public String getShopAddr() {
        return strShopAddr;
    }

    public String getShopDistance() {
        return strShopDistance;
    }

    public boolean getBeProduct() {
        return bProduct;
    }

    public void addIconUrl(String url) {
        iconUrlList.add(url);
    }

    public ArrayList<String> getIconUrlList() {
        return iconUrlList;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String _href) {
        href = _href;
    }

    public String getShareNum() {
        return strShareNum;
    }

    public String getFavorable() {
        return strFavorable;
    }

    /**
     * True if either collectFlag is positive or bFav is set.
     */
    public boolean getFav() {
        return collectFlag > 0 ? true : bFav;
    }


    public String getSpec() {
        return strSpec;
    }

    public String getId() {
        return id;
    }

    /**
     * Example: name "Oil" with spec "5L" gives "Oil (5L)". A null or empty spec returns name
     * unchanged, which may itself be null.
     */
    public String getName() {
        // 名称 + 规格
        return (strSpec == null || strSpec.equals("")) ? name : (name + " (" + strSpec + ")");
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setName(String _name) {
        name =_name;
    }

    public String getIconUrl() {
        return imgUrl;
    }
    public void setIconUrl(String _url) {
        imgUrl = _url;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getFavNum() {
        return strFavNum;
    }

    public String getCommentNum() {
        return strCommentNum;
    }

    public boolean getBeTuijian() {
        return bTuijian;
    }

    public ProductInfo(String id, String name, String strPrice, String iconUrl, int type) {
        this.id = id;
        this.name = name;
        this.price = strPrice;
        this.imgUrl = iconUrl;
        this.type = type;
    }

    public ProductInfo(String id, String name, String strPrice, String sale_price, String iconUrl, int type, boolean isHui, boolean isQuan) {
        this.id = id;
        this.name = name;
        this.price = strPrice;
        this.salePrice = sale_price;
        this.imgUrl = iconUrl;
        this.type = type;
        this.isHui = isHui;
        this.isQuan = isQuan;
    }

    /**
     * beProduct is a boxed Boolean, so passing null throws NullPointerException on unboxing. _href
     * is stored in strDetailURL, not in href.
     */
    public ProductInfo(Boolean beProduct, String _id, String _name, String _strPrice, String _iconUrl, String _href) {
        bProduct = beProduct;
        id = _id;
        name = _name;
        price = _strPrice;
        imgUrl = _iconUrl;
        strDetailURL = _href;
    }

    /**
     * href and strDetailURL are separate arguments here and fill separate fields.
     */
    public ProductInfo(boolean bProduct, String id, String name, String strPrice, String strFavNum, String iconUrl, String href,
                       String strSpec, boolean bFav, String strFavorable, String strShareNum, String strDetailURL, String strCommentNum) {
        this.bProduct = bProduct;
        this.id = id;
        this.name = name;
        this.imgUrl = iconUrl;
        this.strFavNum = strFavNum;
        this.price = strPrice;
        this.strSpec = strSpec;
        this.bFav = bFav;
        this.strFavorable = strFavorable;
        this.strShareNum = strShareNum;
        this.href = href;
        this.strDetailURL = strDetailURL;
        this.strCommentNum = strCommentNum;
    }

    /**
     * @param strShopName 商家名称
     * @param strShopAddr 商家地址
     * @param bTuijian 是否推荐
     */
    public ProductInfo(String id, String name, String strPrice, String strFavNum, String iconUrl,
                       String strShopName, String strShopAddr, String strShopDistance, String strShopRate, boolean bTuijian, int type) {
        this.id = id;
        this.name = name;
        this.price = strPrice;
        this.strFavNum = strFavNum;
        this.imgUrl = iconUrl;
        this.strShopName = strShopName;
        this.strShopAddr = strShopAddr;
        this.strShopDistance = strShopDistance;
        this.strShopRate = strShopRate;
        this.bTuijian = bTuijian;
        this.type = type;
    }

    public ProductInfo(String id, String name, String strPrice, String sale_price, String strFavNum, String iconUrl, int type, boolean isHui, boolean isQuan) {
        this.id = id;
        this.name = name;
        this.price = strPrice;
        this.salePrice = sale_price;
        this.strFavNum = strFavNum;
        this.imgUrl = iconUrl;
        this.type = type;
        this.isHui = isHui;
        this.isQuan = isQuan;
    }

    /**
     * The argument order differs from the other constructors: imgUrl comes before price. type is
     * not taken and stays 0.
     */
    public ProductInfo(String id, String name, String imgUrl, String price, String salePrice,boolean isHui,boolean isQuan,
                       String score, String tagName, String strFavNum ){
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
        this.price = price;
        this.salePrice = salePrice;
        this.isHui = isHui;
        this.isQuan = isQuan;
        this.score = score;
        this.tagName = tagName;
        this.strFavNum = strFavNum;
    }

    /**
     * Sets strShopId, which is not parceled, so it is lost in a parcel round trip.
     */
    public ProductInfo(String id, String name, String iconUrl, String price, String sale_price, int type, boolean isHui, boolean isQuan, String strFavNum,String score, String strShopId, String strShopName, String strShopDistance) {
        this.id = id;
        this.name = name;
        this.imgUrl = iconUrl;
        this.price = price;
        this.salePrice = sale_price;
        this.type = type;
        this.isHui = isHui;
        this.isQuan = isQuan;
        this.strFavNum = strFavNum;
        this.score = score;
        this.strShopId = strShopId;
        this.strShopName = strShopName;
        this.strShopDistance = strShopDistance;

    }
    /**
     * Reads in exactly the order writeToParcel writes; any change to one side must be mirrored on
     * the other. Booleans come back through Boolean.parseBoolean, so anything other than "true"
     * (ignoring case), including null, gives false. readList appends into the lists already
     * created by the field initializers. Fields that are never written keep their initial values:
     * "" for strShopId, wapUrl and the share fields, an empty iconUrlList, and null for strFavNum,
     * strShareNum, strFavorable and shop_outsideUrl.
     */
    private ProductInfo(Parcel in) {
        id = in.readString();
        imgUrl = in.readString();
        name = in.readString();
        price = in.readString();
        strSpec = in.readString();
        href = in.readString();
        bFav = Boolean.parseBoolean(in.readString());
        bProduct = Boolean.parseBoolean(in.readString());
        strDetailURL = in.readString();
        strPointNum = in.readString();
        strCommentNum = in.readString();
        strShopName = in.readString();
        strShopAddr = in.readString();
        strShopDistance = in.readString();
        strShopRate = in.readString();
        bTuijian = Boolean.parseBoolean(in.readString());
        type = in.readInt();
        salePrice = in.readString();
        isHui = Boolean.parseBoolean(in.readString());
        isQuan = Boolean.parseBoolean(in.readString());
        score = in.readString();
        title = in.readString();
        in.readList(productImgList, ProductImgData.class.getClassLoader());
        in.readList(productTagList, ProductTagData.class.getClassLoader());
        in.readList(productItemList, ProductGuigeInfo.class.getClassLoader());
        wapDetUrl = in.readString();
        wapParUrl = in.readString();
        collectFlag = in.readInt();
        in.readList(couponListResponse, Coupons.class.getClassLoader());
        in.readList(promotionsList, ProductActInfo.class.getClassLoader());
        in.readList(shopList, ShopInfo.class.getClassLoader());
        tagName = in.readString();
        in.readList(modelList, ModelInfo.class.getClassLoader());
        standard = in.readString();
        model = in.readString();
        outsideUrl = in.readString();
        promotionsCount = in.readInt();
        couponCount = in.readInt();
        brandId = in.readString();
    }

    /**
     * Android uses this factory to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ProductInfo> CREATOR = new Parcelable.Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel source) {
            return new ProductInfo(source);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(imgUrl);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(strSpec);
        dest.writeString(href);
        // Booleans are written as "true"/"false" strings so the reader can parse them back.
        dest.writeString(String.valueOf(bFav));
        dest.writeString(String.valueOf(bProduct));
        dest.writeString(strDetailURL);
        dest.writeString(strPointNum);
        dest.writeString(strCommentNum);
        dest.writeString(strShopName);
        dest.writeString(strShopAddr);
        dest.writeString(strShopDistance);
        dest.writeString(strShopRate);
        dest.writeString(String.valueOf(bTuijian));
        dest.writeInt(type);
        dest.writeString(salePrice);
        dest.writeString(String.valueOf((isHui)));
        dest.writeString(String.valueOf((isQuan)));
        dest.writeString(score);
        dest.writeString(title);
        // Each list's elements must be of a type Parcel.writeList can write. The reader passes
        // each element class's loader to rebuild them.
        dest.writeList(productImgList);
        dest.writeList(productTagList);
        dest.writeList(productItemList);
        dest.writeString(wapDetUrl);
        dest.writeString(wapParUrl);
        dest.writeInt(collectFlag);
        dest.writeList(couponListResponse);
        dest.writeList(promotionsList);
        dest.writeList(shopList);
        dest.writeString(tagName);
        dest.writeList(modelList);
        // Written through the getters, so a null standard or model goes out and comes back as "".
        dest.writeString(getStandard());
        dest.writeString(getModel());
        dest.writeString(outsideUrl);
        dest.writeInt(promotionsCount);
        dest.writeInt(couponCount);
        dest.writeString(brandId);
    }
}
