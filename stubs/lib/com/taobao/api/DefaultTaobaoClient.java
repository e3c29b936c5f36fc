/*
 * Stand-in for the marketplace's Java API client. It POSTs a request's parameters with the
 * method, app key, session, timestamp, format=json and sign to the server address, and maps the
 * JSON answer onto the response class by the ApiField and ApiListField names.
 */
package com.taobao.api;

import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DefaultTaobaoClient {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final String serverUrl;
	private final String appKey;
	private final String appSecret;

	public DefaultTaobaoClient(String serverUrl, String appKey, String appSecret) {
		this.serverUrl = serverUrl;
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public <T extends TaobaoResponse> T execute(TaobaoRequest<T> request, String session) throws ApiException {
		Map<String, String> params = new TreeMap<String, String>(request.getTextParams());
		params.put("method", request.getApiMethodName());
		params.put("app_key", appKey);
		if (session != null && session.length() > 0) {
			params.put("session", session);
		}
		params.put("timestamp", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
		params.put("format", "json");
		params.put("v", "2.0");
		params.put("sign_method", "md5");
		params.put("sign", sign(params, appSecret));
		try {
			JSONObject answer = new JSONObject(post(params));
			JSONObject body = answer.optJSONObject("error_response");
			if (body == null) {
				body = answer.getJSONObject(answer.keys().next());
			}
			return map(body, request.getResponseClass());
		} catch (ApiException e) {
			throw e;
		} catch (Exception e) {
			throw new ApiException(e);
		}
	}

	/** MD5 of secret, each name and value in name order, and secret again, as upper-case hex. */
	public static String sign(Map<String, String> params, String secret) {
		StringBuilder sb = new StringBuilder(secret);
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (!e.getKey().equals("sign")) {
				sb.append(e.getKey()).append(e.getValue());
			}
		}
		return md5Hex(sb.append(secret).toString());
	}

	/** MD5 of the text's UTF-8 bytes as upper-case hex. */
	public static String md5Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String post(Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		// This stub sets no connect or read timeout on the connection, so a call to a server that
		// does not answer can block indefinitely. The real client sets default connect and read
		// timeouts.
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ApiException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
			in.close();
			return text.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	static <T> T map(JSONObject json, Class<T> type) throws Exception {
		T object = type.getDeclaredConstructor().newInstance();
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ApiField name = field.getAnnotation(ApiField.class);
				ApiListField listName = field.getAnnotation(ApiListField.class);
				Object value;
				if (name == null) {
					continue;
				} else if (listName != null) {
					JSONObject wrapper = json.optJSONObject(listName.value());
					JSONArray array = wrapper == null ? null : wrapper.optJSONArray(name.value());
					if (array == null) {
						continue;
					}
					Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
					List<Object> list = new ArrayList<Object>();
					for (int i = 0; i < array.length(); i++) {
						list.add(convert(array.get(i), itemType));
					}
					value = list;
				} else if (json.isNull(name.value())) {
					continue;
				} else {
					value = convert(json.get(name.value()), field.getType());
				}
				field.setAccessible(true);
				field.set(object, value);
			}
		}
		return object;
	}

	private static Object convert(Object value, Class<?> type) throws Exception {
		if (TaobaoObject.class.isAssignableFrom(type)) {
			return map((JSONObject) value, type);
		} else if (type == Long.class) {
			return Long.valueOf(value.toString());
		} else if (type == Boolean.class) {
			return Boolean.valueOf(value.toString());
		} else if (type == Date.class) {
			return new SimpleDateFormat(DATE_FORMAT).parse(value.toString());
		}
		return value.toString();
	}
}
