/*
 * Mutable holder of url, content type and body. doRequest creates a fresh one per attempt and
 * hands it to RequestFacade.setConfig.
 */
package com.baidu.net;

public class RequestConfig {
    protected String url;
    protected String contentType;
    protected String body;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }
    
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBody(String body) {
        this.body = body;
    }

}
