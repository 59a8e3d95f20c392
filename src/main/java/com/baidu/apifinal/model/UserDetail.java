/*
 * Full user profile that extends UserBrief with a role, a description, interaction counts and a
 * status. Its parcel form is the parent's fields followed by its own seven. copy returns a
 * UserDetail, so a caller holding the subtype keeps the subtype.
 */
package com.baidu.apifinal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDetail extends UserBrief implements Parcelable {
    public int role;
    public String brief;
    public int commentCount;
    public int thankCount;
    public int thumbUp;
    public int thumbDown;
    public int status;

    public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {
        @Override
        public UserDetail createFromParcel(Parcel in) {
            return new UserDetail(in);
        }

        @Override
        public UserDetail[] newArray(int size) {
            return new UserDetail[size];
        }
    };

    public UserDetail() {
    }

    /**
     * super(in) has to run first because the parent's fields come first in the parcel. The reads
     * after it follow writeToParcel's order exactly.
     */
    protected UserDetail(Parcel in) {
        super(in);
        role = in.readInt();
        brief = in.readString();
        commentCount = in.readInt();
        thankCount = in.readInt();
        thumbUp = in.readInt();
        thumbDown = in.readInt();
        status = in.readInt();
    }

    /**
     * Copies the parent's seven fields itself rather than calling super.copy, because super.copy
     * would build a plain UserBrief instead of a UserDetail.
     */
    @Override
    public UserDetail copy() {
        UserDetail detail = new UserDetail();
        detail.uid = uid;
        detail.uname = uname;
        detail.icon = icon;
        detail.onlineState = onlineState;
        detail.questionCount = questionCount;
        detail.replyCount = replyCount;
        detail.tags = tags;

        detail.role = role;
        detail.brief = brief;
        detail.commentCount = commentCount;
        detail.thankCount = thankCount;
        detail.thumbUp = thumbUp;
        detail.thumbDown = thumbDown;
        detail.status = status;
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes its fields first, which matches the super(in) call at the start of the
        // parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(role);
        dest.writeString(brief);
        dest.writeInt(commentCount);
        dest.writeInt(thankCount);
        dest.writeInt(thumbUp);
        dest.writeInt(thumbDown);
        dest.writeInt(status);
    }
}
