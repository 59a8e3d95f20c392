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
}
