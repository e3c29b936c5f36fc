/*
 * Shows a page of rows that are found by tag under otherinfo_items, and routes every row to
 * onClick. onClick picks, by view id, between two in-app browser pages and the chat page.
 */
package mobi.ixnodor.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Number of rows looked up. The tags relativeLayoutItem0 through relativeLayoutItem2 must all
	 * exist under otherinfo_items, or setting the listener on a null result throws.
	 */
	private int ITEM_NUM = 3;
	
	private RelativeLayout[] relativeLayoutList = null;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		setupviews();
	}

	private void setupviews() {
        
        relativeLayoutList = new RelativeLayout[4];
        
    	RelativeLayout otherinfo_items = (RelativeLayout) findViewById(R.id.otherinfo_items);
    	String temp;
    	for (int index = 0; index < ITEM_NUM; index ++) {
    		temp = "relativeLayoutItem" + index;
    		relativeLayoutList[index] = (RelativeLayout) otherinfo_items.findViewWithTag(temp);
    		relativeLayoutList[index].setOnClickListener(this);
    	}
	}

	@Override
	public void onClick(final View v) {
		
		final Intent intent = new Intent();
		
		// Dispatch uses the row's id, not its tag, so a tagged row does something only if it also
		// carries one of these ids.
		switch (v.getId()) {
		case R.id.otherinfo_mb:
			// The browser rows supply both the url and title extras, which WebBrowserActivity
			// reads with no default.
			intent.putExtra("url", "http://seller-app.example/");
			intent.putExtra("title", "摩宝官网");
			intent.setClass(MoreActivity.this, WebBrowserActivity.class);
			startActivity(intent);
			break;
		case R.id.otherinfo_ww:
			Intent intent0 = new Intent(mContext, WapWangWangActivity.class);
			mContext.startActivity(intent0);
			break;
		case R.id.otherinfo_bz:
			intent.putExtra("url", "http://seller-app.example/sellerhelper/help.htm?android");
			intent.putExtra("title", "使用说明");
			intent.setClass(MoreActivity.this, WebBrowserActivity.class);
			startActivity(intent);
			break;
		default: 
			break;
		}
	}
}
