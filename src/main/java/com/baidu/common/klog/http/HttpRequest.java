/*
 * Holds the settings for one call to HttpExecutor.execute: URL, body bytes, method, cache flag,
 * proxy and headers, all read through getters. HttpRequestBuilder collects them with chained
 * setters and defaults to POST, no proxy, caches off and an empty header map.
 */
package com.baidu.common.klog.http;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * http 访问执行请求
 */
public class HttpRequest {
	private String url;
	private byte[] body;
	private String method;

	private boolean useCaches;
	private Proxy proxy;
	private Map<String, String> headers;

	public HttpRequest(String url, byte[] body, String method,
			boolean useCaches, Proxy proxy, Map<String, String> headers) {
		this.url = url;
		this.body = body;
		this.method = method;
		this.useCaches = useCaches;
		this.proxy = proxy;
		this.headers = headers;
	}

	public String getUrl() {
		return url;
	}

	public byte[] getBody() {
		return body;
	}

	public boolean isUseCaches() {
		return useCaches;
	}

	public Proxy getProxy() {
		return proxy;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public String getMethod() {
		return method;
	}

	public static class HttpRequestBuilder {
		private String url;
		private byte[] body;

		private Proxy proxy = null;
		private boolean useCaches = false;
		private String method = "POST";
		private Map<String, String> headers = new HashMap<String, String>();

		public HttpRequestBuilder setUrl(String url) {
			this.url = url;
			return this;
		}

		/**
		 * A null value removes the header instead of storing null, so a later call with null
		 * undoes an earlier one for the same key.
		 */
		public HttpRequestBuilder addHeader(String key, String value) {
			if (value == null) {
				headers.remove(key);
			} else {
				headers.put(key, value);
			}
			return this;
		}

		public HttpRequestBuilder setBody(byte[] body) {
			this.body = body;
			return this;
		}

		public HttpRequest build() {
			// The builder's own header map is passed as is, so headers added after build also
			// change requests already built from this builder.
			return new HttpRequest(url, body, method, useCaches, proxy, headers);
		}

		public HttpRequestBuilder setMethod(String method) {
			this.method = method;
			return this;
		}
	}
}
