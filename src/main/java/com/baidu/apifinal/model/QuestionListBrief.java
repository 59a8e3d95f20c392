/*
 * Pairs a question summary with one reply summary and parcels them as two nested Parcelables,
 * question first and then reply, and the constructor reads them back in the same order. Each
 * nested object is written with its class name, and readParcelable uses the class loader it is
 * given to find the matching CREATOR.
 */
package com.baidu.apifinal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionListBrief implements Parcelable {


    public QuestionBrief questionBrief;
    public ReplyBrief replyBrief;

    public QuestionListBrief() {
    }

    protected QuestionListBrief(Parcel in) {
        questionBrief = in.readParcelable(QuestionBrief.class.getClassLoader());
        replyBrief = in.readParcelable(ReplyBrief.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(questionBrief, flags);
        dest.writeParcelable(replyBrief, flags);
    }

    public static final Creator<QuestionListBrief> CREATOR = new Creator<QuestionListBrief>() {
        @Override
        public QuestionListBrief createFromParcel(Parcel in) {
            return new QuestionListBrief(in);
        }

        @Override
        public QuestionListBrief[] newArray(int size) {
            return new QuestionListBrief[size];
        }
    };
}
