/*
 * Models one posted topic: author, content, publish time, view/like/comment counters, status
 * flags, position text, tags, image URLs, avatar URLs of users who liked it, and a list of comment
 * maps. The twelve-argument constructor and setTopicInfo split a comma-separated tag string into
 * listTag, and getFormatTag joins it back. addZanImage keeps the liked-avatar list at seven
 * entries by dropping the oldest, and getTop2ImagUrls and getZanImgs return capped views of their
 * lists. Only part of the state crosses a Parcel; isZan, isJin, the comments and the product,
 * service, circle, price, shop and location fields come back at their defaults.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galroto.util.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicInfo implements Parcelable {
    private String id;
    private String name;

    private String strHeadImg;
    public String pulishTime;
    public String strContent;

    private String strNumView;
    public String strNumZan;
    public String strNumComment;

    public boolean isGuanZhu;
    public boolean isZan;
    public boolean isJubao;
    public boolean isJin;

    public String strPos;
    public String strTaocan;
    private String strTaocanPrice;

    public String strProductID;
    public String strServiceID;
    public String strCircleName;
    public String diaryDate;
    public String strUserID;

    public String locationX;
    public String locationY;
    public String strShopID;

    /**
     * Filled through addTag, which skips empty strings.
     */
    public ArrayList<String> listTag;

    /**
     * Each map has the keys "writer", "commentImgUrl", "content" and "time", as built in
     * addComment.
     */
    private List<HashMap<String, Object>> comments;
    private ArrayList<String> imgUrlList;
    /**
     * Avatar URLs of users who liked the topic; addZanImage keeps it at seven or fewer.
     */
    private ArrayList<String> imgZanList;

    public static final Creator<TopicInfo> CREATOR = new Creator<TopicInfo>() {
        @Override
        public TopicInfo createFromParcel(Parcel in) {
            return new TopicInfo(in);
        }

        @Override
        public TopicInfo[] newArray(int size) {
            return new TopicInfo[size];
        }
    };

    /**
     * Every field is defaulted first, so fields the parcel does not carry still have values. The
     * lists are created before readStringList, which fills a given list.
     */
    private TopicInfo(Parcel source) {
        this.id = "";
        this.name = "";
        isGuanZhu = false;
        isZan = false;
        isJubao = false;
        isJin = false;
        this.strHeadImg = "";
        this.pulishTime = "";
        this.strContent = "";
        strPos = "";
        strTaocan = "";
        strTaocanPrice = "";
        listTag = new ArrayList<>();

        this.strNumView = "0";
        this.strNumZan = "0";
        this.strNumComment = "0";

        this.comments = new ArrayList<HashMap<String, Object>>();

        strProductID = "";
        strServiceID = "";
        strCircleName = "";
        this.imgUrlList = new ArrayList<>();
        this.imgZanList = new ArrayList<>();
        diaryDate = "";
        strUserID = "";
        locationX = "";
        locationY = "";
        strShopID = "";

        // Read order mirrors writeToParcel exactly; changing one side without the other misaligns
        // every later field.
        id = source.readString();
        name = source.readString();
        // Booleans travel as text; Boolean.parseBoolean yields true only for "true" (ignoring
        // case).
        isGuanZhu = Boolean.parseBoolean(source.readString());
        isJubao = Boolean.parseBoolean(source.readString());
        strNumComment = source.readString();
        strNumView = source.readString();
        strNumZan = source.readString();
        strHeadImg = source.readString();
        pulishTime = source.readString();
        strContent = source.readString();
        strUserID = source.readString();
        strPos = source.readString();
        source.readStringList(imgUrlList);
        source.readStringList(imgZanList);
        source.readStringList(listTag);
        diaryDate = source.readString();
    }

    public TopicInfo() {
        this.id = "";
        this.name = "";
        isGuanZhu = false;
        isZan = false;
        isJubao = false;
        isJin = false;
        this.strHeadImg = "";
        this.pulishTime = "";
        this.strContent = "";
        strPos = "";
        strTaocan = "";
        strTaocanPrice = "";
        listTag = new ArrayList<String>();

        this.strNumView = "0";
        this.strNumZan = "0";
        this.strNumComment = "0";

        this.comments = new ArrayList<HashMap<String, Object>>();
        strProductID = "";
        strServiceID = "";
        strCircleName = "";
        this.imgUrlList = new ArrayList<String>();
        this.imgZanList = new ArrayList<String>();
        diaryDate = "";
        strUserID = "";
        locationX = "";
        locationY = "";
        strShopID = "";
    }

    /**
     * Constructor taking an id, content, publish time and position text. id is first set to "" and
     * then assigned _id further down.
     */
    public TopicInfo(String _id, String _strContent, String _pulishTime, String _strPos) {
        this.id = "";
        this.name = "";
        this.strHeadImg = "";
        this.strNumView = "0";
        this.strNumZan = "0";
        this.strNumComment = "0";
        strContent = _strContent;
        pulishTime = _pulishTime;
        this.imgUrlList = new ArrayList<String>();
        this.imgZanList = new ArrayList<String>();
        this.comments = new ArrayList<HashMap<String, Object>>();
        isGuanZhu = false;
        isZan = false;
        isJubao = false;
        isJin = false;
        listTag = new ArrayList<String>();
        id = _id;

        strPos = _strPos;
        strTaocan = "";
        strTaocanPrice = "";
        strProductID = "";
        strServiceID = "";
        strCircleName = "";
        diaryDate = "";
        strUserID = "";
        locationX = "";
        locationY = "";
        strShopID = "";
    }

    /**
     * _strPos and _tag must be non-null, because equals and replace are called on them. Tags are
     * parsed the same way as in setTopicInfo.
     */
    public TopicInfo(String _id, String _strUserID, String _name, String _strHeadImg
            , String _strContent, String _pulishTime, String _strNumView
            , String _strNumZan, String _strNumComment, boolean _isJin, String _strPos, String _tag) {
        isGuanZhu = false;
        isZan = false;
        isJubao = false;
        strTaocan = "";
        strTaocanPrice = "";
        strProductID = "";
        strServiceID = "";
        strCircleName = "";
        diaryDate = "";
        locationX = "";
        locationY = "";
        strShopID = "";
        this.imgUrlList = new ArrayList<String>();
        this.imgZanList = new ArrayList<String>();
        this.comments = new ArrayList<HashMap<String, Object>>();
        this.listTag = new ArrayList<String>();
        name = _name;
        strUserID = _strUserID;
        strNumView = _strNumView;
        strNumZan = _strNumZan;
        strNumComment = _strNumComment;
        strHeadImg = _strHeadImg;
        strContent = _strContent;
        pulishTime = _pulishTime;
        id = _id;
        isJin = _isJin;
        strPos = _strPos;
        // Converts the literal text "null" into an empty position.
        if (strPos.equals("null")) {
            strPos = "";
        }
        // Example: the tag text "\"a\",\"b\"" becomes "a,b" and then ["a","b"]. An empty _tag
        // splits to [""], which addTag skips, leaving no tags.
        String tag = _tag.replace("\"", "");
        String[] tagArr = tag.split(",");
        for (String str : tagArr) {
            addTag(str);
        }
    }

    public void clearimgUrlList() {
        imgUrlList.clear();
    }

    /**
     * Overwrites the same fields as the twelve-argument constructor and leaves all others
     * untouched. New tags are appended to listTag without clearing it, so repeated calls keep the
     * earlier tags.
     */
    public void setTopicInfo(String _id, String _strUserID, String _name, String _strHeadImg
            , String _strContent, String _pulishTime, String _strNumView
            , String _strNumZan, String _strNumComment, boolean _isJin, String _strPos, String _tag) {
        name = _name;
        strUserID = _strUserID;
        strNumView = _strNumView;
        strNumZan = _strNumZan;
        strNumComment = _strNumComment;
        strHeadImg = _strHeadImg;
        strContent = _strContent;
        pulishTime = _pulishTime;
        id = _id;
        isJin = _isJin;
        strPos = _strPos;
        if (strPos.equals("null")) {
            strPos = "";
        }
        String tag = _tag.replace("\"", "");
        String[] tagArr = tag.split(",");
        for (String str : tagArr) {
            addTag(str);
        }
    }

    /**
     * str must be non-null; empty strings are dropped.
     */
    public void addTag(String str) {
        if (!str.equals("")) {
            listTag.add(str);
        }
    }

    public String getTopicUserID() {
        return strUserID;
    }

    public String getTaocan() {
        return strTaocan;
    }

    public String getTaocanPrice() {
        return strTaocanPrice;
    }

    public String getPos() {
        return strPos;
    }

    public void setID(String strID) {
        id = strID;
    }

    public String getID() {
        return id;
    }

    public String getNumView() {
        return strNumView;
    }

    public String getNumZan() {
        return strNumZan;
    }

    public String getNumComment() {
        return strNumComment;
    }

    public String getName() {
        return name;
    }

    public String getPulishTime() {
        return pulishTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return strHeadImg;
    }

    /**
     * Returns null, not an empty list, when there are no images. Otherwise it returns a subList
     * view backed by imgUrlList, so adding to or clearing imgUrlList afterwards invalidates the
     * view.
     */
    public List<String> getTop2ImagUrls() {
        List<String> imgurls = null;
        if (imgUrlList.size() >= 2) {
            imgurls = imgUrlList.subList(0, 2);
        } else if (imgUrlList.size() == 1) {
            imgurls = imgUrlList.subList(0, 1);
        }
        return imgurls;
    }

    public ArrayList<String> getImgUrls() {
        return imgUrlList;
    }

    /**
     * For a list longer than seven, returns a view of the first seven entries; otherwise it
     * returns the list itself.
     */
    public List<String> getZanImgs() {
        if (imgZanList.size() > 7) {
            return imgZanList.subList(0, 7);
        } else {
            return imgZanList;
        }
    }

    /**
     * Returns -1 when strCircleName is not in Common.circleTypeList.
     */
    public int getCircleIndex() {
        return Common.circleTypeList.indexOf(strCircleName);
    }

    public List<HashMap<String, Object>> getComments() {
        return comments;
    }

    public void clearComments() {
        comments.clear();
    }

    public void clearZanImgs() {
        imgZanList.clear();
    }

    /**
     * A comment with bTop set is inserted at the head of the list; all others are appended.
     */
    public void addComment(boolean bTop, String strWriter, String commentImgUrl, String strContent, String strTime) {
        HashMap<String, Object> comment = new HashMap<String, Object>();
        comment.put("writer", strWriter);
        comment.put("commentImgUrl", commentImgUrl);
        comment.put("content", strContent);
        comment.put("time", strTime);
        if (bTop) {
            comments.add(0, comment);
        } else {
            comments.add(comment);
        }
    }

    /**
     * Example: ["a","b"] builds "a,b," and the trailing comma is cut, giving "a,b". An empty list
     * gives "".
     */
    public String getFormatTag() {
        String strRet = "";
        for (String str : listTag) {
            strRet = strRet + str + ",";
        }
        if (listTag.size() > 0) {
            strRet = strRet.substring(0, strRet.length() - 1);
        }


        return strRet;
    }

    public void addImage(String strUrl) {
        imgUrlList.add(strUrl);
    }

    /**
     * Keeps at most seven entries: with seven present [a..g], adding h drops a and leaves [b..h].
     */
    public void addZanImage(String strUrl) {
        if (imgZanList.size() >= 7) {
            imgZanList.remove(0);
        }
        imgZanList.add(strUrl);
    }

    /**
     * Removes only the first equal entry; an absent URL leaves the list unchanged.
     */
    public void delZanImage(String strUrl) {
        imgZanList.remove(strUrl);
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
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(String.valueOf(isGuanZhu));
        dest.writeString(String.valueOf(isJubao));
        dest.writeString(strNumComment);
        dest.writeString(strNumView);
        dest.writeString(strNumZan);
        dest.writeString(strHeadImg);
        dest.writeString(pulishTime);
        dest.writeString(strContent);
        dest.writeString(strUserID);
        dest.writeString(strPos);
        dest.writeStringList(imgUrlList);
        dest.writeStringList(imgZanList);
        dest.writeStringList(listTag);
        dest.writeString(diaryDate);
    }
}
