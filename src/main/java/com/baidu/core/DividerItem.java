/*
 * Item holder tied to the common divider layout, adding no behaviour.
 */
package com.baidu.core;

import com.baidu.miaoda.core.R;

public class DividerItem extends BaseItemHolder<ItemModel, Object>{
    public DividerItem(){
    	super(R.layout.common_divider);
    }
}
