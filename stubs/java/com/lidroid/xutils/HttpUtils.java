// Stand-in for xUtils 2's HttpUtils: sends a request with HttpURLConnection on a background thread, answers on the main looper.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {
	private final int timeout;

	public HttpUtils() {
		this(15 * 1000);
	}

	public HttpUtils(int timeoutMs) {
		timeout = timeoutMs;
	}

	/**
	 * Returns nothing and handles only String results, unlike xUtils 2, whose send is generic and
	 * returns an HttpHandler that can cancel the request.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					final ResponseInfo<String> info = request(method, url, params);
					main.post(new Runnable() {
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final Exception e) {
					final HttpException ex = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(ex, String.valueOf(ex.getMessage()));
						}
					});
				}
			}
		}.start();
	}

	private ResponseInfo<String> request(HttpMethod method, String url, RequestParams params) throws Exception {
		boolean multipart = params != null && params.hasFile();
		String query = multipart || params == null ? "" : encode(params);
		if (method == HttpMethod.GET && query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method.name());
		try {
			if (method == HttpMethod.POST) {
				conn.setDoOutput(true);
				if (multipart) {
					String boundary = "----xutils" + System.currentTimeMillis();
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					writeMultipart(out, params, boundary);
					out.close();
				} else {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(query.getBytes("UTF-8"));
					out.close();
				}
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new HttpException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(in, body);
			in.close();
			return new ResponseInfo<String>(code, body.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}

	private static String encode(RequestParams params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Object[] p : params.params) {
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=');
			if (p[1] != null) sb.append(URLEncoder.encode((String) p[1], "UTF-8"));
		}
		return sb.toString();
	}

	private static void writeMultipart(OutputStream out, RequestParams params, String boundary) throws Exception {
		for (Object[] p : params.params) {
			StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
			head.append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
			if (p[1] instanceof File) {
				File f = (File) p[1];
				head.append("; filename=\"").append(f.getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				out.write(head.toString().getBytes("UTF-8"));
				FileInputStream in = new FileInputStream(f);
				copy(in, out);
				in.close();
			} else {
				head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
				if (p[1] != null) head.append(p[1]);
				out.write(head.toString().getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
