/*
 * Shows a login page in a WebView and hands its address back to the caller. The launching screen
 * must put LOGIN_URL in the intent extras, and onCreate loads it with JavaScript and zoom controls
 * enabled. Each finished page is checked for a top_session query parameter. Back returns RESULT_OK
 * with the URL unless the first load threw; in debug mode it also stores the captured session in
 * the application.
 */
package mobi.ixnodor.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import mobi.ixnodor.MBaoApplication;
import mobi.ixnodor.R;

public class LoginActivity extends BaseActivity{
	 
	private String top_session = "";
	private WebView mWebView = null;
	private boolean hasError = false;
	private String loginurl ="";
	
	@Override
	protected void onBackBtnClick(View v) {		
		//登录页加载没有出错时，点击返回按钮就手工的组织一个 RESULT_OK返回结果				
		if(!hasError){
			Intent intent = new Intent();
			Bundle bdResult = new Bundle();	
			bdResult.putString("LOGIN_URL", loginurl);
			
			if(MBaoApplication.DEBUG_MODE){
				MBaoApplication.setUserSessionKey(top_session);
			}
			
			intent.putExtras(bdResult);	
			
			setResult(Activity.RESULT_OK, intent);				
		}
		
		this.finish();//退出
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView_CustomTitle(R.layout.login);
		
		Intent intent = this.getIntent();
		Bundle bd = intent.getExtras();
		// Throws if the starting intent carries no extras.
		loginurl = bd.getString("LOGIN_URL");
		
		mWebView=(WebView) findViewById(R.id.wv1);
		mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
		try{
			mWebView.loadUrl(loginurl);			
		}
		catch(Exception e){
			hasError = true;//网络连接不成功
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "访问淘宝平台失败，请检查您的网络是否开启!", Toast.LENGTH_LONG).show();
		}		
		  
		mWebView.setWebViewClient(new WebViewClient() {  
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	            // Loading the URL in the same view and returning true keeps each navigation inside
	            // this WebView.
	            view.loadUrl(url);  
	            return true;  
	        }  
	  
	        @Override  
	        public void onPageFinished(WebView view, String url) {	        	  
	            String top_session = Uri.parse(url).getQueryParameter("top_session");  
	            // A page without the parameter keeps the last value; for example, a page with
	            // top_session=abc stores "abc", and a later page without it leaves "abc".
	            if (top_session != null) {  
	            	LoginActivity.this.top_session = top_session;
	            }  
	        }  
	    });  
	}
}
