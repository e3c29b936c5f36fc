/*
 * Searches items by a title keyword passed in the "title" extra and lists the matches forty per
 * page, with paging and row taps that open StockEditActivity. getStockData runs
 * GetSearchItemsInfoTask, which sends an ItemsSearchRequest limited to the user nick from
 * MBaoApplication. Its onPostExecute builds the rows and updates the page counter. currPageNo is
 * written on the background thread only when the search returns items, and m_PageCount only by
 * setPageInfo after a success. Returning from the editor with RESULT_OK under request code 99
 * repeats the search for the current page.
 */
package mobi.ixnodor.module.stock;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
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
import com.taobao.api.request.ItemsSearchRequest;
import com.taobao.api.response.ItemsSearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.ixnodor.MBaoApplication;
import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.tbutil.TaobaoHttp;

public class StockListByTitleActivity extends BaseActivity implements View.OnClickListener{
	private final long PAGESIZE = 40;//一页显示的宝贝的记录数	
	private Long currPageNo = 0L;
	private List<Map<String,Object>> itemlist = new ArrayList<Map<String,Object>>();
	private ListView lv_itemlist=null;
	private TextView tv_userinfo = null;
	private ProgressBar pb_progress=null;
	private Button[] mRadioButtons;
	private List<Item> mItemArray = null;
	/**
	 * Read once in onCreate from the launching intent and sent as the query with every page
	 * request.
	 */
	private String m_SearchTitle = "";
	/**
	 * Starts at 0, so IncPageNo can compare against it before any result arrives.
	 */
	private Long m_PageCount = 0L;//总页数
	
	
    /**
     * Returns the next page, capped at the known page count; currPageNo itself changes only when a
     * request returns items.
     */
    public Long IncPageNo()
    {
    	Long n = currPageNo+1;
    	if(n>m_PageCount)
    		n=m_PageCount;
    	// With no results there are 0 pages, and the API's pages start at 1.
    	if(n<=0)
    		n=1L;
    	return n;
    }
    /**
     * Returns the previous page, never below 1.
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
        setContentView_CustomTitle(R.layout.stocklistbytitle);   
        m_SearchTitle=this.getIntent().getStringExtra("title");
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
        		intent.setClass(StockListByTitleActivity.this, StockEditActivity.class);
        		startActivityForResult(intent,99);               	
            }
        });
        // The first search always starts at page 1.
        getStockData(1L);    
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
            	// Repeats the search for the last page that returned items, so edited quantities
            	// appear.
            	getStockData(currPageNo);
            }
        }
    }		
	/**
	 * Clears and refills itemlist, one map per item; a null list leaves it empty.
	 */
	private void refreshViews(List<Item> mArrItem) {

        itemlist.clear();
    	if(mArrItem!=null){
	        for (int i = 0; i < mArrItem.size(); i++) {
	            HashMap<String, Object> map = new HashMap<String, Object>();
	
	            Item item = mArrItem.get(i);
	            map.put("num_iid",item.getNumIid());
	            // The title is parsed as HTML and stored as styled text rather than as a plain
	            // string.
	            map.put("title",Html.fromHtml(item.getTitle()));
	            map.put("pic_url",item.getPicUrl());
	            map.put("num",item.getNum());
	            map.put("outer_id",item.getOuterId());
	            // Volume is stored because this row layout shows it in place of outer_id.
	            map.put("volume",item.getVolume());
	            itemlist.add(map);
	        }
    	}
    }

	/**
	 * Binds the two paging buttons tagged radio_button0 and radio_button1 to onClick.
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
     * The page number travels as a string and is parsed back in doInBackground.
     */
    private void getStockData(Long pageNo) {
    	pb_progress.setVisibility(View.VISIBLE);
        new GetSearchItemsInfoTask().execute(pageNo+"");	        	
	}
    
    private class GetSearchItemsInfoTask extends AsyncTask<String, Integer, ItemsSearchResponse> {
		@Override
		protected ItemsSearchResponse doInBackground(String... params) {
			ItemsSearchResponse res = null;
			try{

				ItemsSearchRequest request=new ItemsSearchRequest();
		        request.setFields("num_iid,title,pic_url,num,outer_id,volume");
		        long  pageNo = Long.parseLong(params[0]);
		        request.setPageSize(PAGESIZE);
		        request.setPageNo(pageNo);
		        // Limits results to items of the nick held by MBaoApplication.
		        request.setNicks(MBaoApplication.getUserNick());
		        request.setQ(m_SearchTitle);
		        res = TaobaoHttp.getResponseWithKey(request);     
		        if(res!=null){
		            // Both the search wrapper and its item list must be non-null before the page
		            // counts as loaded.
		            if((res.getItemSearch()!=null)&&(res.getItemSearch().getItems()!=null)){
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
		protected void onPostExecute(ItemsSearchResponse result) {
			super.onPostExecute(result);
           pb_progress.setVisibility(View.INVISIBLE);
			if(result!=null){
				if(result.isSuccess()){
					// mItemArray is replaced before the adapter is built, so row taps index the
					// new page.
					mItemArray = result.getItemSearch().getItems(); 
		               
					String[] from = {"title","num","volume"};
		            refreshViews(mItemArray);
		            SimpleAdapter adapter = new SimpleAdapter(mContext, itemlist, R.xml.itemstocklistbytitle,
		            		from, new int[]{R.id.title,R.id.num,R.id.volume});
		            lv_itemlist.setAdapter(adapter);
		            //修改标题
		            setPageInfo(currPageNo,PAGESIZE,result.getTotalResults());
				}
				else
				{
					// On failure only the sub-message is shown.
					Toast.makeText(getApplicationContext(), result.getSubMsg(), Toast.LENGTH_LONG).show();
				}
		        

			}
			else{
		          Toast.makeText(getApplicationContext(), "搜索商品失败，可能淘宝服务器忙，请稍后重试.", Toast.LENGTH_LONG).show();
				}		            			
		}
    }	  

    /**
     * Ceiling division: 41 records at 40 per page gives 41/40 = 1 plus 1 for the remainder, so 2
     * pages. The title shows the total record count.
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
