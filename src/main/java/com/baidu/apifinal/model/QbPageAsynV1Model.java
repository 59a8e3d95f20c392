/*
 * Pairs the BaseModel status fields with a QbPageAsynV1Data payload.
 */
package com.baidu.apifinal.model;

public class QbPageAsynV1Model extends BaseModel{

    public QbPageAsynV1Data data;
}
