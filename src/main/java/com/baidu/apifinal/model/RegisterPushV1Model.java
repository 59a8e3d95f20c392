/*
 * Response with BaseModel status fields and an untyped Object payload.
 */
package com.baidu.apifinal.model;

public class RegisterPushV1Model extends BaseModel{

    public Object data;
}
