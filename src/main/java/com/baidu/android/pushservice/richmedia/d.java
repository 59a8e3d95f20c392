package com.baidu.android.pushservice.richmedia;

/**
 * 帮助生成不同类型多媒体请求的Builder类
 */
public class d {

    /**
     * 构造不同多媒体请求
     *
     * @param roKind   多媒体请求类型
     * @param zipUrl   zip包地址
     * @return 构造出来的请求
     */
    public static c a(c.a_2 roKind, String zipUrl) {

        c request = new c();
        request.a(roKind);

        // Only REQ_TYPE_GET_ZIP sets a URL and a method. Any other kind is returned with only its
        // kind set. A null roKind makes the switch throw NullPointerException.
        switch (roKind) {
            // 以GET方式获取zip包
            case REQ_TYPE_GET_ZIP:
                request.b(zipUrl);
                request.a("GET");
                break;
        }

        return request;
    }
}
