/*
 * Sends one HTTP request described by an HttpRequest over HttpURLConnection and returns the status
 * code and the full response body as an HttpResponse. It sets up the connection from the request's
 * optional proxy, headers and cache flag, writes the body if there is one, then reads the whole
 * reply into memory before disconnecting. Failures show up only as a null result, so callers must
 * check for null.
 */
package com.baidu.common.klog.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

public class HttpExecutor {
	/**
	 * 执行http访问返回结果.
	 * 
	 * @param request http request 请求
	 * @return http 执行结果,发生异常时返回 null
	 */
	public static HttpResponse execute(final HttpRequest request) {
		try {
			final URL url = new URL(request.getUrl());
			final Proxy proxy = request.getProxy();
			final HttpURLConnection connection;
			if (proxy == null)
				connection = (HttpURLConnection) url.openConnection();
			else
				connection = (HttpURLConnection) url.openConnection(proxy);

			connection.setConnectTimeout(40 * 1000); // 40秒
			connection.setReadTimeout(60 * 1000); // 60秒

			// Output is enabled only for POST. A non-null body therefore needs method POST,
			// because writing without output enabled throws an IOException and the call returns
			// null.
			if ("POST".equals(request.getMethod()))
				connection.setDoOutput(true);
			for (Map.Entry<String, String> entry : request.getHeaders()
					.entrySet())
				connection.addRequestProperty(entry.getKey(), entry.getValue());

			// Redirects are not followed, so a 3xx status is returned as it is, with its body read
			// through the error-stream branch below.
			connection.setInstanceFollowRedirects(false);
			connection.setUseCaches(request.isUseCaches());

			connection.connect();
			final byte[] bodyBytes = request.getBody();
			if (bodyBytes != null) {
				DataOutputStream out = new DataOutputStream(
						connection.getOutputStream());
				out.write(bodyBytes);
				out.flush();
				out.close();
			}
			final InputStream in;
			// Any status other than 200, including other 2xx codes, is read from the error stream.
			// When that stream is null the body comes back as an empty array.
			if (connection.getResponseCode() != 200) {

				final InputStream err = connection.getErrorStream();
				in = err != null ? err : new ByteArrayInputStream(new byte[0]);

			} else {
				in = connection.getInputStream();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			BufferedInputStream bis = new BufferedInputStream(in);

			byte[] bytes = new byte[1024];
			int size;

			while ((size = bis.read(bytes)) != -1) {
				bos.write(bytes, 0, size);
			}

			connection.disconnect();
			bos.close();
			bis.close();

			return new HttpResponse(connection.getResponseCode(),
					bos.toByteArray());

		} catch (IOException e) {
			return null;

		} catch (AssertionError e) {
			return null;
		}
	}
}
