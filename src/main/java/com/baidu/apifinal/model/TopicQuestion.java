/*
 * Parcelable pair of one topic's details and a list of question briefs. The parcel constructor
 * reads the topic first and the list second, which is the same order writeToParcel uses.
 */
package com.baidu.apifinal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopicQuestion implements Parcelable {
    public TopicDetail topicInfo;
    public List<QuestionBrief> questionList;

    public static final Creator<TopicQuestion> CREATOR = new Creator<TopicQuestion>() {
        @Override
        public TopicQuestion createFromParcel(Parcel in) {
            return new TopicQuestion(in);
        }

        @Override
        public TopicQuestion[] newArray(int size) {
            return new TopicQuestion[size];
        }
    };

    public TopicQuestion() {
    }

    protected TopicQuestion(Parcel in) {
        // writeParcelable also stores the class name, so a null topicInfo is written as null and
        // read back as null.
        topicInfo = in.readParcelable(TopicDetail.class.getClassLoader());
        questionList = in.createTypedArrayList(QuestionBrief.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(topicInfo, flags);
        // When questionList is null, writeTypedList marks it as null, and createTypedArrayList
        // then returns null.
        dest.writeTypedList(questionList);
    }
}
