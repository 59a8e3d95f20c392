/*
 * Topic model that adds a type, description, cover, rank and focus flag to the fields it inherits
 * from TopicBrief, and can be passed around as an Android Parcel. The parcel constructor and
 * writeToParcel both handle the parent's fields first and then these five fields in one fixed
 * order.
 */
package com.baidu.apifinal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicDetail extends TopicBrief implements Parcelable {
    public int topicType;   //话题类型
    public String brief;    //话题简介
    public String coverUrl; //话题封面
    public int rank;        //排名
    public int isFocus;     //是否对该用户关注

    public static final Creator<TopicDetail> CREATOR = new Creator<TopicDetail>() {
        @Override
        public TopicDetail createFromParcel(Parcel in) {
            return new TopicDetail(in);
        }

        @Override
        public TopicDetail[] newArray(int size) {
            return new TopicDetail[size];
        }
    };

    public TopicDetail() {
    }

    /**
     * The reads follow the exact order that writeToParcel writes: the parent's fields through
     * super, then int, string, string, int, int. Reordering any of them shifts every value that
     * comes after it.
     */
    protected TopicDetail(Parcel in) {
        super(in);
        topicType = in.readInt();
        brief = in.readString();
        coverUrl = in.readString();
        rank = in.readInt();
        isFocus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(topicType);
        dest.writeString(brief);
        dest.writeString(coverUrl);
        dest.writeInt(rank);
        dest.writeInt(isFocus);
    }
}
