/*
 * Image reference, an id and an address, that can cross Android component boundaries as a Parcel;
 * CREATOR rebuilds it through the Parcel constructor.
 */
package com.baidu.apifinal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BDImage implements Parcelable {

    public String pid; // 图片id
    public String url; // 图片地址

    public BDImage() {
    }

    /**
     * Must read pid and then url, mirroring writeToParcel, or the two strings swap.
     */
    protected BDImage(Parcel in) {
        pid = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(url);
    }

    public static final Creator<BDImage> CREATOR = new Creator<BDImage>() {
        @Override
        public BDImage createFromParcel(Parcel in) {
            return new BDImage(in);
        }

        @Override
        public BDImage[] newArray(int size) {
            return new BDImage[size];
        }
    };
}
