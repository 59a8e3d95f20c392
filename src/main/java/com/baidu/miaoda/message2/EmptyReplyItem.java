/*
 * Reply list entry with fixed item type 16 and no data.
 */
package com.baidu.miaoda.message2;

public class EmptyReplyItem extends TypedReplyItem {

    public EmptyReplyItem() {
        super(16);
    }
}
