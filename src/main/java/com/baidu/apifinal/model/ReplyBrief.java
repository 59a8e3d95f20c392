/*
 * Reply summary with counters, a best flag, media lists and an author, made Parcelable so it can
 * go into a Parcel on its own, inside QuestionListBrief, or as the base of ReplyDetail. The
 * constructor reads each field in exactly the order writeToParcel writes it. Unlike QuestionBrief,
 * createTime comes straight after qid here, before the formatted time and the content. ReplyDetail
 * calls super first on both sides, so this layout is the prefix of its layout.
 */
package com.baidu.apifinal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReplyBrief implements Parcelable {

    public String rid; // 回答id
    public String qid; // 问题id
    public long createTime; // 回帖时间
    public String createTimeFormat; // 回帖时间格式化
    public int cType; // 内容类型
    public String content; // 回帖内容
    public int thumbUpCount; // 点赞数量
    public int thumbDownCount; // 点踩数量
    public int replyAskCount; // 追问数量
    public int bestType; // 最终采纳
    public List<BDImage> picList; // 图片列表
    public List<Audio> audioList; // 音频列表
    public UserBrief userBrief; // 用户信息

    public ReplyBrief() {
    }

    protected ReplyBrief(Parcel in) {
        rid = in.readString();
        qid = in.readString();
        createTime = in.readLong();
        createTimeFormat = in.readString();
        cType = in.readInt();
        content = in.readString();
        // The three counters are read one after another as ints, in the same up, down, ask order
        // in which they are written.
        thumbUpCount = in.readInt();
        thumbDownCount = in.readInt();
        replyAskCount = in.readInt();
        bestType = in.readInt();
        picList = in.createTypedArrayList(BDImage.CREATOR);
        audioList = in.createTypedArrayList(Audio.CREATOR);
        // The user comes last on both sides; readParcelable uses UserBrief's class loader to
        // resolve the class name that writeParcelable stored.
        userBrief = in.readParcelable(UserBrief.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeString(qid);
        dest.writeLong(createTime);
        dest.writeString(createTimeFormat);
        dest.writeInt(cType);
        dest.writeString(content);
        dest.writeInt(thumbUpCount);
        dest.writeInt(thumbDownCount);
        dest.writeInt(replyAskCount);
        dest.writeInt(bestType);
        dest.writeTypedList(picList);
        dest.writeTypedList(audioList);
        dest.writeParcelable(userBrief, flags);
    }

    public static final Creator<ReplyBrief> CREATOR = new Creator<ReplyBrief>() {
        @Override
        public ReplyBrief createFromParcel(Parcel in) {
            return new ReplyBrief(in);
        }

        @Override
        public ReplyBrief[] newArray(int size) {
            return new ReplyBrief[size];
        }
    };
}
