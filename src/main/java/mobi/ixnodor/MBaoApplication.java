package mobi.ixnodor;

import android.app.Application;

/**
 * Holds the settings (server addresses, app key and secret) and the logged-in seller. The
 * settings are plain static fields, read at each call, so that a run can point them elsewhere
 * before a screen starts.
 */
public class MBaoApplication extends Application {

	public static final boolean DEBUG_MODE = false;

	/** 淘宝开放平台 API 地址 */
	public static String TOP_URL = "http://gw.api.taobao.com/router/rest";
	/** 摩宝店铺分析服务地址 */
	public static String MBAO_URL = "http://YOUR_MBAO_SERVER/router/rest";
	/** 无线登录网关地址 */
	public static String MTOP_URL = "http://YOUR_MTOP_SERVER/rest/api2.do";
	public static String APP_KEY = "YOUR_APP_KEY";
	public static String APP_SECRET = "YOUR_APP_SECRET";

	private static String userSessionKey = "";
	private static String userNick = "";

	public static void setUserSessionKey(String sessionKey) {
		userSessionKey = sessionKey;
	}

	public static String getUserSessionKey() {
		return userSessionKey;
	}

	public static void setUserNick(String nick) {
		userNick = nick;
	}

	public static String getUserNick() {
		return userNick;
	}

	/** 已登录并取得授权 */
	public static boolean hasRight() {
		return userSessionKey != null && userSessionKey.length() > 0;
	}
}
