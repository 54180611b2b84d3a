/*
 * Holds one skin check record: its id, time fields, total score, experience text, lists of
 * full-size and small image URLs, and a map from analysis item name to AnalyseResult. The per-item
 * getters return defaults when an item is absent. getPoints and getStatus instead walk the first
 * eight names of SkinAnalyseActivity.titleList and expect every one to be present.
 * getSkinAnalyseStateRes maps an item's 0–100 score to a colour resource through stateColorRes.
 * The record is Parcelable, and writeToParcel and the private Parcel constructor share one field
 * order.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galroto.cloud.SkinAnalyseActivity;
import com.galroto.util.Common;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinInfo implements Parcelable {
    private ArrayList<String> listSmallSkinUrl;
    private String checkId;
    private String strDay;
    private String strMonth;
    private String strDateMinitue;
    private String totalPoint;
    private ArrayList<String> listSkinUrl;
    /**
     * Keys are analysis item names as used in SkinAnalyseActivity.titleList; addSkinAnalyse
     * replaces any earlier result stored under the same key.
     */
    private Map<String, AnalyseResult> mapSkinAnalyseUrl;
    private String strExperience;
    private String strFullTime;
    /**
     * Both public constructors set "AM"; only a parcel read can bring in a different value.
     */
    public String strAM;

    String[] stateTexts1 = {"干燥", "缺水", "正常", "充足"};
    String[] stateTexts2 = {"黝黑", "暗淡", "净白", "嫩白"};
    String[] stateTexts3 = {"严重", "偏多", "少量", "干净"};
    String[] stateTexts4 = {"旺盛", "偏多", "一般", "干爽"};
    String[] stateTexts5 = {"黯沉", "明显", "少量", "无暇"};
    String[] stateTexts6 = {"严重", "较多", "轻微", "正常"};
    String[] stateTexts7 = {"粗大", "偏大", "一般", "细致"};
    String[] stateTexts8 = {"粗糙", "明显", "一般", "细小"};
    /**
     * Groups the eight four-label arrays in order, one array per row.
     */
    String[][] stateGroups = {stateTexts1, stateTexts2, stateTexts3, stateTexts4, stateTexts5, stateTexts6, stateTexts7, stateTexts8};
    /**
     * Row 0 is used when bOld is false and row 1 when it is true. Columns follow score bands 0–30,
     * 31–60, 61–90 and 91–100.
     */
    int[][] stateColorRes = {
            {R.color.skin_new_step04, R.color.skin_new_step03, R.color.skin_new_step02, R.color.skin_new_step01},
            {R.color.skin_old_step04, R.color.skin_old_step03, R.color.skin_old_step02, R.color.skin_old_step01},};

    /**
     * strFullTime is parsed by the date and time getters, so callers should pass a string with a
     * date part, a space and a time part.
     */
    public SkinInfo(String _checkId, String _strFullTime) {
        listSmallSkinUrl = new ArrayList<String>();
        checkId = _checkId;
        strDay = "";
        strMonth = "";
        strDateMinitue = "";
        totalPoint = "0";
        listSkinUrl = new ArrayList<String>();
        mapSkinAnalyseUrl = new HashMap<String, AnalyseResult>();
        strExperience = "";
        strFullTime = _strFullTime;
        strAM = "AM";
    }

    public SkinInfo(String _checkId, String _strDay, String _strMonth, String _strDateMinitue, String _totalPoint, String _strFullTime, String _strExperience) {
        listSmallSkinUrl = new ArrayList<String>();
        checkId = _checkId;
        strDay = _strDay;
        strMonth = _strMonth;
        strDateMinitue = _strDateMinitue;
        totalPoint = _totalPoint;
        listSkinUrl = new ArrayList<String>();
        mapSkinAnalyseUrl = new HashMap<String, AnalyseResult>();
        strFullTime = _strFullTime;
        strExperience = _strExperience;
        strAM = "AM";
    }

    /**
     * The lists and the map are created before reading, because readStringList and readMap fill
     * existing containers. AnalyseResult's class loader is passed so readMap can rebuild the map
     * values.
     */
    private SkinInfo(Parcel source) {
        listSmallSkinUrl = new ArrayList<String>();
        checkId = source.readString();
        strDay = source.readString();
        strMonth = source.readString();
        strDateMinitue = source.readString();
        totalPoint = source.readString();
        listSkinUrl = new ArrayList<String>();
        mapSkinAnalyseUrl = new HashMap<String, AnalyseResult>();
        strExperience = source.readString();
        strAM = source.readString();

        source.readStringList(listSkinUrl);
        source.readMap(mapSkinAnalyseUrl, AnalyseResult.class.getClassLoader());
        source.readStringList(listSmallSkinUrl);
        strFullTime = source.readString();
    }

    /**
     * Precondition: titleList has at least eight entries, and each of the first eight is a key in
     * the map. A missing key makes get return null, and calling getPoint on it throws
     * NullPointerException.
     */
    public int[] getPoints() {
        int[] points = new int[8];
        for (int i = 0; i < 8; ++i) {
            points[i] = Common.parseInt(mapSkinAnalyseUrl.get(SkinAnalyseActivity.titleList.get(i)).getPoint());
        }
        return points;
    }

    /**
     * Same precondition as getPoints, and the same item order, so index i in both results
     * describes the same item.
     */
    public List<String> getStatus() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 8; ++i) {
            list.add(mapSkinAnalyseUrl.get(SkinAnalyseActivity.titleList.get(i)).getState());
        }
        return list;
    }

    public String getAM() {
        return strAM;
    }

    public String getAnalyseId() {
        return checkId;
    }

    public ArrayList<String> getSkinUrls() {
        return listSkinUrl;
    }

    public ArrayList<String> getSmallSkinUrls() {
        return listSmallSkinUrl;
    }

    public String getFullTime() {
        return strFullTime;
    }

    /**
     * A value shaped like "yyyy-MM-dd HH:mm:ss" gives "yyyy/MM/dd". A string made only of spaces
     * splits into no tokens, which the length check turns into "".
     */
    public String getFullTimeDate() {
        String[] time = strFullTime.split(" ");
        if (time.length <= 0) {
            return "";
        } else {
            return time[0].replace("-", "/");
        }
    }

    public String getYear() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(Common.formatTimeToDate(strFullTime));
        return String.valueOf(cal.get(Calendar.YEAR));
    }

    public String get_MONTH() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(Common.formatTimeToDate(strFullTime));
        // Calendar.MONTH counts from zero, hence +1; %02d pads the result, so month index 2
        // becomes "03".
        return String.format("%02d", cal.get(Calendar.MONTH) + 1);
    }

    public String get_DAY() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(Common.formatTimeToDate(strFullTime));
        return String.format("%02d", cal.get(Calendar.DATE));
    }

    /**
     * A value shaped like "yyyy-MM-dd HH:mm:ss" gives "HH:mm". If the time part is missing or has
     * no colon, the result is "".
     */
    public String getFullTimeMinitue() {
        String[] time = strFullTime.split(" ");
        if (time.length <= 1) {
            return "";
        } else {
            String[] timeM = time[1].split(":");
            if (timeM.length <= 1) {
                return "";
            } else {
                return timeM[0] + ":" + timeM[1];
            }
        }
    }

    public String getTotalScore() {
        return totalPoint;
    }

    public String getMonth() {
        return strMonth;
    }

    public String getExperience() {
        return strExperience;
    }

    public String getSkinAnalyseUrls(String strType) {
        if (mapSkinAnalyseUrl.get(strType) == null) {
            return "";
        }
        return mapSkinAnalyseUrl.get(strType).getUrl();
    }

    /**
     * Defaults to "0" rather than "" so the result can be parsed as a number.
     */
    public String getSkinAnalysePoint(String strType) {
        if (mapSkinAnalyseUrl.get(strType) == null) {
            return "0";
        }
        return mapSkinAnalyseUrl.get(strType).getPoint();
    }

    public String getSkinAnalyseSuggest(String strType) {
        if (mapSkinAnalyseUrl.get(strType) == null) {
            return "";
        }
        return mapSkinAnalyseUrl.get(strType).getSuggest();
    }

    public String getSkinAnalyseState(String strType) {
        if (mapSkinAnalyseUrl.get(strType) == null) {
            return "";
        }
        return mapSkinAnalyseUrl.get(strType).getState();
    }

    /**
     * Example: point "75" with bOld false parses to 75, falls in band 61–90 and returns
     * stateColorRes[0][2], R.color.skin_new_step02. A missing item returns 0.
     */
    public int getSkinAnalyseStateRes(String strType, boolean bOld) {
        if (mapSkinAnalyseUrl.get(strType) == null) {
            return 0;
        }

        String strPoint = mapSkinAnalyseUrl.get(strType).getPoint();
        int nPoint = Common.parseInt(strPoint);
        int nIndex = bOld ? 1 : 0;
        if (nPoint >= 0 && nPoint <= 30) {
            return stateColorRes[nIndex][0];
        } else if (nPoint >= 31 && nPoint <= 60) {
            return stateColorRes[nIndex][1];
        } else if (nPoint >= 61 && nPoint <= 90) {
            return stateColorRes[nIndex][2];
        } else if (nPoint >= 91 && nPoint <= 100) {
            return stateColorRes[nIndex][3];
        } else {
            return stateColorRes[0][0];
        }
    }

    public String getDay() {
        return strDay;
    }

    public String getDateMinitue() {
        return strDateMinitue;
    }

    public void cleanSkinUrl() {
        listSkinUrl.clear();
    }

    public void addSkinUrl(String strUrl) {
        listSkinUrl.add(strUrl);
    }

    public void addSmallSkinUrl(String strUrl) {
        listSmallSkinUrl.add(strUrl);
    }

    public void cleanSkinAnalyse() {
        mapSkinAnalyseUrl.clear();
    }

    public void addSkinAnalyse(String strType, AnalyseResult rest) {
        mapSkinAnalyseUrl.put(strType, rest);
    }

    public static final Creator<SkinInfo> CREATOR = new Creator<SkinInfo>() {
        public SkinInfo createFromParcel(Parcel source) {
            return new SkinInfo(source);
        }

        public SkinInfo[] newArray(int size) {
            return new SkinInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(checkId);
        dest.writeString(strDay);
        dest.writeString(strMonth);
        dest.writeString(strDateMinitue);
        dest.writeString(totalPoint);
        dest.writeString(strExperience);
        dest.writeString(strAM);
        dest.writeStringList(listSkinUrl);
        // writeMap sends each value through Parcel.writeValue, so AnalyseResult must be a type
        // Parcel can write.
        dest.writeMap(mapSkinAnalyseUrl);
        dest.writeStringList(listSmallSkinUrl);
        dest.writeString(strFullTime);
    }
}
