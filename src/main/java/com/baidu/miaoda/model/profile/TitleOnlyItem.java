package com.baidu.miaoda.model.profile;

/**
 * Type 1: the system messages row, titled with the latest system message.
 */
public class TitleOnlyItem extends BaseViewItem {

    public TitleOnlyItem() {
        super(1);
    }

    public String title;
}
