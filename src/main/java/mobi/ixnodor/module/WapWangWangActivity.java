/*
 * Shows a fixed chat web page in a WebView beneath a custom title bar. The title bar's back button
 * closes the activity.
 */
package mobi.ixnodor.module;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;

public class WapWangWangActivity extends BaseActivity implements View.OnClickListener {

	private static String MTAOBAO_URL = "http://wangwang.wap.taobao.com/advancedww/ad_ww_lately_contacts.htm?idx=icon&sid=YOUR_SESSION_ID&v=0";
	private WebView mWebView = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and its layout set after it, or
		// the window rejects the feature.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.wapwangwang);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);
		
		mWebView = (WebView) findViewById(R.id.wv1);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		final TextView tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		tv_titlebar.setText("阿里旺旺");
		
		final Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		
		try {
			// The load starts before the WebViewClient is installed. Links followed later stay in
			// this view, because shouldOverrideUrlLoading loads them here and returns true.
			mWebView.loadUrl(MTAOBAO_URL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        mWebView.setWebViewClient(new WebViewClient() {
    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    			view.loadUrl(url);
    			return true;
    		}
    	});
	}

	

	@Override
	public void onClick(final View v) {
		// Only the back button is handled; any other id falls through.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default: 
			break;
		}
	}
}
