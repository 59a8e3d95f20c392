package com.baidu.net;

/**
 * 协议编解码器<br>
 * 用于接口整合<br>
 * 整合request获取当前协议的header和内容
 */
public interface ProtocolCodec {
    
    /**
     * 根据传入的flag返回当前协议的配置状况
     * @param flag
     */
    VerifyFlag configure(VerifyFlag flag);
    
    /**
     * 刷新header头，配置最新的信息
     * @param header
     */
    void prepare(HttpHeaders header);
    
    /**
     * 根据request对象整合header和内容，并发送
     * @param header
     * @param request
     */
    void sendWith(HttpHeaders header, BaseRequest request);

    /**
     *  解码业务数据
     *
     * @param src
     * @return
     */
    public PendingRequest decode(byte[] src) ;


    /**
     * 编码业务数据
     * @param request
     * @return
     */
    public byte[] encode(PendingRequest request);
}
