/*
 * Holds one overall skin suggestion: a type label, a drawable resource id and the suggestion text,
 * fixed at construction and read through getters.
 */
package com.galroto.bean;

import com.wmw.c.R;

public class SkinTotalSuggest {
    private String strType;
    private int nTypeResId;
    private String strSuggest;

    public SkinTotalSuggest(String _strType, int _nTypeResId, String _strSuggest) {
        // These defaults are overwritten straight away, so the passed values always win, even when
        // null.
        strType = "";
        nTypeResId = R.mipmap.skin_type_01;
        strSuggest = "";

        strType = _strType;
        nTypeResId = _nTypeResId;
        strSuggest = _strSuggest;
    }

    public String getType() {
        return strType;
    }

    public int getResId() {
        return nTypeResId;
    }

    public String getSuggest() {
        return strSuggest;
    }

}
