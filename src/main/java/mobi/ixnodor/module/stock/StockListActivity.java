/*
 * Shows on-sale items forty per page, lets the user page back and forth, and opens a tapped item
 * for stock editing. getStockData starts a GetItemsInfoTask, which fetches one page through
 * TaobaoHttp in the background. Its onPostExecute turns the returned items into row maps, binds
 * them to the list and calls setPageInfo to record the page count. currPageNo is written by the
 * background task only when a page comes back with items, and m_PageCount only after a successful
 * response, so IncPageNo and DecPageNo work from the last page that loaded. Tapping a row launches
 * StockEditActivity with request code 99, and a RESULT_OK return reloads the current page.
 */
package mobi.ixnodor.module.stock;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.api.domain.Item;
import com.taobao.api.request.ItemsOnsaleGetRequest;
import com.taobao.api.response.ItemsOnsaleGetResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.tbutil.TaobaoHttp;

public class StockListActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * PAGESIZE is both the size sent with each request and the divisor in setPageInfo, so the page
	 * count always matches what is fetched.
	 */
	private final long PAGESIZE = 40;//一页显示的宝贝的记录数	
	/**
	 * Zero until the first page loads; it is set on the background thread in doInBackground and
	 * read on the UI thread by the paging buttons and onActivityResult.
	 */
	private Long currPageNo = 0L;
	/**
	 * Stays 0 until a successful response arrives, so IncPageNo falls back to page 1 before then.
	 */
	private long m_PageCount;//总页数
	
	private List<Map<String,Object>> itemlist = new ArrayList<Map<String,Object>>();
	private TextView tv_userinfo = null;
	private Button[] mRadioButtons;
	private ListView lv_itemlist=null;
	private ProgressBar pb_progress=null;
	/**
	 * Holds the same list the rows are built from, so a row's position indexes the Item handed to
	 * the editor.
	 */
	private List<Item> mItemArray = null;
	
    /**
     * Returns the next page number, capped at m_PageCount and never below 1. It does not change
     * currPageNo, which only moves once a request comes back with items.
     */
    public Long IncPageNo()
    {
    	Long n = currPageNo+1;
    	if(n>m_PageCount)
    		n=m_PageCount;
    	if(n<=0)
    		n=1L;
    	return n;
    }
    /**
     * Returns the previous page, never below 1, so pressing back on page 1 requests page 1 again.
     */
    public Long DecPageNo()
    {
    	Long n = currPageNo-1;
    	if(n<=0)
    		n=1L;
    	return n;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView_CustomTitle(R.layout.stocklist);  
        pb_progress=(ProgressBar) findViewById(R.id.pb_progress);
        tv_userinfo = (TextView)findViewById(R.id.tv_userinfo);
        initRadios();
        lv_itemlist = (ListView) this.findViewById(R.id.gd_function);    
        lv_itemlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){  
            @Override  
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {  
            	//点击直接跳转编辑，编辑完成后刷新列表  
            	Item item = mItemArray.get(position);
            	Intent intent=new Intent();
        		Bundle bdResult=new Bundle();
        		bdResult.putSerializable("item",item);
        		intent.putExtras(bdResult);
        		intent.setClass(StockListActivity.this, StockEditActivity.class);
        		// Request code 99 is what onActivityResult checks to know the editor has returned.
        		startActivityForResult(intent,99);         	
            }
        });
    	// Loads the first page on start; currPageNo stays 0 until this request returns items.
    	getStockData(1L);    
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
            	// Reloads the last page that returned items, so edited quantities show up.
            	getStockData(currPageNo);
            }
        }
    }		
	/**
	 * Rebuilds itemlist in place, one map per item, keyed by the requested field names; a null
	 * list leaves it empty. The adapter is created after this call, so rows reflect the new
	 * contents.
	 */
	private void refreshViews(List<Item> mArrItem) {

        itemlist.clear();
    	if(mArrItem!=null){
	        for (int i = 0; i < mArrItem.size(); i++) {
	            HashMap<String, Object> map = new HashMap<String, Object>();
	
	            Item item = mArrItem.get(i);
	            map.put("num_iid",item.getNumIid());
	            map.put("title",item.getTitle());
	            map.put("pic_url",item.getPicUrl());
	            map.put("num",item.getNum());
	            map.put("outer_id",item.getOuterId());
	            itemlist.add(map);
	        }
    	}
    }

	/**
	 * Finds the two paging buttons by the tags radio_button0 and radio_button1 inside main_radio
	 * and routes their clicks to onClick.
	 */
	private void initRadios() {
		LinearLayout radioGroup = (LinearLayout) findViewById(R.id.main_radio);
		mRadioButtons = new Button[2];
		for (int index = 0; index < mRadioButtons.length; index++) {
			String temp = "radio_button" + index;
			mRadioButtons[index] = (Button) radioGroup.findViewWithTag(temp);
			mRadioButtons[index].setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.prepage) {
			getStockData(DecPageNo());
		}		
		if (v.getId() == R.id.nextpage) {
			getStockData(IncPageNo());
		}		
	}
	
    /**
     * Shows the spinner and passes the page number as a string, which doInBackground parses back
     * into a long.
     */
    private void getStockData(Long pageNo) {
    	pb_progress.setVisibility(View.VISIBLE);
        new GetItemsInfoTask().execute(pageNo+"");	        	
	}
    
    private class GetItemsInfoTask extends AsyncTask<String, Integer, ItemsOnsaleGetResponse> {
		@Override
		protected ItemsOnsaleGetResponse doInBackground(String... params) {
			ItemsOnsaleGetResponse res = null;
			try{

		        ItemsOnsaleGetRequest request=new ItemsOnsaleGetRequest();
		        // Only these fields are requested, and they match the keys refreshViews reads.
		        request.setFields("num_iid,title,pic_url,num,outer_id");
		        long  pageNo = Long.parseLong(params[0]);
		        request.setPageSize(PAGESIZE);
		        request.setPageNo(pageNo);
		        res = TaobaoHttp.getResponseWithKey(request);     
		        if(res!=null){
		            if((res.getItems()!=null)){
		            	// Recording the page here means a response without items leaves the
		            	// previous page number in place.
		            	currPageNo = pageNo;
		            }
		        }
			}
			catch(Exception e){
				e.printStackTrace();
				}    	            
			return res;   				
		}

		@Override
		protected void onPostExecute(ItemsOnsaleGetResponse result) {
           super.onPostExecute(result);
           pb_progress.setVisibility(View.INVISIBLE);
			if(result!=null){
				if(result.isSuccess()){
					mItemArray = result.getItems(); 
		               
		            // Only title, num and outer_id are bound to row views; the other mapped values
		            // are not displayed.
		            String[] from = {"title","num","outer_id"};
		            refreshViews(mItemArray);		   
		            SimpleAdapter adapter = new SimpleAdapter(mContext, itemlist, R.xml.itemstockmgr,
		            		from, new int[]{R.id.title,R.id.num,R.id.outer_id});
		            lv_itemlist.setAdapter(adapter);
		            //修改标题
		            setPageInfo(currPageNo,PAGESIZE,result.getTotalResults());
				}
				else
				{
					// A failed response shows its message and sub-message joined by a colon, and
					// the list keeps showing the previous page.
					Toast.makeText(getApplicationContext(), (result.getMsg()+":"+result.getSubMsg()), Toast.LENGTH_LONG).show();
				}
		        

			}
			else{
		          Toast.makeText(getApplicationContext(), "获取库存信息失败,请检查网络是否畅通.", Toast.LENGTH_LONG).show();
				}		            			
		}
    }	    	

    /**
     * Rounds up: 85 records at 40 per page gives 85/40 = 2 with remainder 5, so 3 pages, while 0
     * records gives 0 pages.
     */
    private void setPageInfo(long pageno,long pagesize,long recordecount) {
    	
    	long pagecount=recordecount/pagesize;
    	if(recordecount%pagesize!=0)
    		pagecount+=1;
    	
    	m_PageCount = pagecount;
    	tv_userinfo.setText(String.format("第%d / %d页", pageno,pagecount));
    	
    	setCustomTitle(String.format("库存商品(%d)",recordecount));  		
    }   
}
