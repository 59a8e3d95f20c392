/*
 * Follow-up ask on a reply, holding ids that link it to the reply and the question, plus text,
 * content type, time, media lists and author. It is Parcelable so it can travel in a Parcel on its
 * own or inside ReplyDetail's replyAskList. The Parcel constructor mirrors writeToParcel field by
 * field: strings and ints first, then the two typed lists, then the user. Any field change must
 * therefore be made in both methods at the same position.
 */
package com.baidu.apifinal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReplyAskBrief implements Parcelable {

    public String raid; // 追问id
    public String rid; // 被追问的回答id
    public String qid; // 问题id
    public String content; // 追问内容
    public int cType; // 内容类型
    public long createTime; // 回帖时间
    public String createTimeFormat; // 回帖时间格式化
    public List<BDImage> picList; // 图片列表
    public List<Audio> audioList; // 音频列表
    public UserBrief userBrief; // 用户信息

    public ReplyAskBrief() {
    }

    protected ReplyAskBrief(Parcel in) {
        raid = in.readString();
        rid = in.readString();
        qid = in.readString();
        content = in.readString();
        // cType is read as an int between content and createTime; moving it would shift every
        // later read by four bytes.
        cType = in.readInt();
        createTime = in.readLong();
        createTimeFormat = in.readString();
        picList = in.createTypedArrayList(BDImage.CREATOR);
        audioList = in.createTypedArrayList(Audio.CREATOR);
        // The author is read last through readParcelable, matching the final write, and the class
        // loader lets the stored class name be resolved.
        userBrief = in.readParcelable(UserBrief.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(raid);
        dest.writeString(rid);
        dest.writeString(qid);
        dest.writeString(content);
        dest.writeInt(cType);
        dest.writeLong(createTime);
        dest.writeString(createTimeFormat);
        dest.writeTypedList(picList);
        dest.writeTypedList(audioList);
        dest.writeParcelable(userBrief, flags);
    }

    public static final Creator<ReplyAskBrief> CREATOR = new Creator<ReplyAskBrief>() {
        @Override
        public ReplyAskBrief createFromParcel(Parcel in) {
            return new ReplyAskBrief(in);
        }

        @Override
        public ReplyAskBrief[] newArray(int size) {
            return new ReplyAskBrief[size];
        }
    };
}
