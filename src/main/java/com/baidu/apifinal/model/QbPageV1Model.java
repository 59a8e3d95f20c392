/*
 * Pairs the BaseModel status fields with a QbPageV1Data payload.
 */
package com.baidu.apifinal.model;

public class QbPageV1Model extends BaseModel{

    public QbPageV1Data data;
}
