/*
 * Holds one recommended item (id, title, image URL and link URL) and passes it between components
 * as a Parcelable. The fields are private and have getters only, so they are fixed once built or
 * read from a parcel. The parcel stores the link before the image, which differs from the public
 * constructor's argument order.
 */
package com.galroto.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TuijianInfo implements Parcelable {
    private String id;
    private String title;
    private String strImgUrl;
    private String strUrl;

    public static final Creator<TuijianInfo> CREATOR = new Creator<TuijianInfo>() {
        @Override
        public TuijianInfo createFromParcel(Parcel source) {
            return new TuijianInfo(source);
        }
        @Override
        public TuijianInfo[] newArray(int size) {
            return new TuijianInfo[size];
        }
    };

    /**
     * Reads id, title, link URL and then image URL, matching writeToParcel. The constructor's
     * argument order (image before link) does not apply here.
     */
    private TuijianInfo(Parcel source){
        this.id = "";
        this.title = "";
        this.strImgUrl = "";
        this.strUrl = "";
        id = source.readString();
        title = source.readString();
        strUrl = source.readString();
        strImgUrl = source.readString();
    }

    /**
     * Takes the image URL before the link URL; the "" defaults are replaced straight away by the
     * arguments.
     */
    public TuijianInfo(String _id, String _title, String _strImgUrl, String _strUrl) {
        this.id = "";
        this.title = "";
        this.strImgUrl = "";
        this.strUrl = "";

        this.id = _id;
        this.title = _title;
        this.strUrl = _strUrl;
        this.strImgUrl = _strImgUrl;
    }

    public String getImgUrl()
    {
        return strImgUrl;
    }

    public String getUrl()
    {
        return strUrl;
    }

    public String getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(strUrl);
        dest.writeString(strImgUrl);
    }
}
