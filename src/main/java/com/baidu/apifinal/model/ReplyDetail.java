/*
 * Reply that adds evaluate, thank and adopt states and a list of follow-up asks, all parcelled
 * after every ReplyBrief field. Both the constructor and writeToParcel call super first, then
 * handle the three ints and the ask list in the same order. Its own CREATOR makes unparceling
 * return a ReplyDetail.
 */
package com.baidu.apifinal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReplyDetail extends ReplyBrief implements Parcelable {

    public int evaluateStatus; // 点赞状态
    public int thankStatus; // 感谢状态
    public int adoptStatus; // 采纳状态
    public List<ReplyAskBrief> replyAskList; // 回帖追问列表

    public ReplyDetail() {
    }

    protected ReplyDetail(Parcel in) {
        super(in);
        evaluateStatus = in.readInt();
        thankStatus = in.readInt();
        adoptStatus = in.readInt();
        // The asks are rebuilt through ReplyAskBrief.CREATOR, so that class must stay Parcelable.
        replyAskList = in.createTypedArrayList(ReplyAskBrief.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(evaluateStatus);
        dest.writeInt(thankStatus);
        dest.writeInt(adoptStatus);
        dest.writeTypedList(replyAskList);
    }

    public static final Creator<ReplyDetail> CREATOR = new Creator<ReplyDetail>() {
        @Override
        public ReplyDetail createFromParcel(Parcel in) {
            return new ReplyDetail(in);
        }

        @Override
        public ReplyDetail[] newArray(int size) {
            return new ReplyDetail[size];
        }
    };
}
