/*
 * Shows a stock management menu of three list entries (edit stock, search by item number, search
 * by title) above a bar of three tab buttons. InitGrid fills one map per entry with its display
 * values, a right flag and the target class name as a string, and setupView binds these maps to
 * the list through a SimpleAdapter. ItemClickListener reads the tapped map back and starts the
 * activity whose name matches. Before that, it checks that the name is not empty and, where the
 * entry requires it, that MBaoApplication.hasRight() holds. onClick handles the tab bar, going
 * home, to trade management or to analytics.
 */
package mobi.ixnodor.module.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.ixnodor.MBaoApplication;
import mobi.ixnodor.MainActivity;
import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.module.analytics.AnalyticsMgrActivity;
import mobi.ixnodor.module.trade.TradeMgrActivity;

public class StockMgrActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The number of tab buttons initRadios looks up, so the layout must hold tags radio_button0
	 * through radio_button2 under main_radio.
	 */
	public static final int TAB_NUM = 3;
	private Button[] mRadioButtons;	
	private TextView tv_userinfo = null;
	private ListView lv_tradelist=null;	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView_CustomTitle(R.layout.stockmgr);   
        tv_userinfo = (TextView)findViewById(R.id.tv_userinfo);
        // The header shows the user nick from MBaoApplication.
        String info = MBaoApplication.getUserNick();
        tv_userinfo.setText(info);
                
        initRadios();
        setupView();              
    }  
    
	//初始化
	private void setupView() {
        // mContext must be set before any tap, because ItemClickListener starts activities through
        // it.
        mContext=this;		    
        lv_tradelist = (ListView) this.findViewById(R.id.gd_function);
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        InitGrid(lstImageItem);
        // Each key in the String array maps to the view id at the same index; ItemNeedRight and
        // ItemSubActivity stay in the map for the click handler but are not displayed.
        SimpleAdapter saImageItems = new SimpleAdapter(this, 
        		lstImageItem, 
        		R.xml.itemmenu, 
                new String[] { "ItemImage", "ItemText", "ItemDesc"  }, 
                new int[] { R.id.ItemImage, R.id.ItemText, R.id.ItemDesc } );//new int[] 对应 String[] 
	 
        lv_tradelist.setAdapter(saImageItems);	
        lv_tradelist.setOnItemClickListener(new ItemClickListener());   		
	}
    
	private class ItemClickListener implements AdapterView.OnItemClickListener{   
        @SuppressWarnings("unchecked")  
    	@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

            // The adapter returns the same map InitGrid built, so the keys set there can be read
            // back here.
            HashMap<String, Object> item=(HashMap<String, Object>) parent.getItemAtPosition(position);   
            String itemSubActivityName=(String) item.get("ItemSubActivity");
            // The flag is stored as a string, so only text equal to "true", ignoring case,
            // requires authorisation.
            boolean itemNeedRight = ((String) item.get("ItemNeedRight")).equalsIgnoreCase("true");
            // An empty target name marks a feature not yet available and shows a toast instead of
            // navigating.
            if (itemSubActivityName.equalsIgnoreCase("")){
            	Toast.makeText(getApplicationContext(), "该功能正在开发中，稍后敬请关注", Toast.LENGTH_LONG).show();
            	return;
           	
            }
            else if (itemNeedRight && !MBaoApplication.hasRight()){
            	Toast.makeText(getApplicationContext(), "请先登录完成授权，摩宝才能为您服务。", Toast.LENGTH_LONG).show();
            	return;
           	
            }
            else if (itemSubActivityName.equalsIgnoreCase("StockListActivity.class")){
            	Intent intent = new Intent(mContext, StockListActivity.class);
    			mContext.startActivity(intent);
            }
            else if (itemSubActivityName.equalsIgnoreCase("StockSearchActivity.class")){
            	Intent intent = new Intent(mContext, StockSearchActivity.class);
    			mContext.startActivity(intent);
            }             
            else if (itemSubActivityName.equalsIgnoreCase("StockTitleSearchActivity.class")){
            	Intent intent = new Intent(mContext, StockTitleSearchActivity.class);
    			mContext.startActivity(intent);
            }   
           
    	}
	}
	/**
	 * In each entry map, ItemImage, ItemText and ItemDesc are displayed, while ItemNeedRight and
	 * ItemSubActivity drive ItemClickListener; all three entries require authorisation.
	 */
	private void InitGrid(ArrayList<HashMap<String, Object>> _lstImageItem) {		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.menu_kcgl_bjkc);
		map.put("ItemText", "编辑库存");
		map.put("ItemDesc", "修改库存数量");
		map.put("ItemNeedRight", "true");
		map.put("ItemSubActivity", "StockListActivity.class");
		_lstImageItem.add(map);
		
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.menu_kcgl_ahhss);
		map1.put("ItemText", "按货号搜索");
		map1.put("ItemNeedRight", "true");
		map1.put("ItemDesc", "根据货号快速定位商品，并编辑库存");
		map1.put("ItemSubActivity", "StockSearchActivity.class");
		_lstImageItem.add(map1); 
	
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.menu_kcgl_abtss);
		map2.put("ItemText", "按标题搜索");
		map2.put("ItemNeedRight", "true");
		map2.put("ItemDesc", "根据商品标题定位商品，并编辑库存");
		map2.put("ItemSubActivity", "StockTitleSearchActivity.class");
		_lstImageItem.add(map2); 				
    }	

    private void initRadios()
	{
		LinearLayout radioGroup = (LinearLayout) findViewById(R.id.main_radio);
		mRadioButtons = new Button[StockMgrActivity.TAB_NUM];
		for (int index = 0; index < mRadioButtons.length; index++) {
			String temp = "radio_button" + index;
			mRadioButtons[index] = (Button) radioGroup.findViewWithTag(temp);
			mRadioButtons[index].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_home) {
			// FLAG_ACTIVITY_CLEAR_TOP returns to a MainActivity already in the task and closes the
			// activities above it, instead of stacking a new one.
			startActivity(new Intent(this,MainActivity.class).
			addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		else if (v.getId() == R.id.btn_trademgr) {
			Intent intent = new Intent(this,TradeMgrActivity.class);
			startActivity(intent);

		}
		else if (v.getId() == R.id.btn_analytics) {
			Intent intent = new Intent(this,AnalyticsMgrActivity.class);
			startActivity(intent);

		} 		

	}    
    
}
