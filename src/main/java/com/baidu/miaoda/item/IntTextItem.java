/*
 * Item pairing a code with text; both come from the constructor, and the item type is fixed at 1.
 */
package com.baidu.miaoda.item;

public class IntTextItem extends TypedItem {
    public int code;
    public String text;

    public IntTextItem(int code, String text) {
        super(1);
        this.code = code;
        this.text = text;
    }
}
