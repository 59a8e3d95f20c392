/*
 * Video reference (address, cover and duration) made Parcelable so it can be put into an Intent or
 * Bundle; CREATOR builds it through the Parcel constructor.
 */
package com.baidu.apifinal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {

    public String url; // 视频地址
    public String coverUrl; // 封面地址
    public int duration; // 时长

    public Video() {
    }

    /**
     * The order here must match writeToParcel, two strings and then the int duration; a mismatch
     * assigns values to the wrong fields.
     */
    protected Video(Parcel in) {
        url = in.readString();
        coverUrl = in.readString();
        duration = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(coverUrl);
        dest.writeInt(duration);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
