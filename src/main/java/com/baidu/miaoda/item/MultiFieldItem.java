/*
 * Item bundling cover, URL, title, description and a tag array under item type 0.
 */
package com.baidu.miaoda.item;

public class MultiFieldItem extends TypedItem {
    public String cover;
    public String url;
    public String title;
    public String description;
    public String[] tags;

    public MultiFieldItem() {
        super(0);
    }
}
