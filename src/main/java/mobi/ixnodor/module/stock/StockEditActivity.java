/*
 * Edits the stock quantity of one listed item, either as a single total or per SKU. onCreate reads
 * the Item passed as the "item" intent extra, shows its title, outer id and quantity at once, and
 * starts GetItemFullInfoTask to load the full item with its SKUs and property names. The task's
 * result sets edittype (1 for no SKUs, 2 for SKUs), fills the SKU list and reveals the save
 * button. Saving runs the update calls on a worker thread, which posts one message back to
 * handleMessage; that shows the outcome and closes the activity with RESULT_OK or RESULT_CANCELED.
 */
package mobi.ixnodor.module.stock;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.api.ApiException;
import com.taobao.api.domain.Item;
import com.taobao.api.domain.Sku;
import com.taobao.api.request.ItemGetRequest;
import com.taobao.api.request.ItemQuantityUpdateRequest;
import com.taobao.api.response.ItemGetResponse;
import com.taobao.api.response.ItemQuantityUpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.tbutil.TaobaoHttp;
import mobi.ixnodor.tbutil.TopUtil;

public class StockEditActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext = null;
	private TextView tv_v_title=null;
	private TextView tv_v_outer_id=null;
	private EditText et_num=null;

	private Button[] mButtons = null;	
	
	private Item item = null;

	private LinearLayout ll_skus=null;
	private ProgressBar pb_progress=null;
	private ListView lv_skus = null;	// sku列表
	private List<Sku> mSkuArray = null;		// 商品SKU
	/**
	 * One map per SKU with properties, num, sku_id and srcnum; the list backs the SKU adapter and
	 * is what the save step reads back.
	 */
	private List<Map<String, Object>> listveiwDatalist = new ArrayList<Map<String, Object>>();
	/**
	 * Property lookup filled from the loaded item and used to turn each SKU's property string into
	 * readable text.
	 */
	private Hashtable<String, String> ht_props_name = new Hashtable<String, String>();
	private StockSimpleAdapter adapter=null;
	
	/**
	 * Stays 0 until the item loads, is 1 when it has no SKUs and 2 when it has SKUs; while it is
	 * 0, onClick sends nothing and reports a failure.
	 */
	private int edittype=0;
	private final int MSG_UPDATE_QUANTITY_OK = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.stockedit);
		mContext = this;
		
		Intent i = getIntent();		
		// The extras must carry a serializable Item under "item"; its fields are shown before the
		// full fetch completes.
		item = (Item) i.getExtras().getSerializable("item");
		pb_progress=(ProgressBar)findViewById(R.id.pb_progress);
		setupveiws();
		loadData(item);
	}
	
	private void loadData(Item item){
		pb_progress.setVisibility(View.VISIBLE);
		// The id is passed as a string and parsed back in doInBackground; the fields below are
		// filled at once from the passed Item and partly refreshed when the task finishes.
		new GetItemFullInfoTask().execute(""+item.getNumIid());
		tv_v_title.setText(Html.fromHtml(item.getTitle()));		
		tv_v_outer_id.setText(item.getOuterId());
		et_num.setText(""+item.getNum());
	}
	
	private void setupveiws() {
		tv_v_title=(TextView)findViewById(R.id.tv_v_title);
		tv_v_outer_id=(TextView)findViewById(R.id.tv_v_outer_id);	
		et_num=(EditText)findViewById(R.id.et_num);
		ll_skus=(LinearLayout) findViewById(R.id.ll_skus);	
		lv_skus = (ListView) findViewById(R.id.lv_skus);
		LinearLayout radioGroup = (LinearLayout) findViewById(R.id.main_radio);
		// Only one button, found by the tag radio_button0 inside main_radio, gets this activity as
		// its click listener.
		mButtons = new Button[1];	
		for (int i = 0; i < mButtons.length; i++) {
			String temp = "radio_button" + i;
			mButtons[i] = (Button) radioGroup.findViewWithTag(temp);
			mButtons[i].setOnClickListener(this);
		}		
	}	
	
	/**
	 * Returns true only when a response arrived and reports success; an ApiException is printed
	 * and yields false.
	 */
	private boolean DoItemQuantityUpdate(Long NumIid,Long num){
		boolean Result=false;
		ItemQuantityUpdateRequest request = new ItemQuantityUpdateRequest();
		request.setNumIid(NumIid);
		request.setType(1L);
		request.setQuantity(num);
		ItemQuantityUpdateResponse res = null;
		try {
			res = TaobaoHttp.getResponseWithKey(request);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		
		if (res!=null && res.isSuccess()) Result=true;		
		return Result;
	}
	
	/**
	 * Same as DoItemQuantityUpdate, but scoped to one SKU through its sku id.
	 */
	private boolean DoItemSkuQuantityUpdate(Long NumIid,Long sku_id,Long num){
		boolean Result=false;
		ItemQuantityUpdateRequest request = new ItemQuantityUpdateRequest();
		request.setNumIid(NumIid);
		request.setType(1L);
		request.setSkuId(sku_id);
		request.setQuantity(num);
		ItemQuantityUpdateResponse res = null;
		try {
			res = TaobaoHttp.getResponseWithKey(request);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		
		if (res!=null && res.isSuccess()) Result=true;
		
		return Result;
	}
	
	public void onClick(View v) {
		// Saving starts only from the btn_kc view; the work runs on a new thread because the
		// update calls block on the network.
		if(v.getId()==R.id.btn_kc){
			showWaitDialog("更新库存信息", "与淘宝服务器通讯中,请稍后...");
			new Thread() {
				public void run() {
					boolean Result=false;
					try {
						if (edittype==1){//没有SKU
							// A blank or non-numeric entry in et_num throws NumberFormatException,
							// which is caught below.
							Result=DoItemQuantityUpdate(item.getNumIid(),Long.parseLong(et_num.getText().toString()));
						}
						else if (edittype==2){
							Result=true;
							int len = listveiwDatalist.size();
							for (int ii=0;ii<len;ii++){
								Map<String, Object> sku_map = listveiwDatalist.get(ii);
							
								long sku_id=(Long) sku_map.get("sku_id");		
								// num is read through toString, so any value stored for that row is
								// accepted.
								long num=Long.parseLong(sku_map.get("num").toString());
								long srcnum=(Long) sku_map.get("srcnum");
								// Only SKUs whose count differs from the loaded value are sent. Result
								// stays true only if every SKU sent was updated, and when nothing
								// changed.
								if (num!=srcnum){
									// The update call is evaluated before Result, so after one
									// failed SKU the remaining changed SKUs are still sent; e.g.
									// rows with num/srcnum of 5/5, 3/4 and 0/2 send two calls.
									Result=DoItemSkuQuantityUpdate(item.getNumIid(),sku_id,num) && Result;
								}
							}
						}
					} catch (NumberFormatException e) {
						// A blank or non-numeric quantity sends nothing more and is reported as a failure.
						Result=false;
					}
					
					// 发送消息给UI线程更新商品UI
					Message message = Message.obtain();
					message.what = MSG_UPDATE_QUANTITY_OK;
					// Result is boxed into a Boolean, which handleMessage unboxes.
					message.obj = Result;
					StockEditActivity.this.sendMessage(message);
				}
			}.start();	
		}	
	}
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The wait dialog opened in onClick is closed whatever message arrives.
		sendCloseWaitDialogMessage();
		if (msg.what == MSG_UPDATE_QUANTITY_OK) {
			boolean Result=(Boolean) msg.obj;
			if (Result)
				Toast.makeText(getApplicationContext(), "更新库存数量成功", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(getApplicationContext(), "更新库存数量失败", Toast.LENGTH_LONG).show();
			// The activity always closes after a save attempt; the caller gets RESULT_OK only when
			// Result was true.
			this.exit(Result ? RESULT_OK:RESULT_CANCELED);
		}
		
	}
			
	/**
	 * 根据SKU获取相关的属性
	 * 
	 * @param mArrData
	 */
	private void refreshViews(List<Sku> mArrData) {
		// The list is cleared first, so a null SKU list leaves it empty rather than keeping stale
		// rows.
		listveiwDatalist.clear();
		if (mArrData == null)
			return;
		
    	for (int i=0; i<mArrData.size(); i++){
    		Sku sku=mArrData.get(i);
        		
    		HashMap<String, Object> sku_map = new HashMap<String, Object>();
    		
    		// Relies on ht_props_name having been filled from the item's property names before
    		// this is called.
    		sku_map.put("properties", TopUtil.getPropsName(ht_props_name,sku.getProperties()));
    		sku_map.put("num", sku.getQuantity());    		
     		
    		sku_map.put("sku_id", sku.getSkuId());
    		// srcnum keeps the loaded quantity so onClick can skip SKUs whose num was not changed.
    		sku_map.put("srcnum", sku.getQuantity());
    		    	  
    		listveiwDatalist.add(sku_map);
    	}
    }
	
	private class GetItemFullInfoTask extends AsyncTask<String, Integer, ItemGetResponse> {

		@Override
		protected ItemGetResponse doInBackground(String... params) {
			ItemGetResponse res = null;
			try {
				ItemGetRequest req = new ItemGetRequest();
		    	// Requests the SKUs together with the property name and alias fields, which feed
		    	// ht_props_name.
		    	req.setFields("num_iid,title,pic_url,num,outer_id,sku,props_name,property_alias,props");				
				long numIid = Long.parseLong(params[0]);
				req.setNumIid(numIid);
				
				res = TaobaoHttp.getResponseWithKey(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(ItemGetResponse result) {
			super.onPostExecute(result);
			pb_progress.setVisibility(View.INVISIBLE);

			if (result != null) {
				if (result.isSuccess()) {
					// Starts in the no-SKU mode and is raised to 2 below when the item has SKUs.
					edittype=1;
					tv_v_outer_id.setText(result.getItem().getOuterId());					
				    // Filled before refreshViews so the SKU property strings can be looked up.
				    TopUtil.getPropsNameList(result.getItem().getPropsName(),result.getItem().getPropertyAlias(),ht_props_name);				
					
					// The save button becomes visible only after a successful load.
					mButtons[0].setVisibility(View.VISIBLE);
					mSkuArray=result.getItem().getSkus();       		
					
					if (mSkuArray != null && mSkuArray.size()>0) {
						edittype=2;
				        // Each row shows properties in tv_v_sx and num in et_sl.
				        String[] from = new String[]{"properties","num"};        
				        refreshViews(mSkuArray);
				        
				        adapter=new StockSimpleAdapter(mContext, listveiwDatalist, R.xml.itemstockedit, 
											  from, new int[] {R.id.tv_v_sx, R.id.et_sl});		   
						lv_skus.setAdapter(adapter);	
						
						int totalHeight=0;		        
						
						int len=adapter.getCount();
						
						// Each row is built and measured at unspecified size to sum row heights
						// plus dividers; e.g. three 60px rows with a 1px divider give 183, and the
						// container is set to 183 + 30 = 213 so it is tall enough for every row.
						for(int ii=0;ii<len;ii++){	
							View listItem = adapter.getView(ii, null, lv_skus);
		            		listItem.measure(0, 0);
		            		int list_child_item_height=listItem.getMeasuredHeight()+lv_skus.getDividerHeight();
		                	totalHeight+=list_child_item_height;
		                }
	
			            if( (mSkuArray!=null &&mSkuArray.size()>0) ) {    
			                // The cast requires ll_skus to sit inside a RelativeLayout.
			                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_skus.getLayoutParams();
			                lp.height = totalHeight + 30;
			         
			                ll_skus.setLayoutParams(lp);                
			            } 		            
					}
					else{
						// Only an item without SKUs gets the single quantity field enabled.
						et_num.setEnabled(true);
					}	
				} 
				else {
					Toast.makeText(getApplicationContext(), result.getSubMsg(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "获取库存信息失败:", Toast.LENGTH_LONG).show();				
			}
		}
	}

}
