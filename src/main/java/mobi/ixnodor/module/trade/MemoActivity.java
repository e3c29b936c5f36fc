/*
 * Lets the seller edit the memo text and memo flag of one trade, then sends both to the Taobao
 * memo-update API. onCreate reads the Trade from the "trade" extra, setupveiws binds the views and
 * the button listener, and loadData fills them; setupveiws must run first because loadData writes
 * into the bound views. On click, the text of et_bz and the tag of the checked radio button form
 * the request, which runs in a TaobaoTask. Its onPostExecute shows a toast and then either
 * finishes the screen or closes the wait dialog.
 */
package mobi.ixnodor.module.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.api.domain.Order;
import com.taobao.api.domain.Trade;
import com.taobao.api.request.TradeMemoUpdateRequest;
import com.taobao.api.response.TradeMemoUpdateResponse;

import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.tbutil.TaobaoTask;

public class MemoActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_v_ddh=null;
	private TextView tv_v_sp=null;
	private TextView tv_v_mjly=null;
	private EditText et_bz=null;
	private Button btn_ok=null;
	/**
	 * Trade received from the launching screen; loadData and onClick both read it, so onCreate
	 * must set it before either runs.
	 */
	private Trade trade=null;
	/**
	 * Each radio button carries its flag number as a string tag, for example tag "3" for flag 3,
	 * and the flag is both shown and read back through these tags.
	 */
	private RadioGroup rg_memo_flag=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.memo);
		mContext=MemoActivity.this;
		Intent intent=this.getIntent();
		// getExtras() is used without a check, so this screen needs an extras bundle holding a
		// Trade under "trade".
		trade=(Trade) intent.getExtras().getSerializable("trade");
		setupveiws();
		loadData(trade);
		
		
	}
	private void loadData(Trade _trade){
		tv_v_ddh.setText(""+_trade.getTid());
		String str="";
		// Joins every order title, each followed by a newline; two orders titled A and B give
		// "A\nB\n".
		for(int i=0;i<_trade.getOrders().size();i++){
			Order order=_trade.getOrders().get(i);			
			str+=order.getTitle()+"\n";
		}
		long flag=_trade.getSellerFlag();
		// The flag is matched to a button by tag, so flag 2 finds the button tagged "2"; a flag
		// with no such button finds null and leaves the group as it is.
		RadioButton rb=(RadioButton) rg_memo_flag.findViewWithTag(flag+"");        		              
		if(rb!=null){
			rb.setChecked(true);               				
		}
		tv_v_sp.setText(str);
		tv_v_mjly.setText(_trade.getBuyerMessage());
		et_bz.setText(trade.getSellerMemo());
	}
	private void setupveiws(){
		tv_v_ddh=(TextView)findViewById(R.id.tv_v_ddh);
		tv_v_sp=(TextView)findViewById(R.id.tv_v_sp);
		tv_v_mjly=(TextView)findViewById(R.id.tv_v_mjly);
		rg_memo_flag=(RadioGroup)findViewById(R.id.rg_memo_flag);
		et_bz=(EditText)findViewById(R.id.et_bz);		
		btn_ok=(Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_ok){
			// The wait dialog opens before the request is built, and each failure path below
			// closes it again with sendCloseWaitDialogMessage.
			this.showWaitDialog("", "提交备注，与淘宝服务器通讯中...");
	        try {
	            TradeMemoUpdateRequest req = new TradeMemoUpdateRequest();	            	            
	            req.setTid(trade.getTid());  
	            req.setReset(false);
	            req.setMemo(et_bz.getText().toString());
	            // getCheckedRadioButtonId returns -1 when no button is checked, so id>0 means a
	            // choice exists; otherwise the flag sent stays 0.
	            int id=rg_memo_flag.getCheckedRadioButtonId();
	            long flag=0L;	            
	            if(id>0){
	            	RadioButton rb=(RadioButton) rg_memo_flag.findViewById(id);
	            	// The tag string is parsed back into the number, so a button tagged "4" sends
	            	// flag 4; a tag that is not a number throws and lands in the catch below.
	            	flag=Long.parseLong(rb.getTag().toString());
	            }
	            req.setFlag(flag);         	           
	            // Sent off the UI thread, so the wait dialog shows while the call runs. A call that
	            // throws gives null.
	            new TaobaoTask<TradeMemoUpdateResponse>(req) {
	            	@Override
	            	protected void onPostExecute(TradeMemoUpdateResponse res) {
			            if(res!=null){
			            	if(res.isSuccess()){          	
			            		Toast.makeText(getApplicationContext(), "提交备注信息成功!", Toast.LENGTH_LONG).show();
	            		
			            	}else{
			            		Toast.makeText(getApplicationContext(),res.getSubMsg(), Toast.LENGTH_LONG).show();
			            	}
			            	// The screen closes after any reply, whether success or error message. A failed
			            	// call keeps it open and closes the wait dialog so the user can resubmit.
			            	finish();
			            }else{
			            	Toast.makeText(getApplicationContext(), "提交备注信息失败,请重试!", Toast.LENGTH_LONG).show();
			            	sendCloseWaitDialogMessage();
			            }
	            	}
	            }.execute();
	        } catch (Exception e) {
	        	Toast.makeText(getApplicationContext(), "提交备注信息失败，请重试!", Toast.LENGTH_LONG).show();
	        	this.sendCloseWaitDialogMessage();
	        }
		}
	}
}
