/*
 * Shows a menu of trade counts for five trade statuses and opens the trade list for the one
 * tapped. onCreate shows a wait dialog and starts GetTradeTotalInfoTask, which calls
 * getTradeCountBy once per status in the background and builds one row map per status.
 * onPostExecute binds the rows, installs the click listener and closes the dialog. Count failures
 * are posted as messages, and handleMessage shows them as toasts. The bottom buttons open the
 * home, stock and analytics screens.
 */
package mobi.ixnodor.module.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.api.ApiException;
import com.taobao.api.request.TradesSoldGetRequest;
import com.taobao.api.response.TradesSoldGetResponse;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.ixnodor.MBaoApplication;
import mobi.ixnodor.MainActivity;
import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.module.analytics.AnalyticsMgrActivity;
import mobi.ixnodor.module.stock.StockMgrActivity;
import mobi.ixnodor.tbutil.TaobaoHttp;

public class TradeMgrActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Labels, icons and status filters are parallel arrays read by the same index. The loop runs
	 * over m_StatusNames, so only the first five icons are used, and m_filter needs at least five
	 * entries.
	 */
	private static final String[] m_StatusNames = { "等待买家付款", "等待卖家发货", "卖家已发货订单", "交易成功订单", "交易关闭订单" };
	private static final Integer[] drawablelist = { R.drawable.menu_ddgl_ddmjfk, R.drawable.menu_ddgl_ddmjfh, R.drawable.menu_ddgl_mjffhdd, R.drawable.menu_ddgl_jycgdd, R.drawable.menu_ddgl_jygbdd, R.drawable.menu_ddgl_ddpjdd, R.drawable.menu_ddgl_tkdd};
	private static final String[] m_filter = { "ALL_WAIT_PAY", "WAIT_SELLER_SEND_GOODS", "WAIT_BUYER_CONFIRM_GOODS", "TRADE_FINISHED", "ALL_CLOSED"};

	// radiogroup
	private Button[] mRadioButtons;

	/**
	 * Message code for count lookup failures. The worker thread posts it, and handleMessage shows
	 * the text in a toast.
	 */
	private final int MSG_SHOWERROR = 1;

	/**
	 * Menu rows. Each row map holds the keys that both the adapter and ItemClickListener read.
	 */
	ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
	private ListView lv_tradelist = null;
	private TextView tv_userinfo = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.trademgr);
		setupViews();

		showWaitDialog("查询交易信息", "与淘宝服务器通讯中,请稍后...");
		new GetTradeTotalInfoTask().execute();

	}

	private void setupViews()
	{
		// mContext is what ItemClickListener later uses to start TradeListActivity.
		mContext = this;

		tv_userinfo = (TextView) findViewById(R.id.tv_userinfo);

		String info = MBaoApplication.getUserNick();
		 
		tv_userinfo.setText(info);

		lv_tradelist = (ListView) findViewById(R.id.gd_function);

		initRadios();
	}

	@Override
	protected void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		if (msg.what == MSG_SHOWERROR)
		{
			String msg_str = (String) msg.obj;
			Toast.makeText(getApplicationContext(), msg_str, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Finds how many trades have a status by asking for a single one-record page with only the tid
	 * field and reading the total count. It returns 0 on an unsuccessful response or an
	 * ApiException, so the menu then shows zero for that status. Only the unsuccessful-response
	 * path posts an error message.
	 */
	private Long getTradeCountBy(String tradestatus, String desc)
	{
		TradesSoldGetRequest request = new TradesSoldGetRequest();
		request.setFields("tid");
		request.setPageSize(1L);
		request.setPageNo(1L);
		// 交易状态
		request.setStatus(tradestatus);
		try
		{
			TradesSoldGetResponse res = TaobaoHttp.getResponseWithKey(request);
			if ((res != null) && res.isSuccess())
			{
				return res.getTotalResults();
			}
			else
			{
				// desc names the status in the message. The API message is appended after a colon
				// only when a response came back.
				String msg_str = String.format("%s 获取交易数失败%s", desc, (res != null) ? (":" + res.getMsg()) : "");
				Message msg = new Message();
				msg.what = MSG_SHOWERROR;
				msg.obj = msg_str;
				sendMessage(msg);
			}
		}
		catch (ApiException e)
		{
			e.printStackTrace();
		}

		return 0L;
	}

	private void initRadios()
	{
		LinearLayout radioGroup = (LinearLayout) findViewById(R.id.main_radio);
		// Three buttons tagged radio_button0 to radio_button2; onClick dispatches on their view
		// ids.
		mRadioButtons = new Button[3];

		for (int i = 0; i < mRadioButtons.length; i++)
		{
			String temp = "radio_button" + i;
			// 按照RadioButton的tag值，获取到需要的RadioButton对象
			mRadioButtons[i] = (Button) radioGroup.findViewWithTag(temp);
			mRadioButtons[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_home)
		{
			// With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is brought
			// forward and the activities above it are finished, instead of stacking a new copy.
			startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}

		else if (v.getId() == R.id.btn_stock)
		{
			Intent intent = new Intent(this, StockMgrActivity.class);
			startActivity(intent);
		}

		else if (v.getId() == R.id.btn_analytics)
		{
			Intent intent = new Intent(this, AnalyticsMgrActivity.class);
			startActivity(intent);
		}
	}

	private class GetTradeTotalInfoTask extends AsyncTask<String, Integer, Integer>
	{
		@Override
		protected Integer doInBackground(String... params)
		{
			try
			{
				// Clearing first keeps the list to exactly one row per status if the task runs
				// again.
				lstImageItem.clear();
				for (int i = 0; i < m_StatusNames.length; i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemImage", drawablelist[i]);// 添加图像资源的ID
					map.put("ItemText", m_StatusNames[i]);// 按序号做ItemText
					// This is a blocking network call made once per status, so five calls in
					// sequence, which is why the loop runs off the UI thread.
					Long count = getTradeCountBy(m_filter[i], m_StatusNames[i]);
					map.put("ItemCount", count);
					map.put("ItemStatus", m_filter[i]);
					map.put("ItemDesc", String.format("订单:%d笔", count));
					map.put("ItemNeedRight", "true");
					map.put("ItemSubActivity", "TradeListActivity.class");

					lstImageItem.add(map);
				}
				// An exception partway through returns 0, but onPostExecute still binds whatever
				// rows were added before it.
				return 1;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			// 添加并且显示
			SimpleAdapter saImageItems = new SimpleAdapter(TradeMgrActivity.this, lstImageItem,// 数据源
					R.xml.itemmenu,// 显示布局
					new String[] { "ItemImage", "ItemText", "ItemDesc" }, new int[] { R.id.ItemImage, R.id.ItemText, R.id.ItemDesc });// 绑定的数据

			lv_tradelist.setAdapter(saImageItems);
			lv_tradelist.setOnItemClickListener(new ItemClickListener());

			sendCloseWaitDialogMessage();
		}
	}

	// 当AdapterView被单击(触摸屏或者键盘)，则返回的Item单击事件
	private class ItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// 数据源
			HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
			// Every row built by the task sets ItemSubActivity to TradeListActivity.class and
			// ItemNeedRight to true, so for these rows only the rights check can block the launch.
			String itemSubActivityName = (String) item.get("ItemSubActivity");
			String itemText = (String) item.get("ItemText");
			Long itemCount = (Long) item.get("ItemCount");
			String itemStatus = (String) item.get("ItemStatus");
			boolean itemNeedRight = ((String) item.get("ItemNeedRight")).equalsIgnoreCase("true");

			if (itemSubActivityName.equalsIgnoreCase(""))
			{
				Toast.makeText(getApplicationContext(), "该功能正在开发中，稍后敬请关注", Toast.LENGTH_LONG).show();
			}
			else if (itemNeedRight && !MBaoApplication.hasRight())
			{
				Toast.makeText(getApplicationContext(), "请先登录完成授权，摩宝才能为您服务。", Toast.LENGTH_LONG).show();
			}
			else if (itemSubActivityName.equalsIgnoreCase("TradeListActivity.class"))
			{
				Intent intent = new Intent(mContext, TradeListActivity.class);
				Bundle bdResult = new Bundle();
				bdResult.putString("ItemText", itemText);
				// These three extras are the ones TradeListActivity reads in onCreate to set its
				// title and status filter.
				bdResult.putLong("ItemCount", itemCount);
				bdResult.putString("ItemStatus", itemStatus);
				intent.putExtras(bdResult);
				mContext.startActivity(intent);
			}
		}
	}
}
