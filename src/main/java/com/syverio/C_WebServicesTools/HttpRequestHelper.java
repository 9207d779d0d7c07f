/*
 * Performs blocking GET and form-encoded POST requests with HttpURLConnection, with a 10-second
 * connect timeout and a 30-second read timeout, and reads response bodies as UTF-8 text. The
 * single shared instance has no per-request fields, so concurrent calls each use their own
 * connection. Both methods disconnect in a finally block.
 */
package com.syverio.C_WebServicesTools;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * http请求工具类（GET / POST表单），在子线程中调用。
 * getRequest：成功返回内容，失败返回null。
 * postRequest：成功返回内容，http状态码非200返回"httpRequestFailed"，连接不上或超时返回null。
 */
public class HttpRequestHelper {
	public static final String TAG = HttpRequestHelper.class.toString();
	public static final String HTTP_REQUEST_FAILED = "httpRequestFailed";
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;
	private static HttpRequestHelper httpRequestHelper = null;

	private HttpRequestHelper() {

	}

	public static synchronized HttpRequestHelper getInstance() {
		if (httpRequestHelper == null) {
			httpRequestHelper = new HttpRequestHelper();
		}
		return httpRequestHelper;
	}

	/**
	 * GET请求
	 */
	public String getRequest(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("GET");
			// Any exception, including a malformed URL or a timeout, is caught below, so callers
			// see only the body or null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return readString(conn.getInputStream());
			}
			Log.i(TAG, "get返回码：" + conn.getResponseCode() + " " + url);
		} catch (Exception e) {
			Log.i(TAG, "get请求失败：" + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * POST请求，参数以表单形式（UTF-8）提交
	 */
	public String postRequest(String url, HashMap<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Entries with a null value are dropped, and a null or empty map sends an
					// empty body.
					if (entry.getValue() == null) {
						continue;
					}
					if (sb.length() > 0) {
						sb.append("&");
					}
					// Example: {name: "a b", id: "7"} encodes as name=a+b&id=7, in HashMap
					// iteration order; URLEncoder turns spaces into '+'.
					sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
			byte[] body = sb.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length streaming sends Content-Length up front and streams the body without
			// buffering it, so the byte count must match what is written.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.flush();
			os.close();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return readString(conn.getInputStream());
			}
			Log.i(TAG, "post返回码：" + conn.getResponseCode() + " " + url);
			return HTTP_REQUEST_FAILED;
		} catch (IOException e) {
			Log.i(TAG, "post请求失败：" + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * Reads the stream to its end in 4 KB chunks, closes it, and decodes the whole byte buffer as
	 * UTF-8 at once, so multi-byte characters split across chunks still decode correctly.
	 */
	private String readString(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		is.close();
		return bos.toString("UTF-8");
	}
}
