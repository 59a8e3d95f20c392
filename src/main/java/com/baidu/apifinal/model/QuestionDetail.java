/*
 * Extends the question summary with a view count that is parcelled after every inherited field.
 * The constructor and writeToParcel both call super first, so viewCount always comes last on both
 * sides. Its own CREATOR makes unparceling return a QuestionDetail rather than a QuestionBrief.
 */
package com.baidu.apifinal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionDetail extends QuestionBrief implements Parcelable {

    public int viewCount; // 查看数量

    public QuestionDetail() {
    }

    protected QuestionDetail(Parcel in) {
        super(in);
        viewCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(viewCount);
    }

    public static final Creator<QuestionDetail> CREATOR = new Creator<QuestionDetail>() {
        @Override
        public QuestionDetail createFromParcel(Parcel in) {
            return new QuestionDetail(in);
        }

        @Override
        public QuestionDetail[] newArray(int size) {
            return new QuestionDetail[size];
        }
    };
}
