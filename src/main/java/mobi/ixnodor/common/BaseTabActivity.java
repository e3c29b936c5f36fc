/*
 * Tab-host screen that builds the same custom title bar as BaseActivity. Back closes the screen by
 * default, an optional function button calls an overridable hook, and errors, pause and resume are
 * reported to MobclickAgent. It keeps no field for the function button or the title view, and it
 * has no wait dialog or message handler.
 */
package mobi.ixnodor.common;

import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import mobi.ixnodor.R;

public class BaseTabActivity extends TabActivity {
	
	protected Context mContext = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		this.mContext = this;
	}
	
	protected void onBackBtnClick(View v){
		
		this.finish();
	}
	
	protected void onFuncBtnClick(View v){
		
	}
	
	protected void setContentView_CustomTitle(int layoutResID) {
		setContentView_CustomTitle(layoutResID,"");
	}
	
	/**
	 * Delegates first so the title bar layout exists before the back button's caption is changed.
	 */
	protected void setContentView_CustomTitle(int layoutResID,String btnfuncCaption,String btnBackCaption) {
		setContentView_CustomTitle(layoutResID,btnfuncCaption);
		Button btnBack = (Button)findViewById(R.id.btn_back);
		btnBack.setText(btnBackCaption);
	}
	
	protected void setContentView_CustomTitle(int layoutResID,String btnfuncCaption) {
		// Must come before setContentView; the title layout can only be installed after the
		// content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
				
		setContentView(layoutResID);
				
		// 然后添加自定义titlebar 布局文件。它将填充到说明为custom title区域。也就是顶部的先报栏位置
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		
		TextView tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
				
		tv_titlebar.setText(getTitle());
				
		//为ID为 btn_back 的button添加点击事件，“返回按钮点击事件”
		Button btnBack = (Button)findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackBtnClick(v);				
			}
		});
		
		Button btnFunc = (Button)findViewById(R.id.btn_func);
		// An empty caption hides the function button and any other caption shows it with that
		// text; a null caption throws.
		if(!btnfuncCaption.equalsIgnoreCase("")) {
			btnFunc.setText(btnfuncCaption);
			btnFunc.setVisibility(View.VISIBLE);			
		}
		else {
			btnFunc.setVisibility(View.GONE);
		}
		btnFunc.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				onFuncBtnClick(v);				
			}
		});
		
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
