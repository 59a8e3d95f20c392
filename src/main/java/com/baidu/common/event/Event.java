package com.baidu.common.event;

/**
 * @Desc :<br/>
 * Event,基础Interface类型，需要继承该接口才可当作自定义消息使用
 */
public interface Event {

}
