package com.baidu.net;

/**
 * 协议处理器
 * 这里定义具体实现协议的接口<br>
 *
 */
public interface ProtocolHandler {
    /**判断协议是否可用*/
    boolean isEnabled();
    /**
     * 根据回应的内容和请求信息BaseRequest,解释出相应的数据结构
     */
    <T> Response<T> request(Response<T> response, BaseRequest<T> task);
    /**
     * 发送请求
     * @param header
     * @param request
     */
    void send(HttpHeaders header, BaseRequest request);

    /**
     * 取消指定请求
     * @param params 请求参数 用于匹配
     * @param request 原始请求
     */
    void cancel(RequestParams params,BaseRequest request);
    /**
     * 设置请求配置
     */
    void setConfig(RequestConfig config);

}
