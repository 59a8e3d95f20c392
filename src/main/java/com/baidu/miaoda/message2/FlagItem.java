package com.baidu.miaoda.message2;

/**
 * Type 13; flagged starts false, and the strings start null.
 */
public class FlagItem extends TypedReplyItem {

    public FlagItem() {
        super(13);
    }

    public String title;
    public String subtitle;
    public String tag;
    public boolean flagged;
}
