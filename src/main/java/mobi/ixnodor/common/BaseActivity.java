/*
 * Base screen that adds a custom title bar with back and function buttons, a progress dialog, and
 * a message handler on the main thread. Subclasses call setContentView_CustomTitle from onCreate
 * after super.onCreate. They then override onBackBtnClick, onFuncBtnClick and handleMessage as
 * hooks. Background work posts through sendMessage or sendCloseWaitDialogMessage; the handler
 * dismisses the dialog for code 0 and passes any other message to handleMessage. Errors, pause and
 * resume are reported to MobclickAgent.
 */
package mobi.ixnodor.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import mobi.ixnodor.R;

public class BaseActivity extends Activity {
	protected Context mContext = null;
	
	private ProgressDialog waitDialog = null;	
	private UIMessageHandler uimsgHandler = null;
	
	private TextView tv_titlebar =null;
	
	/**
	 * Stays null until setContentView_CustomTitle runs, so getFuncButton and setFuncButtonText
	 * must only be used after that call.
	 */
	Button btnFunc = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		this.mContext = this;
		// Created here, on the main thread, so messages are handled on that thread; calling
		// sendMessage before onCreate would hit a null handler.
		uimsgHandler = new UIMessageHandler();//UI消息 处理 
		waitDialog = new ProgressDialog(this);
	}
	
	/**
	 * By default back only closes the screen and sets no result.
	 */
	protected void onBackBtnClick(View v){
		
		this.finish();
	}
	
	protected void onFuncBtnClick(View v){
		
	}
	
	protected Button getFuncButton(){
		return btnFunc;
	}
	
	protected void setFuncButtonText(String text){
		btnFunc.setText(text);
	}
	
	protected void exit(int resultCode, Intent in) {
		this.setResult(resultCode, in);
		this.finish();
	}
	
	/**
	 * Finishes with an empty Intent rather than null, so the caller gets an Intent object as
	 * result data.
	 */
	protected void exit(int resultCode) {
		Intent intent = new Intent();
		this.setResult(resultCode, intent);
		this.finish();
	}
	
	protected void setContentView_CustomTitle(int layoutResID) {
		setContentView_CustomTitle(layoutResID,"");
	}
	
	/**
	 * Needs tv_titlebar, which only setContentView_CustomTitle assigns; the bar shows getTitle()
	 * after setTitle has stored the new text.
	 */
	protected void setCustomTitle(String titleString) {
		setTitle(titleString);
		tv_titlebar.setText(getTitle());				
	}
	/**
	 * Runs the two-argument setup first so the title bar exists before the back button inside it
	 * is looked up.
	 */
	protected void setContentView_CustomTitle(int layoutResID,String btnfuncCaption,String btnBackCaption) {
		setContentView_CustomTitle(layoutResID,btnfuncCaption);
		Button btnBack = (Button)findViewById(R.id.btn_back);
		btnBack.setText(btnBackCaption);
	}
	
	/**
	 * The custom title feature must be requested before setContentView and the title layout
	 * installed after it; requesting the feature after the content is set makes the platform
	 * throw.
	 */
	protected void setContentView_CustomTitle(int layoutResID,String btnfuncCaption) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
				
		setContentView(layoutResID);
				
		// 然后添加自定义titlebar 布局文件。它将填充到说明为custom title区域。也就是顶部的先报栏位置
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
				
		tv_titlebar.setText(getTitle());
				
		//为ID为 btn_back 的button添加点击事件，“返回按钮点击事件”
		Button btnBack = (Button)findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackBtnClick(v);				
			}
		});
		
		btnFunc = (Button)findViewById(R.id.btn_func);
		// An empty caption hides the button, and any other caption, such as "Save", shows it with
		// that text; a null caption throws here.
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
	//******以下是消息处理机制，专门处理UI消息，在消息中显示进度条*****************************/
	class UIMessageHandler extends Handler {
		public UIMessageHandler() {
			
		}
		public void handleMessage(Message msg) {			
			// Code 0 is reserved for closing the wait dialog, so subclass messages must use other
			// what values.
			if(msg.what==0){
				waitDialog.dismiss();
			}
			else{
				BaseActivity.this.handleMessage(msg);
			}
		}		
	}
	
	/**
	 * Queues the message for the main thread, where codes other than 0 reach handleMessage.
	 */
	protected void sendMessage(Message message) {
		uimsgHandler.sendMessage(message);
	}
	
	protected void sendCloseWaitDialogMessage() {
		Message msg = new Message();
		msg.what = 0;//该消息关闭进度条
		uimsgHandler.sendMessage(msg);
	}
	
	protected void handleMessage(Message msg) {
		//what为0 表示关闭进度条
	}	

	
	protected void showWaitDialog(CharSequence title, CharSequence message) {
		showWaitDialog(title,message,true,true);
	}
	
	/**
	 * Replaces waitDialog with the newly shown dialog, so a later code 0 message dismisses the
	 * most recent one.
	 */
	protected void showWaitDialog(CharSequence title, CharSequence message,boolean indeterminate,boolean cancelable) {		
		waitDialog = ProgressDialog.show(this, title,message,indeterminate,cancelable);
	}
	//******以上是UI消息处理机制，专门在消息中显示进度条*****************************/	
}
