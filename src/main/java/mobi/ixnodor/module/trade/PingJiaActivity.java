/*
 * Collects a seller rating and comment for one trade and submits them to the Taobao trade-rate
 * API. The Trade comes in as the "trade" extra, and loadData shows its id, its order titles and
 * the buyer nick. The rating spinner lists pingjia_STR, and its selected position indexes
 * pingjia_value, so the two arrays must keep the same length and order. onClick builds the request
 * and hands it to a TaobaoTask, whose callback shows a toast and then either finishes the screen
 * or closes the wait dialog.
 */
package mobi.ixnodor.module.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.api.domain.Order;
import com.taobao.api.domain.Trade;
import com.taobao.api.request.TraderateListAddRequest;
import com.taobao.api.response.TraderateListAddResponse;

import java.util.ArrayList;

import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.tbutil.TaobaoTask;

public class PingJiaActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Labels shown in the spinner; position i pairs with pingjia_value[i].
	 */
	private final static String[] pingjia_STR={"好评","中评","差评"};
	/**
	 * Result values sent to the API; the first spinner entry sends "good" and the third sends
	 * "bad".
	 */
	private final static String[] pingjia_value={"good","neutral","bad"};
	private TextView tv_v_ddh=null;
	private TextView tv_v_sp=null;
	private TextView tv_v_bpmj=null;
	private Spinner sp_hp;
	private EditText et_py=null;
	private Button btn_ok=null;
	private Trade trade=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.pingjia);
		mContext=PingJiaActivity.this;
		Intent intent=this.getIntent();		
		// getExtras() is used without a check, so a Trade must be present under "trade".
		trade=(Trade) intent.getExtras().getSerializable("trade") ;		
		setupveiws();
		loadData(trade);
		
	}
	private void loadData(Trade _trade){
		tv_v_ddh.setText(""+_trade.getTid());
		String str="";
		// Order titles are joined with a trailing newline each; a trade with no orders shows an
		// empty string.
		for(int i=0;i<_trade.getOrders().size();i++){
			Order order=_trade.getOrders().get(i);			
			str+=order.getTitle()+"\n";
		}
		tv_v_sp.setText(str);
		tv_v_bpmj.setText(_trade.getBuyerNick());
	}
	private void setupveiws(){
		tv_v_ddh=(TextView)findViewById(R.id.tv_v_ddh);
		tv_v_sp=(TextView)findViewById(R.id.tv_v_sp);
		sp_hp=(Spinner)findViewById(R.id.sp_hp);
		et_py=(EditText)findViewById(R.id.et_py);
		tv_v_bpmj=(TextView)findViewById(R.id.tv_v_bpmj);
		// The labels are copied in array order, so spinner positions equal array indexes.
		ArrayList<String> list=new ArrayList<String>();
        for(int i=0;i<pingjia_STR.length;i++){
        	list.add(pingjia_STR[i]);
        }
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(PingJiaActivity.this,android.R.layout.simple_spinner_item,list);            
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);        
        sp_hp.setAdapter(adapter);
        sp_hp.setPrompt("选择评价");
		btn_ok=(Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_ok){
			this.showWaitDialog("", "提交评价，与淘宝服务器通讯中...");
	        try {
	        	TraderateListAddRequest  req  = new TraderateListAddRequest ();	            	            
	            req.setTid(trade.getTid()); 
	            // The rating is sent in the seller role and not anonymously.
	            req.setRole("seller");
	            req.setAnony(false);
	            // The selected spinner position picks the value; a spinner with items starts at
	            // position 0, so an untouched choice sends "good".
	            req.setResult(pingjia_value[sp_hp.getSelectedItemPosition()]);
	            // An empty comment field sends an empty string as the content.
	            req.setContent(et_py.getText().toString());
	            // Sent off the UI thread, so the wait dialog shows while the call runs. A call that
	            // throws gives null.
	            new TaobaoTask<TraderateListAddResponse>(req) {
	            	@Override
	            	protected void onPostExecute(TraderateListAddResponse res) {
			            if(res!=null){
			            	if(res.isSuccess()){          	
			            		Toast.makeText(getApplicationContext(), "评价提交成功!", Toast.LENGTH_LONG).show();
	            
			            	}else{
			            		Toast.makeText(getApplicationContext(),res.getSubMsg(), Toast.LENGTH_LONG).show();
			            	}
			            	// The screen closes after any reply, including an error. A failed call keeps it
			            	// open and closes the wait dialog so the user can try again.
			            	finish();
			            }else{
			            	Toast.makeText(getApplicationContext(), "评价提交失败，请重试!", Toast.LENGTH_LONG).show();
			            	sendCloseWaitDialogMessage();
			            }
	            	}
	            }.execute();
	        } catch (Exception e) {
	        	Toast.makeText(getApplicationContext(), "评价提交失败，请重试!", Toast.LENGTH_LONG).show();
	        	this.sendCloseWaitDialogMessage();
	        }
		}
	}
}
