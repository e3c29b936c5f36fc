/*
 * Looks up items by a merchant item code, which is typed in or filled from a barcode scan, and
 * lists the matches. Tapping a row opens the edit screen for that item. Pressing OK starts
 * GetSjhhItemInfoTask, whose onPostExecute stores the returned items in mItemArray and rebuilds
 * itemlist from them through refreshViews. A row tap then reads mItemArray at the tapped position,
 * so the two lists must stay in the same order.
 */
package mobi.ixnodor.module.stock;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.taobao.api.domain.Item;
import com.taobao.api.request.ItemsCustomGetRequest;
import com.taobao.api.response.ItemsCustomGetResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.ixnodor.R;
import mobi.ixnodor.Zxing.Reader.CaptureActivity;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.tbutil.TaobaoHttp;

public class StockSearchActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code for the scanner screen; onActivityResult acts only on results that carry this
	 * code.
	 */
	private int REQUEST_SCAN = 1;// 识别二维码

	private Button[] mRadioButtons;

	private EditText et_sjhh = null;
	/**
	 * One map per found item, in the same order as mItemArray, and backing the list adapter.
	 * refreshViews clears and refills this same list object.
	 */
	private List<Map<String, Object>> itemlist = new ArrayList<Map<String, Object>>();
	/**
	 * Null until a search returns at least one item. It keeps the last successful result while
	 * later searches fail.
	 */
	private List<Item> mItemArray = null;
	private ListView lv_itemlist = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.stocksearch);

		setupveiws();
	}

	private void setupveiws() {
		et_sjhh = (EditText) findViewById(R.id.et_sjhh);
		lv_itemlist = (ListView) findViewById(R.id.gd_function);
		lv_itemlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mItemArray directly, which is valid because itemlist was
				// built from it in the same order.
				Item item = mItemArray.get(position);
				Intent intent = new Intent();
				Bundle bdResult = new Bundle();
				// The whole Item travels to the edit screen as a Serializable extra under the key
				// "item".
				bdResult.putSerializable("item", item);
				intent.putExtras(bdResult);
				intent.setClass(StockSearchActivity.this, StockEditActivity.class);
				StockSearchActivity.this.startActivity(intent);
			}
		});
		initRadios();
	}

	/**
	 * Finds the buttons tagged "radio_button0" and "radio_button1" inside main_radio and sends
	 * their clicks to onClick. onClick tells them apart by view id (btn_ok, btn_scanbar), not by
	 * tag.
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
		if (v.getId() == R.id.btn_ok) {
			// Blank or whitespace-only input shows a toast and sends no request. The untrimmed
			// text goes to the task, which trims it.
			if (et_sjhh.getText().toString().trim().length() == 0) {
				Toast.makeText(getApplicationContext(), "请输入要查找的货号",
						Toast.LENGTH_LONG).show();
			} else {
				// The wait dialog is closed in onPostExecute, whatever the outcome.
				showWaitDialog("搜索货号", "请稍后...");
				new GetSjhhItemInfoTask()
						.execute(et_sjhh.getText().toString());
			}
		} else if (v.getId() == R.id.btn_scanbar) {
            Intent intent = new Intent();
            intent.setClass(this, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_SCAN);
		}
	}

	/** 处理扫描结果 **/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (requestCode == REQUEST_SCAN) {
			// Other result codes are ignored. A scan only fills the field, and the user still
			// presses OK to search.
			if (resultCode == RESULT_OK) {
				String result = intent.getStringExtra("SCAN_RESULT");
				et_sjhh.setText(result);
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(), "扫描失败",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private class GetSjhhItemInfoTask extends
			AsyncTask<String, Integer, ItemsCustomGetResponse> {
		@Override
		protected ItemsCustomGetResponse doInBackground(String... params) {
			ItemsCustomGetResponse res = null;
			try {
				// 根据商家货号获取商品。
				ItemsCustomGetRequest request = new ItemsCustomGetRequest();
				// Asks only for the five fields that refreshViews copies into each row map.
				request.setFields("num_iid,title,pic_url,num,outer_id");
				String outerId = params[0].trim();
				request.setOuterId(outerId);

				// Any exception is caught below and leaves res null, which onPostExecute reports
				// as a network failure.
				res = TaobaoHttp.getResponseWithKey(request);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		protected void onPostExecute(ItemsCustomGetResponse result) {
			super.onPostExecute(result);
			sendCloseWaitDialogMessage();
			if (result != null) {
				if (result.isSuccess()) {
					// A null or empty item list is reported as "no such code" and leaves the
					// previous rows on screen, with mItemArray still matching them.
					List<Item> items = result.getItems();
					if (items != null && items.size() != 0) {
						mItemArray = items;
						// These keys fill R.id.title, R.id.num and R.id.outer_id in that order.
						// num_iid and pic_url are stored in the maps but not shown.
						String[] from = { "title", "num", "outer_id" }; // 映射字段
						// itemlist is filled first, then wrapped in a new adapter for each
						// successful search.
						refreshViews(mItemArray);
						SimpleAdapter adapter = new SimpleAdapter(mContext, itemlist, R.xml.itemstockmgr, from, new int[] {
							R.id.title, R.id.num, R.id.outer_id });
						lv_itemlist.setAdapter(adapter);
					} else {
						Toast.makeText(getApplicationContext(), "查无此货号",
								Toast.LENGTH_LONG).show();
					}
				} else {
					// The server answered with an error; its sub message is shown as the toast.
					Toast.makeText(getApplicationContext(), result.getSubMsg(),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "获取库存信息失败,请检查网络是否畅通.",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	 /**
	  * Clears itemlist and adds one map per item, keyed by field name. A null list leaves itemlist
	  * empty.
	  */
	 private void refreshViews(final List<Item> mArrItem) {
		 itemlist.clear();
	     Map<String, Object> map;
	     if (mArrItem != null) {
	            for (int i = 0; i < mArrItem.size(); i++) {
	                map = new HashMap<String, Object>();
	                Item item = mArrItem.get(i);
	                map.put("num_iid", item.getNumIid());
	                map.put("title", item.getTitle());
	                map.put("pic_url", item.getPicUrl());
	                map.put("num", item.getNum());
	                map.put("outer_id", item.getOuterId());
	                itemlist.add(map);
	            }
	        }
	 }
}
