/*
 * Shows any page in a WebView, taking its address and title from the url and title extras of the
 * starting intent.
 */
package mobi.ixnodor.module;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;

public class WebBrowserActivity extends BaseActivity {

	private WebView mWebView = null;
	/**
	 * This value is overwritten in onCreate by the url extra.
	 */
	private String myurl = "http://seller-app.example/sellerhelper/help.htm?android";
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.webview);
		final Intent intent = getIntent();
		// The intent must carry extras, since both values are read from them with no fallback.
		final Bundle bdResult = intent.getExtras();
		myurl = bdResult.getString("url");
		final String title = bdResult.getString("title");
		setCustomTitle(title);
		
		mWebView = (WebView) findViewById(R.id.wv1);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		try {
			mWebView.loadUrl(myurl);
		} catch (Exception e) {
			// If loadUrl throws, a network notice is shown instead.
			Toast.makeText(getApplicationContext(), "访问摩宝服务器失败，请检查您的网络是否开启!", Toast.LENGTH_LONG).show();
		}
		
        mWebView.setWebViewClient(new WebViewClient() {
    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    			// Returning true after loading keeps link navigation inside this view.
    			view.loadUrl(url);
    			return true;
    		}
    	});
	}
}
