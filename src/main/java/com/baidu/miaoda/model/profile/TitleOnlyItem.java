package com.baidu.miaoda.model.profile;

/**
 * Type 1; count and label are inherited from BaseViewItem.
 */
public class TitleOnlyItem extends BaseViewItem {

    public TitleOnlyItem() {
        super(1);
    }

    public String title;
}
