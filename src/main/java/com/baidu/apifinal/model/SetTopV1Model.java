/*
 * Response with BaseModel status fields and an untyped Object payload.
 */
package com.baidu.apifinal.model;

public class SetTopV1Model extends BaseModel{

    public Object data;
}
