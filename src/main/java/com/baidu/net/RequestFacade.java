/*
 * Routes protocol calls to a ProtocolHandler and a ProtocolCodec chosen by an integer appType,
 * with overloads that default to appType 0. register always stores its handler at key 0.
 * getConfig, prepare and sendWith tolerate a missing codec; encode, decode, isEnabled, request,
 * send, cancel and setConfig use the looked-up entry directly. cancelAll reaches both the HTTP
 * queue and the socket RequestQueue.
 */
package com.baidu.net;

import android.support.annotation.NonNull;
import android.util.SparseArray;

public class RequestFacade {

    private static SparseArray<ProtocolHandler> handlers = new SparseArray<>();

    private static SparseArray<ProtocolCodec> codecs = new SparseArray<>();

    /**
     * 根据appType对应的编码器获取配置参数
     * @param appType
     * @return 当前协议的配置状况
     */
    static VerifyFlag getConfig(int appType){
        // Starts from VerifyFlag(false) and returns it unchanged when no codec is registered for
        // appType. Otherwise the codec's returned flag is used.
        VerifyFlag flag = new VerifyFlag(false);
        ProtocolCodec codec = codecs.get(appType);
        if(codec != null) {
            flag = codec.configure(flag);
        }
        return flag;
    };

    /**
     * 设置请求配置
     *
     * @param appType
     * @param config
     */
    static void setConfig(int appType,RequestConfig config){
        if(handlers != null){
            handlers.get(appType).setConfig(config);
        }
    }

    static void prepare(int appType,HttpHeaders header){
        ProtocolCodec codec = codecs.get(appType);
        if(codec != null){
            codec.prepare(header);
        }
    }

    /**
     * 编码器，编码业务参数到bytes
     * @param appType
     * @param request
     * @return
     */
    static byte[] encode(int appType, PendingRequest request) {
        // A null request returns null without touching the codec map.
        if(request!=null) {
            return codecs.get(appType).encode(request);
        }else{
            return null;
        }

    }
    static byte[] encode(PendingRequest request) {
        return encode(0,request);
    }

    /**
     * 解码器，从bytes数组解析成业务参数
     * @param appType
     * @param data
     * @return
     */
    static PendingRequest decode(int appType, byte[] data){
        // Null data gives null without a codec lookup.
        if(data != null) {
            return codecs.get(appType).decode(data);
        }else{
            return null;
        }
    }
    static PendingRequest decode(byte[] data){
        return decode(0,data);
    }

    static void sendWith(int appType,HttpHeaders header,BaseRequest request){
        ProtocolCodec codec = codecs.get(appType);
        if(codec != null){
            codec.sendWith(header,request);
        }
    }
    /**
     * 协议是否可用
     *
     * @param appType
     * @return
     */
    static boolean isEnabled(int appType) {
        // RequestQueue.dispatchFirst calls this to decide whether it may send the head request or
        // must stop draining.
        return handlers.get(appType).isEnabled();
    }

    /**
     * 发送和接收回应数据
     * 当直接使用根据baseRequest进行收发时候可以用该方法实现收发
     * @param appType
     * @param response
     * @param task
     * @return
     */
    static <T> Response<T> request(int appType,Response<T> response,BaseRequest<T> task){
        return handlers.get(appType).request(response,task);
    }
    /**
     * see{@link ProtocolHandler}
     */
    static void send(int appType, HttpHeaders header,BaseRequest request){
        if(handlers != null){
            handlers.get(appType).send(header,request);
        }
    }
    /**
     * 取消指定request
     * @param appType 指定协议头
     * @param params 请求参数 用于匹配
     * @param request 原始请求
     */
    static void cancel(int appType,RequestParams params,BaseRequest request){
        if(handlers != null){
            handlers.get(appType).cancel(params, request);
        }
    }

    /**
     * 指定一种协议在handlers
     * @param handler
     */
    public static void register(@NonNull ProtocolHandler handler){
        // SparseArray.append with an existing key behaves like put, so registering again replaces
        // the handler at 0.
        handlers.append(0,handler);
    }
    static void setConfig(RequestConfig config){
        setConfig(0,config);
    }
    static void prepare(HttpHeaders header){
        prepare(0,header);
    }

    public static void cancelAll(final Object tag) {

        // Cancels matching requests in the HTTP queue, when NetworkManager.init has created it,
        // and in the socket RequestQueue. A null tag throws IllegalArgumentException instead of
        // cancelling anything.
        if(tag != null) {
            if(NetworkManager.getRequestQueue() != null) {
                NetworkManager.getRequestQueue().cancelAll(tag);
            }
            RequestQueue.getInstance().cancelAll(tag);

        }else{
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
    }
}
