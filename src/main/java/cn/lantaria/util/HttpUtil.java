/*
 * Sends form-encoded POST requests over HttpURLConnection and returns the whole response body as a
 * string, or null on failure. post does the work. queryStringForPost is the empty-body UTF-8 case,
 * where all parameters travel in the URL.
 */
package cn.lantaria.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 简单的 HTTP 请求，返回响应正文，失败返回 null。 */
public class HttpUtil {

	/** 空正文的 POST（参数都在 url 里）。 */
	public static String queryStringForPost(String url) {
		return post(url, "", "UTF-8");
	}

	/** 以 charset 编码提交表单正文 form。 */
	public static String post(String url, String form, String charset) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// Connect and read each give up after 30 seconds. A timeout lands in the catch below
			// and yields null.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes(charset));
			out.close();
			// Any status other than 200, including other 2xx codes such as 204, yields null
			// without the body being read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			// The body is decoded with the same charset that encoded the form.
			return bytes.toString(charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// Runs on success, on failure and on the early null return alike.
				conn.disconnect();
			}
		}
	}
}
