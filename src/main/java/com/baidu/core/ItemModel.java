/*
 * Concrete model that adds nothing to BaseModel2's type fields.
 */
package com.baidu.core;

public class ItemModel extends BaseModel2 {

}
