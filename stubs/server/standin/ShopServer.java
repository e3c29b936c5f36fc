/*
 * Stand-in for the servers that the app talks to, which can't be had here: the marketplace's open
 * API, the shop analytics server and the mobile login gateway, in one in-process HTTP server on
 * 127.0.0.1. The open API and analytics parts run on a Shop loaded from a JSON file; the login
 * gateway is a plain sign-in stand-in that hands out sessions which the other two accept.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taobao.api.DefaultTaobaoClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ShopServer {

	public final Shop shop;
	private final String appKey;
	private final String appSecret;
	private final HttpServer http;
	private final Set<String> loginKeys = Collections.synchronizedSet(new HashSet<String>());
	private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
	private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());

	public ShopServer(File shopFile, String appKey, String appSecret) throws Exception {
		this.shop = new Shop(new JSONObject(new String(Files.readAllBytes(shopFile.toPath()), StandardCharsets.UTF_8)));
		this.appKey = appKey;
		this.appSecret = appSecret;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/router/rest", exchange -> answer(exchange, api(form(exchange), false)));
		http.createContext("/mbao/router/rest", exchange -> answer(exchange, api(form(exchange), true)));
		http.createContext("/mtop", exchange -> answer(exchange, mtop(raw(exchange))));
		http.createContext("/login", exchange -> page(exchange));
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public String apiUrl() {
		return base() + "/router/rest";
	}

	public String analyticsUrl() {
		return base() + "/mbao/router/rest";
	}

	public String gatewayUrl() {
		return base() + "/mtop";
	}

	private JSONObject api(Map<String, String> p, boolean analytics) {
		try {
			// Only the app key, signature and session are checked; the real router also rejects a
			// request whose timestamp is too far from its clock.
			if (!appKey.equals(p.get("app_key"))) {
				throw new Shop.Refusal(29, "Invalid app Key", "isv.appkey-not-exists", "应用不存在");
			}
			if (!DefaultTaobaoClient.sign(p, appSecret).equals(p.get("sign"))) {
				throw new Shop.Refusal(25, "Invalid signature", "isv.invalid-signature", "签名无效");
			}
			if (!sessions.contains(p.get("session"))) {
				throw new Shop.Refusal(27, "Invalid session", "isv.session-invalid", "会话无效，请重新登录");
			}
			String method = p.get("method");
			JSONObject body = analytics ? shop.analytics(method, p) : shop.call(method, p);
			// The reply is always JSON whatever format argument came in; the real router answers
			// in XML unless JSON is asked for.
			return new JSONObject().put(method.substring(method.indexOf('.') + 1).replace('.', '_') + "_response", body);
		} catch (Shop.Refusal r) {
			return r.toJson();
		} catch (Exception e) {
			return new Shop.Refusal(15, "Remote service error", "isv.invalid-parameter", String.valueOf(e.getMessage())).toJson();
		}
	}

	/** The login gateway: getLoginUrl, getUserSessionKey and autologin. */
	private JSONObject mtop(Map<String, String> p) {
		try {
			JSONObject data = new JSONObject(p.get("data"));
			String api = p.get("api");
			if (!appKey.equals(data.optString("appkey"))) {
				return ret("FAIL_SYS_APPKEY_INVALID::应用不存在");
			}
			if (api.equals("com.taobao.client.sys.autologin")) {
				if (!tokens.contains(data.optString("token"))
						|| !DefaultTaobaoClient.md5Hex(appKey + appSecret + shop.nick()).equals(data.optString("appsign"))) {
					return ret("FAIL_BIZ_TOKEN_INVALID::自动登录失败");
				}
				String session = newSession();
				return ret("SUCCESS::调用成功").put("data", new JSONObject().put("topSession", session).put("sid", session));
			}
			if (!DefaultTaobaoClient.md5Hex(appKey + appSecret + p.get("t")).equals(p.get("sign"))) {
				return ret("FAIL_SYS_SIGN_INVALID::签名错误");
			}
			if (api.equals("com.taobao.wireless.mtop.getLoginUrl")) {
				String key = UUID.randomUUID().toString();
				loginKeys.add(key);
				return ret("SUCCESS::接口调用成功").put("data", new JSONObject().put("url", base() + "/login?key=" + key).put("key", key));
			}
			// A key is accepted as soon as getLoginUrl has issued it, whether or not the sign-in
			// page was visited; in the real flow it works only after the user has signed in.
			if (api.equals("com.taobao.client.mtop.getUserSessionKey") && loginKeys.remove(data.optString("key"))) {
				String session = newSession();
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				return ret("SUCCESS::调用成功").put("data", new JSONObject().put("topsession", session)
						.put("sid", session).put("token", token).put("nick", shop.nick()));
			}
			return ret("FAIL_BIZ_KEY_INVALID::登录未完成或已失效");
		} catch (Exception e) {
			return ret("FAIL_SYS_PARAM_INVALID::参数错误");
		}
	}

	private String newSession() {
		String session = "6" + UUID.randomUUID().toString().replace("-", "");
		sessions.add(session);
		return session;
	}

	private static JSONObject ret(String ret) {
		try {
			return new JSONObject().put("ret", new JSONArray().put(ret));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The sign-in page that getLoginUrl points at, and the page it leads to with the session. */
	private void page(HttpExchange exchange) throws java.io.IOException {
		// No credentials are asked for: the page only shows the shop's nick and a link, where the
		// real sign-in page takes the user's account and password.
		String query = exchange.getRequestURI().getRawQuery();
		String html = exchange.getRequestURI().getPath().endsWith("/done")
				? "<html><body>授权完成，请点击返回。</body></html>"
				: "<html><body><p>" + shop.nick() + "</p><a href=\"/login/done?" + query + "\">授权登录</a></body></html>";
		send(exchange, "text/html; charset=utf-8", html);
	}

	private void answer(HttpExchange exchange, JSONObject json) throws java.io.IOException {
		send(exchange, "application/json; charset=utf-8", json.toString());
	}

	private static void send(HttpExchange exchange, String type, String text) throws java.io.IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String body(HttpExchange exchange) throws java.io.IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		in.transferTo(text);
		return text.toString(StandardCharsets.UTF_8);
	}

	/** name=value pairs, URL-encoded. */
	private static Map<String, String> form(HttpExchange exchange) throws java.io.IOException {
		Map<String, String> p = raw(exchange);
		for (Map.Entry<String, String> e : p.entrySet()) {
			e.setValue(URLDecoder.decode(e.getValue(), StandardCharsets.UTF_8));
		}
		return p;
	}

	/** name=value pairs as sent: the gateway's callers send them unencoded. */
	private static Map<String, String> raw(HttpExchange exchange) throws java.io.IOException {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : body(exchange).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return p;
	}
}
