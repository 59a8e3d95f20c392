/*
 * Topic id and name, parcelled as an int and then a string. The Parcel constructor reads them back
 * in that same order, and CREATOR rebuilds instances from a Parcel, for example the elements of
 * QuestionBrief.topicList. Swapping the two reads would make the int read take the first bytes of
 * the string.
 */
package com.baidu.apifinal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicBrief implements Parcelable{

    public int tid; // 话题id
    public String tname; // 话题名称

    public TopicBrief() {
    }

    protected TopicBrief(Parcel in) {
        tid = in.readInt();
        tname = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeString(tname);
    }

    public static final Creator<TopicBrief> CREATOR = new Creator<TopicBrief>() {
        @Override
        public TopicBrief createFromParcel(Parcel in) {
            return new TopicBrief(in);
        }

        @Override
        public TopicBrief[] newArray(int size) {
            return new TopicBrief[size];
        }
    };
}
