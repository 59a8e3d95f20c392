/*
 * Basic user profile that can be parcelled and duplicated. The parcel constructor reads strings
 * and ints in the same order writeToParcel writes them. UserDetail extends both methods by adding
 * its own fields after these.
 */
package com.baidu.apifinal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBrief implements Parcelable {
    public String uid;
    public String uname;
    public String icon;
    public int onlineState;
    public int questionCount;
    public int replyCount;
    public String tags;

    public static final Creator<UserBrief> CREATOR = new Creator<UserBrief>() {
        @Override
        public UserBrief createFromParcel(Parcel in) {
            return new UserBrief(in);
        }

        @Override
        public UserBrief[] newArray(int size) {
            return new UserBrief[size];
        }
    };

    public UserBrief() {
    }

    /**
     * Reads three strings, three ints and a final string. This must stay in step with
     * writeToParcel and with UserDetail, whose fields come right after these.
     */
    protected UserBrief(Parcel in) {
        uid = in.readString();
        uname = in.readString();
        icon = in.readString();
        onlineState = in.readInt();
        questionCount = in.readInt();
        replyCount = in.readInt();
        tags = in.readString();
    }

    /**
     * Builds a new instance and assigns each field from this one. The strings are shared by
     * reference, which is fine because Java strings are immutable. Any field added to this class
     * also has to be added here, in UserDetail.copy and in both parcel methods.
     */
    public UserBrief copy() {
        UserBrief brief = new UserBrief();
        brief.uid = uid;
        brief.uname = uname;
        brief.icon = icon;
        brief.onlineState = onlineState;
        brief.questionCount = questionCount;
        brief.replyCount = replyCount;
        brief.tags = tags;
        return brief;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(uname);
        dest.writeString(icon);
        dest.writeInt(onlineState);
        dest.writeInt(questionCount);
        dest.writeInt(replyCount);
        dest.writeString(tags);
    }
}
