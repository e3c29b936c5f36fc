/*
 * Client for a remote login service, reached by HTTP POST of a key=value body to one endpoint.
 * Calls must run in order: getLoginUrl stores a key, and getUserSessionKey sends that key and
 * stores session, sid, token and nick. autoLogin then signs with the nick and sends the token.
 * Every signature is the MD5 digest of appkey plus secret plus either a timestamp or, for
 * autoLogin, the nick, written as uppercase hex. Responses are parsed as JSON and accepted only
 * when their ret field equals one exact success string.
 */
package mobi.ixnodor.common;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import mobi.ixnodor.MBaoApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MtopLogin {
	private String mtopUrl = "";//mtop url
	private String v = ""; //RestRequest: 版本号
	private String imei = "";     //RestRequest: 用户手机串号
	private String imsi = "";     //RestRequest: 用户手机卡串号
	private String appkey = "";   //RestRequest: 应用key
	private String secret = "";   //RestRequest: 应用secret
	private String ttid = "";     //RestRequest: 渠道id
	
	private String key = "";
	private String topsession = ""; //RestResponse: top_session
	private String sid = "";        //RestResponse: sid
	private String token = "";      //RestResponse: token
	private String nick = "";       //RestResponse: 淘宝用户名
		
	
	/**
	 * Package-private constructor that leaves every field as an empty string.
	 */
	MtopLogin(){
		
	}
	
	public MtopLogin(String url,String v,String imei,String imsi,String appkey,String secret,String ttid)
	{
		this.mtopUrl = url;
		this.v = v;
		this.imei = imei;
		this.imsi = imsi;
		this.appkey = appkey;
		this.secret = secret;
		this.ttid = ttid;    
	}
	
	/**
	 * In debug mode this returns a fixed address and makes no network call. Otherwise it returns
	 * "" when the request fails or the reply is not the expected success, and in that case key is
	 * left unchanged.
	 */
	public String getLoginUrl() throws JSONException{
		String url = "";
		if(MBaoApplication.DEBUG_MODE){
			url = "http://container.api.tbsandbox.com/container?appkey=YOUR_APP_KEY";
			return url;
		}
		
		StringBuffer sbParams = new StringBuffer();
		
		sbParams.append("api=com.taobao.wireless.mtop.getLoginUrl");
		sbParams.append("&v="+this.v);
		// The same millisecond value is sent as t and is also fed into the signature.
		long timestamp = System.currentTimeMillis();
		sbParams.append("&t="+timestamp);
		
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			//生成一个MD5加密计算摘要
			String sign = appkey+this.secret+timestamp;
			sbParams.append("&sign="+byte2hex(md5.digest(sign.getBytes("utf-8"))));
		}catch(Exception e){
			// Any failure while getting the digest or encoding the text is rethrown unchecked, so
			// callers see only a RuntimeException.
			throw new RuntimeException("sign error !");
		}
		sbParams.append("&imei="+this.imei+"&imsi="+this.imsi+"&ttid="+this.ttid);
		
		// data carries a JSON object written into the body as plain text.
		sbParams.append("&data={\"appkey\":\""+this.appkey+"\"}");
		
		Log.i("LoginUrlREQUEST", sbParams.toString());
		
		String strRet = MtopLogin.getResult(this.mtopUrl,sbParams.toString());
		if(strRet==null) {
			url = "";
		}
		else{
			Log.i("LoginUrlRESPONSE", strRet);
			JSONObject ret = new JSONObject(strRet);      
			// The whole serialized ret array is compared, so a reply with any extra message in it
			// leaves url as "".
			if(ret.getString("ret").equalsIgnoreCase("[\"SUCCESS::接口调用成功\"]")) {
				JSONObject data = ret.getJSONObject("data");
				url = data.getString("url");
				this.key = data.getString("key");
				Log.i("KEY",this.key);
			}		
		}
		
		return url;
	}
	
	/**
	 * Depends on the key from getLoginUrl. When the reply does not match, it returns whatever
	 * topsession already held, which is "" if no call has succeeded yet.
	 */
	public String getUserSessionKey() throws JSONException{
		String top_session = "";
		
		StringBuffer sbParams = new StringBuffer();
		sbParams.append("api=com.taobao.client.mtop.getUserSessionKey");
		
		sbParams.append("&imei="+this.imei+"&imsi="+this.imsi+"&ttid="+this.ttid);

		long timestamp = System.currentTimeMillis();
		sbParams.append("&t="+timestamp);

		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			//生成一个MD5加密计算摘要
			String sign = this.appkey+this.secret+timestamp;
			sbParams.append("&sign="+byte2hex(md5.digest(sign.getBytes("utf-8"))));
		}catch(Exception e){
			throw new RuntimeException("sign error !");
		}
		
		// Sends the key that getLoginUrl stored; if that call never succeeded, the key is "".
		sbParams.append("&data={\"key\":\""+this.key+"\",\"appkey\":\""+this.appkey+"\"}");

		Log.i("getUserSessionKey", sbParams.toString());
		
		String strRet = MtopLogin.getResult(this.mtopUrl,sbParams.toString());
		if(strRet==null) {
			top_session = "";
			Log.i("getUserSessionKey", "调用失败");
		}
		else{
			JSONObject ret = new JSONObject(strRet);      
			if(ret.getString("ret").equalsIgnoreCase("[\"SUCCESS::调用成功\"]")) {
				JSONObject data = ret.getJSONObject("data");
				
				this.topsession = data.getString("topsession");
				this.sid = data.getString("sid");
				this.token = data.getString("token");
				this.nick = data.getString("nick");
			}
			
			// Runs even when ret does not match, so the previous session value is returned.
			top_session = this.topsession;
		}
		return top_session;
	}

	/**
	 * Returns "SUCCESS" or "FAILURE". Only on success does it update topsession and sid, reading
	 * the field topSession with a capital S, unlike getUserSessionKey.
	 */
	public String autoLogin() throws JSONException{
		String strResult = "FAILURE";
		
		StringBuffer sbParams = new StringBuffer();
		sbParams.append("api=com.taobao.client.sys.autologin");
		sbParams.append("&v="+this.v);
		
		long timestamp = System.currentTimeMillis();
		sbParams.append("&t="+timestamp);

		String appsign="";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			//生成一个MD5加密计算摘要
			String sign = this.appkey+this.secret+this.nick;
			// Unlike the other calls, this signature uses nick in place of a timestamp, so
			// getUserSessionKey must have filled nick first.
			appsign = byte2hex(md5.digest(sign.getBytes("utf-8")));	
		}catch(Exception e){
			throw new RuntimeException("sign error !");
		}
		sbParams.append("&data={\"token\":\""+this.token+"\",\"appkey\":\""+this.appkey+"\",\"appsign\":\""+appsign+"\"}");
		sbParams.append("&imei="+this.imei+"&imsi="+this.imsi);
		
		String strRet = MtopLogin.getResult(this.mtopUrl,sbParams.toString());
		if(strRet==null) {
			strResult = "FAILURE";
		}
		else{
			JSONObject ret = new JSONObject(strRet);      
			if(ret.getString("ret").equalsIgnoreCase("[\"SUCCESS::调用成功\"]")) {
				JSONObject data = ret.getJSONObject("data");
				strResult = "SUCCESS";
				
				this.topsession = data.getString("topSession");
				this.sid = data.getString("sid");
			}
			else{
				strResult = "FAILURE";
			}	
		}

		return strResult;
	}
	/**   
	 * 字节数组转16进制字符串   
	 * @param b 字节数组   
	 * @return 16进制字符串   
	 */   
	private static String byte2hex(byte[] b) {   
	    StringBuffer sb =new StringBuffer();   
	    String tmp ="";   
	    for (int n=0; n<b.length; n++) {   
	        // Masking with 0xFF maps a negative byte into 0..255. For example, -1 gives "ff" and
	        // 10 gives "a", which is padded to "0a", so {-1, 10} becomes "FF0A".
	        tmp = Integer.toHexString(b[n] &0XFF);   
	        sb.append((tmp.length()==1)?"0"+tmp:tmp);   
	    }   
	    return sb.toString().toUpperCase();   
	}  
	
	/**
	 * Public entry to the same POST helper; it returns null on an I/O failure.
	 */
	public static  String HttpPost(String url,String body)
	{
		return MtopLogin.getResult(url,body);
	}
	
	/**
	 * Posts data as UTF-8 and returns the response body, or null on an IOException; the finally
	 * block disconnects the connection whether or not the request succeeded.
	 */
	private static String getResult(String url,String data) 
	{	
		HttpURLConnection connection = null;
		String retLine ="";
		
		try {
			connection = (HttpURLConnection)new URL(url).openConnection();
			connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);         
            // This is a static setting, so it applies to every HttpURLConnection in the process,
            // not just this one.
            HttpURLConnection.setFollowRedirects(true);
            connection.connect();
		            
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            
            out.write(data.getBytes("utf-8"));
            out.flush();
            out.close();
		            
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf-8")); 
            
            StringBuffer buffer = new StringBuffer(); 
            String line = "";
            // readLine drops line terminators, so a reply spread over several lines comes back
            // joined into one line.
            while ((line = reader.readLine()) != null) { 
                buffer.append(line); 
            } 
            reader.close(); 
            retLine = buffer.toString();
		} catch (IOException e) {
			retLine = null;
			e.printStackTrace();
		}
		finally{
			if(connection != null){
				connection.disconnect();
			}
		}	
		
		return retLine;
	}
	
	public String getLoginUserNick(){
		return this.nick;
	}
	
	public String getTopsession(){
		return this.topsession;
	}
}
