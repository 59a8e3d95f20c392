package com.baidu.miaoda.message2;

/**
 * Type 13; hasMore starts false, and the strings start null. cursor is the last ask id loaded.
 */
public class FlagItem extends TypedReplyItem {

    public FlagItem() {
        super(13);
    }

    public String qid;
    public String rid;
    public String cursor;
    public boolean hasMore;
}
