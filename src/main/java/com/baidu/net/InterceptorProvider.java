package com.baidu.net;

import java.util.List;

import okhttp3.Interceptor;

/**
 * 获取OKHttpClient拦截器
 */
public interface InterceptorProvider {

    /**
     * 往OKHttpClient添加拦截器，拦截器可自定义，比如：输入输出日志拦截器，header 拦截器
     */
    List<Interceptor> getInterceptors();
}
