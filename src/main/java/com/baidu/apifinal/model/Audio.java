/*
 * Audio clip record that Android can pass between components as a Parcel. writeToParcel writes id,
 * url, duration and text in that order. The Parcel constructor, reached through CREATOR, reads
 * them back in the same order.
 */
package com.baidu.apifinal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Audio implements Parcelable {

    public String aid; // 音频id
    public String url; // 音频地址
    public int duration; // 时长，毫秒
    public String text; // 语音转写的文字

    public Audio() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * alone would shift every later value onto the wrong field.
     */
    protected Audio(Parcel in) {
        aid = in.readString();
        url = in.readString();
        duration = in.readInt();
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aid);
        dest.writeString(url);
        dest.writeInt(duration);
        dest.writeString(text);
    }

    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            return new Audio(in);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };
}
