/*
 * Reads and writes string values in the context's default SharedPreferences under fixed keys, with
 * one getter and one setter per key. Getters return the caller's default when a key is absent.
 * Every setter uses commit, which writes to disk on the calling thread before returning.
 * Notification flags are stored per user by appending the current AppUserInfo ID to the key.
 */
package com.galroto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galroto.bean.AppUserInfo;

public class PreferenceHelper {

    /**
     * Overwrites any value under "IntefaceInfo"; this key must be spelled exactly as in
     * getIntefaceInfo, or reads return the default.
     */
    public static void setIntefaceInfo(String strMobileUUID, Context contxt) {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        mEditor.putString("IntefaceInfo", strMobileUUID);
        mEditor.commit();
    }

    /**
     * @param contxt
     * @param strDefault
     * @return java.lang.String
     * @Title: getIntefaceInfo
     */
    public static String getIntefaceInfo(Context contxt, String strDefault) {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
        return mPerferences.getString("IntefaceInfo", strDefault);
    }


    /**
     * @return void
     * @Description 保存城市名
     */
    public static void setCityName(String strCityName, Context contxt) {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        mEditor.putString("cityName", strCityName);
        mEditor.commit();

    }


    /**
     * @param contxt
     * @param strDefault
     * @return java.lang.String
     * @Title: getCityName
     */
    public static String getCityName(Context contxt, String strDefault) {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
        return mPerferences.getString("cityName", strDefault);
    }



    /**
     * @return void
     * @Description 保存城市搜索历史
     */
    public static void setCitySearchHistory(Context contxt, String strCity) {
        // Stores the whole history as one string and replaces what was there; combining several
        // cities into that string is left to the caller.
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        mEditor.putString("cityHistory", strCity);
        mEditor.commit();

    }

    public static String getCitySearchHistory(Context contxt, String strDefault) {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
        return mPerferences.getString("cityHistory", strDefault);
    }


    /**
     * @return void
     * @Description 通知设置标志
     */
    public static void setNotificationFlag(String strKey, String strName, Context contxt) {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        // For example, strKey "push" with user ID 42 gives the key "notification_push_42", so
        // another user on the same device gets a separate flag.
        mEditor.putString("notification_" + strKey+"_"+ AppUserInfo.getInstance().getID(), strName);
        mEditor.commit();
    }

    /**
     * @param contxt
     * @param strKey
     * @param strDefault
     * @return java.lang.String
     * @Title getNotificationFlag
     */
    public static String getNotificationFlag(Context contxt, String strKey, String strDefault) {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
        // Builds the same key as the setter. If the current user's ID changes between set and get,
        // the lookup misses and strDefault is returned.
        return mPerferences.getString("notification_" + strKey+"_"+ AppUserInfo.getInstance().getID(), strDefault);
    }


}
