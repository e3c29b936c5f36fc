/*
 * Shows the analytics menu: the user's nick, a list of two hard-coded entries and a bottom bar of
 * three navigation buttons. InitGrid fills one map per entry, and SimpleAdapter binds each entry's
 * image, text and description. ItemClickListener reads the entry's ItemSubActivity and
 * ItemNeedRight strings to decide whether to show a toast or start the matching activity. onClick
 * routes bottom-bar taps by view id.
 */
package mobi.ixnodor.module.analytics;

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
import mobi.ixnodor.module.stock.StockMgrActivity;
import mobi.ixnodor.module.trade.TradeMgrActivity;

 public class AnalyticsMgrActivity extends BaseActivity implements View.OnClickListener{
 	
 	/**
 	 * Number of bottom-bar buttons; initRadios looks up tags radio_button0 to radio_button2, and
 	 * each one must exist in the layout or setOnClickListener throws.
 	 */
 	public static final int TAB_NUM = 3;// 三个选项卡

 	private TextView tv_userinfo = null;
 	private ListView lv_tradelist = null;
 	private Button[] mRadioButtons; 
 
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView_CustomTitle(R.layout.analyticsmgr);
 		
 		tv_userinfo = (TextView) findViewById(R.id.tv_userinfo);
 		String info = MBaoApplication.getUserNick(); 
 		tv_userinfo.setText(info);
 		
		initRadios();
		setupView();
 	}
 	
 	private void setupView(){
 		// Set before the listener is attached, because the item click listener starts activities
 		// from mContext.
 		mContext = this;
 		lv_tradelist = (ListView) findViewById(R.id.gd_function);
 		
 		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
 		InitGrid(lstImageItem);
 		
 		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
 		SimpleAdapter saImageItems = new SimpleAdapter(this, 
 							lstImageItem,// 数据来源
 							R.xml.itemmenu,//每一格的XML界面设计 
 							//动态数组与ImageItem对应的子项         
 							new String[] {"ItemImage","ItemText","ItemDesc"}, 
 							//ImageItem的XML文件里面的一个ImageView,两个TextView ID
 							new int[] {R.id.ItemImage,R.id.ItemText,R.id.ItemDesc});
 		// 添加并且显示
 		lv_tradelist.setAdapter(saImageItems);
 		lv_tradelist.setOnItemClickListener(new ItemClickListener());
 	}
 	/**
 	 * An empty ItemSubActivity shows a not-ready toast, and an entry that needs rights shows a
 	 * sign-in toast while MBaoApplication.hasRight() is false. Otherwise the name is compared
 	 * case-insensitively with the two known class names, and an unmatched name does nothing.
 	 */
 	private class ItemClickListener implements AdapterView.OnItemClickListener { 
 		
 		@Override
 		@SuppressWarnings("unchecked")
 		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {  
 			HashMap<String,Object> item=(HashMap<String,Object>) parent.getItemAtPosition(position);
 			String itemSubActivityName =(String)item.get("ItemSubActivity");
 			// ItemNeedRight is stored as the string "true", not a Boolean, and every entry must
 			// have it or this cast and call throw.
 			boolean itemNeedRight = ((String)item.get("ItemNeedRight")).equalsIgnoreCase("true");
 			  
 			if (itemSubActivityName.equalsIgnoreCase("")){
 				Toast.makeText(getApplicationContext(), "该功能正在开发中，稍后敬请关注", Toast.LENGTH_LONG).show();
 			}
 			else if (itemNeedRight && (!MBaoApplication.hasRight())){
 				Toast.makeText(getApplicationContext(), "请先登录完成授权，摩宝才能为您服务。", Toast.LENGTH_LONG).show();
 			}
 			else{
	 			if (itemSubActivityName.equalsIgnoreCase("GoodsTop10Activity.class")){
		 			 Intent intent = new Intent(mContext, GoodsTop10Activity.class);
		 			 mContext.startActivity(intent);
	 			}
	 			if (itemSubActivityName.equalsIgnoreCase("AnalyticsChartActivity.class")){
		 			 Intent intent = new Intent(mContext, AnalyticsChartActivity.class);
		 			 mContext.startActivity(intent);
	 			}
 			}
 		} 
 	} 
 	
 	// 对GRID布局写死数据
 	private void InitGrid(ArrayList<HashMap<String, Object>> _lstImageItem){
 		// Each map carries the three bound keys plus ItemNeedRight and ItemSubActivity, which the
 		// click listener reads. A new map is needed for each entry because the list holds
 		// references.
 		HashMap<String, Object> map = new HashMap<String, Object>(); 
 		map.put("ItemImage", R.drawable.menu_dpfx_jyfx);
 		map.put("ItemText", "交易分析"); 
 		map.put("ItemDesc", "交易统计数据");
 		map.put("ItemNeedRight","true");
 		map.put("ItemSubActivity","AnalyticsChartActivity.class");
 		_lstImageItem.add(map); 
 		
 		map = new HashMap<String, Object>(); 
 		map.put("ItemImage", R.drawable.menu_dpfx_bbpm);
 		map.put("ItemText", "宝贝排名"); 
 		map.put("ItemNeedRight","true");
 		map.put("ItemDesc", "热销宝贝排行榜");
 		map.put("ItemSubActivity","GoodsTop10Activity.class");
 		_lstImageItem.add(map); 
 	}
 	
 	// for all the bottom nav icon 
 	private void initRadios() {
 		LinearLayout radioGroup = (LinearLayout) findViewById(R.id.main_radio);
 		mRadioButtons = new Button[TAB_NUM];
 		for (int index = 0; index < mRadioButtons.length; index++) {
 			String temp = "radio_button" + index;
 			mRadioButtons[index] = (Button) radioGroup.findViewWithTag(temp);
 			mRadioButtons[index].setOnClickListener(this);
 		}
 	}

 	/**
 	 * initRadios finds the buttons by tag, but this method tells them apart by view id, so each
 	 * tagged button needs one of these ids. The home button clears the activities above
 	 * MainActivity.
 	 */
 	@Override
 	public void onClick(View v) {
 		if (v.getId() == R.id.btn_home) {
 			startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
 		} else if (v.getId() == R.id.btn_stock) {
 			Intent intent = new Intent(this, StockMgrActivity.class);
 			startActivity(intent);
 		} else if (v.getId() == R.id.btn_trademgr) {
 			Intent intent = new Intent(this, TradeMgrActivity.class);
 			startActivity(intent);
 		}
 	}
 }
