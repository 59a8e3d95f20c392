/*
 * Carries a status code and raw body bytes; the no-argument form gives code -1 and a null body.
 */
package com.baidu.common.klog.http;

public class HttpResponse {
	private int code;
	private byte[] body;

	public HttpResponse() {
		this.code = -1;
		this.body = null;
	}

	public HttpResponse(int code, byte[] body) {
		this.code = code;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public byte[] getBody() {
		return body;
	}
}
