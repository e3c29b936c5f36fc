/*
 * Shows the main menu as a list built from five hash maps, each holding an image, a title, a
 * description, a rights flag and a target name. setupView binds the maps to the list with a
 * SimpleAdapter and resizes the list to fit every row. It then installs a click listener that
 * checks the rights flag against MBaoApplication.hasRight() and opens the activity whose stored
 * name matches.
 */
package mobi.ixnodor.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.ixnodor.MBaoApplication;
import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.module.analytics.AnalyticsMgrActivity;
import mobi.ixnodor.module.stock.StockMgrActivity;
import mobi.ixnodor.module.trade.TradeMgrActivity;

public class MainMenuActivity extends BaseActivity {

	/**
	 * Set in setupView and used by the click listener as the context for starting activities.
	 */
	private Context mContext;
	private ListView gridview = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);
		setupView();
	}

	private void setupView() {

		mContext = this;
		gridview = (ListView) findViewById(R.id.gd_function);

		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		InitGrid(lstImageItem);
		// The keys in the string array map, in order, to the view ids in the int array.
		// ItemNeedRight and ItemSubActivity are not displayed; they are only read back on click.
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem, // 数据来源
				R.xml.itemmenu, // item的XML实现

				new String[] { "ItemImage", "ItemText", "ItemDesc" },

				new int[] { R.id.ItemImage, R.id.ItemText, R.id.ItemDesc });

		gridview.setAdapter(saImageItems);

		// 累加所有子项的高度，用来设置列表的高度
		int totalHeight = 0;
		final int len = saImageItems.getCount();
		for (int i = 0; i < len; i++) {
			// Each row view is built and measured with an unspecified size, so the sum is the full
			// content height including dividers.
			View listItem = saImageItems.getView(i, null, gridview);
			listItem.measure(0, 0); // 计算子项View 的宽高
			int list_child_item_height = listItem.getMeasuredHeight()
					+ gridview.getDividerHeight();
			// 统计所有子项的总高度
			totalHeight += list_child_item_height;
		}
		// The list is resized only when there are rows. The cast requires the list's parent to be
		// a LinearLayout, and 30 extra pixels are added to the measured total.
		if (lstImageItem.size() > 0) {
			LinearLayout.LayoutParams lp_gv = (LinearLayout.LayoutParams) gridview
					.getLayoutParams();
			lp_gv.height = totalHeight + 30;
			gridview.setLayoutParams(lp_gv);
		}
		gridview.setOnItemClickListener(new ItemClickListener()); // 监听列表项点击事件
	}

	/**
	 * Each ItemSubActivity string must equal one of the names compared in ItemClickListener,
	 * ignoring case, or clicking that row does nothing. ItemNeedRight is stored as the text "true"
	 * or "false".
	 */
	private void InitGrid(ArrayList<HashMap<String, Object>> _lstImageItem) {

		// item-1
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.menu_ddgl);// 添加图像资源的ID
		map.put("ItemText", "订单管理");
		map.put("ItemDesc", "维护订单信息，物流发货管理");
		map.put("ItemNeedRight", "true");
		map.put("ItemSubActivity", "TradeMgrActivity.class");
		_lstImageItem.add(map);

		// item-2
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.menu_kcgl);// 图像
		map1.put("ItemText", "库存管理");
		map1.put("ItemNeedRight", "true");
		map1.put("ItemDesc", "管理库存商品信息");
		map1.put("ItemSubActivity", "StockMgrActivity.class"); // 库存管理

		_lstImageItem.add(map1);

		// item-3
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.menu_dpfx);// 图像
		map2.put("ItemText", "店铺分析");
		map2.put("ItemNeedRight", "true");
		map2.put("ItemDesc", "店铺交易数据分析图表");
		map2.put("ItemSubActivity", "AnalyticsMgrActivity.class");
		_lstImageItem.add(map2);
		
		// item-4
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.menu_alww);// 图像
		map3.put("ItemText", "阿里旺旺");
		// The last two entries are flagged "false", so they open without rights.
		map3.put("ItemNeedRight", "false");
		map3.put("ItemDesc", "与客户交流沟通");
		map3.put("ItemSubActivity", "WapWangWangActivity.class");
		_lstImageItem.add(map3);

		// item-5
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.menu_sysm);// 图像
		map4.put("ItemText", "使用说明");
		map4.put("ItemNeedRight", "false");
		map4.put("ItemDesc", "如果您还不会使用摩宝，请看我");
		map4.put("ItemSubActivity", "HelpActivity.class");
		_lstImageItem.add(map4);

	}

	@Override
	protected void onPause() {
		// Both lifecycle overrides only call through to the base class.
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The returned item is the map from the adapter's list, so the keys set in InitGrid
			// are read here.
			HashMap<String, Object> item = (HashMap<String, Object>) parent
					.getItemAtPosition(position);
			String itemSubActivityName = (String) item.get("ItemSubActivity");
			boolean itemNeedRight = ((String) item.get("ItemNeedRight"))
					.equalsIgnoreCase("true");

			// Checks run in this order: empty target name, then rights, then name match. For
			// example, tapping the first row opens TradeMgrActivity only when hasRight() is true;
			// otherwise the login notice appears.
			if (itemSubActivityName.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(),
						"该功能正在开发中，稍后敬请关注",
						Toast.LENGTH_LONG).show();
			}else if (itemNeedRight && !MBaoApplication.hasRight()) {
				Toast.makeText(getApplicationContext(), "请先登录完成授权，摩宝才能为您服务。",
						Toast.LENGTH_LONG).show();
			} else if (itemSubActivityName
					.equalsIgnoreCase("TradeMgrActivity.class")) {
				Intent intent = new Intent(mContext, TradeMgrActivity.class);
				mContext.startActivity(intent);
			} else if (itemSubActivityName
					.equalsIgnoreCase("WapWangWangActivity.class")) {
				Intent intent = new Intent(mContext, WapWangWangActivity.class);
				mContext.startActivity(intent);
			} else if (itemSubActivityName
					.equalsIgnoreCase("AnalyticsMgrActivity.class")) {
				Intent intent = new Intent(mContext, AnalyticsMgrActivity.class);
				mContext.startActivity(intent);
			}  else if (itemSubActivityName
					.equalsIgnoreCase("StockMgrActivity.class")) {
				Intent intent = new Intent(mContext, StockMgrActivity.class);
				mContext.startActivity(intent);
			} else if (itemSubActivityName
					.equalsIgnoreCase("HelpActivity.class")) {
				// Help opens the shared in-app browser, passing the page address and its title in
				// the url and title extras that WebBrowserActivity reads.
				Intent intent = new Intent();
				intent.setClass(mContext, WebBrowserActivity.class);
				intent.putExtra("url", "http://seller-app.example/sellerhelper/help.htm?android");
				intent.putExtra("title", "使用说明");
				mContext.startActivity(intent);
			}
		}
	}
}
