/*
 * Question summary that can be written to and rebuilt from an Android Parcel. The protected Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR calls
 * that constructor, so adding, removing or reordering a field means changing both methods
 * together, or every later read picks up the wrong bytes. QuestionDetail calls into both methods
 * first and then appends its own field, so this layout is also the prefix of its layout.
 */
package com.baidu.apifinal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuestionBrief implements Parcelable {

    public String qid; // 问题id
    public String originQid; // 原qid
    public String title; // 问题标题
    public String content; // 问题内容
    public String shareLink; // 问题分享链接
    public int replyCount; // 回帖数量
    public int status; // 问题状态，由QuestionStatus定义
    public List<BDImage> picList; // 图片列表
    public List<Audio> audioList; // 音频列表
    public List<Video> videoList; // 视频列表
    public long createTime; // 创建时间
    public String createTimeFormat; // 创建时间格式化
    public UserBrief userBrief; // 用户信息
    public List<TopicBrief> topicList; // 该问题所属话题

    public QuestionBrief() {
    }

    /**
     * This constructor is protected so QuestionDetail can reuse it; each read here must match the
     * write at the same position in writeToParcel.
     */
    protected QuestionBrief(Parcel in) {
        qid = in.readString();
        originQid = in.readString();
        title = in.readString();
        content = in.readString();
        shareLink = in.readString();
        replyCount = in.readInt();
        status = in.readInt();
        // Each typed list is rebuilt as an ArrayList through its element type's CREATOR, so
        // BDImage, Audio, Video and TopicBrief must stay Parcelable.
        picList = in.createTypedArrayList(BDImage.CREATOR);
        audioList = in.createTypedArrayList(Audio.CREATOR);
        videoList = in.createTypedArrayList(Video.CREATOR);
        createTime = in.readLong();
        createTimeFormat = in.readString();
        // Passes UserBrief's class loader so the class name stored by writeParcelable can be
        // resolved to a CREATOR.
        userBrief = in.readParcelable(UserBrief.class.getClassLoader());
        topicList = in.createTypedArrayList(TopicBrief.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qid);
        dest.writeString(originQid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(shareLink);
        dest.writeInt(replyCount);
        dest.writeInt(status);
        dest.writeTypedList(picList);
        dest.writeTypedList(audioList);
        dest.writeTypedList(videoList);
        dest.writeLong(createTime);
        dest.writeString(createTimeFormat);
        // writeParcelable stores the class name ahead of the object's fields; the readParcelable
        // call in the constructor uses that name to pick the CREATOR.
        dest.writeParcelable(userBrief, flags);
        dest.writeTypedList(topicList);
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel; newArray lets it
     * allocate arrays of this type.
     */
    public static final Creator<QuestionBrief> CREATOR = new Creator<QuestionBrief>() {
        @Override
        public QuestionBrief createFromParcel(Parcel in) {
            return new QuestionBrief(in);
        }

        @Override
        public QuestionBrief[] newArray(int size) {
            return new QuestionBrief[size];
        }
    };
}
