package com.baidu.miaoda.model.list;

import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.QuestionListBrief;
import com.baidu.apifinal.model.ReplyBrief;

public class QuestionListEntry extends ListItemBase {

    /**
     * The viewType comes from the caller; subclasses pass 2, 3 or 4.
     */
    public QuestionListEntry(int viewType, QuestionListBrief brief) {
        super(viewType);

        // A null brief throws here. The entry keeps the brief's question and reply objects, not
        // copies.
        this.question = brief.questionBrief;
        this.reply = brief.replyBrief;
    }

    public QuestionBrief question;
    public ReplyBrief reply;
    public String label;
    public boolean expanded = false;
    public int spanSize = 12;
    /** Voice state from AudioPlayerManager: 10 playing, 11 downloading, 12 idle. */
    public int playStatus;
    /** The aid of the voice this entry asked to play. */
    public String playingAudioId;
    public boolean isFirst;
    /** The list's last question, whose divider is hidden. */
    public boolean isLast;
}
