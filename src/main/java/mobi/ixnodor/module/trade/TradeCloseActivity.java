/*
 * Closes one trade through the Taobao trade-close API with a reason text. The Trade arrives as the
 * "trade" extra, and only its id is displayed. A spinner of preset reasons copies the chosen
 * reason into et_gbyy, which the user may still edit, and onClick sends whatever et_gbyy holds at
 * that moment. The request runs in a TaobaoTask whose callback reports the result and then
 * finishes the screen or closes the wait dialog.
 */
package mobi.ixnodor.module.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.api.domain.Trade;
import com.taobao.api.request.TradeCloseRequest;
import com.taobao.api.response.TradeCloseResponse;

import java.util.ArrayList;

import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.tbutil.TaobaoTask;

public class TradeCloseActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Preset close reasons; the spinner position indexes this array directly, so list order and
	 * array order must match.
	 */
	private final static String[] JYGB_STR={"联系不到买家","买家不想买了","买家已经通过银行汇款","买家已经通过网上银行直接付款","已同城见面交易","暂时缺货","其他原因"};
	private TextView tv_v_ddh=null;
	private EditText et_gbyy=null;
	private Button btn_ok=null;
	private Spinner sp_gbyy;
	private Trade trade=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.tradeclose);
		mContext=TradeCloseActivity.this;
		Intent intent=this.getIntent();		
		// getExtras() is used without a check, so a Trade must be present under "trade".
		trade=(Trade) intent.getExtras().getSerializable("trade") ;		
		setupveiws();	
		loadData(trade);		
	}
	private void loadData(Trade trade){
		tv_v_ddh.setText(""+trade.getTid());		
	}
	private void setupveiws(){
		tv_v_ddh=(TextView)findViewById(R.id.tv_v_ddh);
		et_gbyy=(EditText)findViewById(R.id.et_gbyy);		
		btn_ok=(Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		sp_gbyy=(Spinner)findViewById(R.id.sp_gbyy);
		// The reasons are copied in array order, so the position passed to onItemSelected maps
		// straight back to JYGB_STR.
		ArrayList<String> list=new ArrayList<String>();
        for(int i=0;i<JYGB_STR.length;i++){
        	list.add(JYGB_STR[i]);
        }
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(TradeCloseActivity.this,android.R.layout.simple_spinner_item,list);            
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);        
        sp_gbyy.setAdapter(adapter);
        sp_gbyy.setPrompt("选择交易关闭原因");
       
        // Choosing an entry overwrites any text already typed into et_gbyy with that preset
        // reason.
        sp_gbyy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				et_gbyy.setText(JYGB_STR[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_ok){
			this.showWaitDialog("", "关闭交易，与淘宝服务器通讯中...");
	        try {
	            TradeCloseRequest req = new TradeCloseRequest();	            	            
	            req.setTid(trade.getTid());                             	            
	            // The reason comes from the text field and not from the spinner, so edits made
	            // after picking a preset are sent as typed, and an empty field sends an empty
	            // reason.
	            req.setCloseReason(et_gbyy.getText().toString());
	            // Sent off the UI thread, so the wait dialog shows while the call runs. A call that
	            // throws gives null.
	            new TaobaoTask<TradeCloseResponse>(req) {
	            	@Override
	            	protected void onPostExecute(TradeCloseResponse res) {
			            if(res!=null){
			            	if(res.isSuccess()){          	
			            		Toast.makeText(getApplicationContext(), "交易关闭成功!", Toast.LENGTH_LONG).show();
	            		
			            	}else{
			            		// For an error reply this toast shows getMsg from the response.
			            		Toast.makeText(getApplicationContext(),res.getMsg(), Toast.LENGTH_LONG).show();
			            	}
			            	// The screen closes after any reply. A failed call keeps it open and closes
			            	// the wait dialog for a retry.
			            	finish();
			            }else{
			            	Toast.makeText(getApplicationContext(), "交易关闭失败，请重试!", Toast.LENGTH_LONG).show();
			            	sendCloseWaitDialogMessage();
			            }
	            	}
	            }.execute();
	        } catch (Exception e) {
	        	Toast.makeText(getApplicationContext(), "交易关闭失败，请重试!", Toast.LENGTH_LONG).show();
	        	this.sendCloseWaitDialogMessage();
	        }
		}
	}
}
