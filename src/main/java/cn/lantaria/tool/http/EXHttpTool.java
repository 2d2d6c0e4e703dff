/*
 * Builds a URL-encoded form body from name/value pairs and posts it through HttpUtil, returning
 * its result.
 */
package cn.lantaria.tool.http;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

import cn.lantaria.util.HttpUtil;

/** 表单 POST。 */
public class EXHttpTool {

	/** 以 charset 编码提交表单，返回响应正文，失败返回 null。 */
	public static String post(String url, List<NameValuePair> params, String charset) {
		StringBuilder body = new StringBuilder();
		try {
			for (NameValuePair p : params) {
				// A separator goes in only between pairs, so one pair gives "a=1" and two give
				// "a=1&b=2".
				if (body.length() > 0) {
					body.append('&');
				}
				// Names and values are encoded with the given charset, so "a b" becomes "a+b". An
				// empty list posts an empty body.
				body.append(URLEncoder.encode(p.getName(), charset)).append('=')
						.append(URLEncoder.encode(p.getValue(), charset));
			}
		} catch (Exception e) {
			// An encoding failure, such as an unsupported charset name, returns null before any
			// request is sent.
			return null;
		}
		return HttpUtil.post(url, body.toString(), charset);
	}
}
