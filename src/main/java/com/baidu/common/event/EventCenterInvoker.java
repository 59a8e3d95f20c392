package com.baidu.common.event;

/**
 * @Desc :给一些特殊Handlers用于调遣Handler消息事件通知
 */
public class EventCenterInvoker {

    /**
     * 通知所有注册了消息id的回调
     * 
     * @param eventName
     *            interface回调
     * @param methodName
     *            method方法名称
     * @param args
     *            method参数
     * */
    protected void notifyAll(Class<? extends Event> eventName, String methodName, Object... args) {
        // Lets callers that are not EventHandlers broadcast. Unlike EventHandler.notifyAll, no
        // handler is excluded.
        EventCenter.getInstance().notifyAll(eventName, methodName, args);
    }

    /**
     * 只通知最后注册的回调,从尾到头方式
     * 
     * @param eventName
     *            interface回调
     * @param methodName
     *            method方法名称
     * @param args
     *            method参数
     */
    protected void notifyTail(Class<? extends Event> eventName, String methodName, Object... args) {
        // The tail handler receives TYPE_ONE, so if its callback returns false, the call passes to
        // an earlier handler.
        EventCenter.getInstance().notifyTail(eventName, methodName, args);
    }

}
