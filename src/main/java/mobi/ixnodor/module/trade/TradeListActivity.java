/*
 * Lists one page of sold trades, filtered by the trade status passed in the launching intent, and
 * pages through them with two buttons. getTradeData shows the progress bar and starts
 * GetTradeInfoTask, which fetches one page in the background; on success it converts each trade to
 * a row map, binds the rows to the list and updates the page label. currPageNo changes only when a
 * fetch returns trades, and m_PageCount is recomputed from the total count after each successful
 * fetch, so the paging buttons work from the last page actually loaded. Tapping a row opens
 * TradeDetailActivity with the Trade at the same position in mTradeArray.
 */
package mobi.ixnodor.module.trade;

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

import com.taobao.api.domain.Trade;
import com.taobao.api.request.TradesSoldGetRequest;
import com.taobao.api.response.TradesSoldGetResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.tbutil.TaobaoHttp;
import mobi.ixnodor.tbutil.TopUtil;

public class TradeListActivity extends BaseActivity implements View.OnClickListener
{
	private final long PAGESIZE = 10;
	// radiogroup
	private Button[] mRadioButtons;

	/**
	 * Starts at 0, before any page is loaded; pages from the API start at 1.
	 */
	private Long currPageNo = 0L;
	/**
	 * Stays 0 until the first successful fetch. For example, a next-page click before then gives
	 * IncPageNo 1, clamped to 0, then raised back to 1.
	 */
	private Long m_PageCount = 0L;
	private String itemStatus = "";

	/**
	 * Row maps for the list adapter, rebuilt by refreshViews in the same order as mTradeArray so
	 * that a list position also indexes mTradeArray.
	 */
	private List<Map<String, Object>> tradelist = new ArrayList<Map<String, Object>>();
	private ListView lv_tradelist = null;
	private TextView tv_userinfo = null;
	private ProgressBar pb_progress = null;
	private List<Trade> mTradeArray = null;
	private String itemText = "";

	/**
	 * Next page number, clamped to m_PageCount and never below 1, where the API's pages start. It
	 * does not change currPageNo, which moves only when the fetch returns trades.
	 */
	public Long IncPageNo()
	{
		Long n = currPageNo + 1;
		if (n > m_PageCount)
		{
			n = m_PageCount;
		}
		if (n <= 0)
		{
			n = 1L;
		}
		return n;
	}

	/**
	 * Previous page number, never below 1. For example, currPageNo 1 gives 0, which is raised to
	 * 1, so page 1 is fetched again.
	 */
	public Long DecPageNo()
	{
		Long n = currPageNo - 1;
		if (n <= 0)
		{
			n = 1L;
		}
		return n;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.tradelist);

		Intent intent = getIntent();
		Bundle bdResult = intent.getExtras();
		// These extras are put by TradeMgrActivity's item click handler; ItemStatus becomes the
		// status filter for every fetch.
		itemText = bdResult.getString("ItemText");
		long itemCount = bdResult.getLong("ItemCount");
		itemStatus = bdResult.getString("ItemStatus");
		// 初始化customtitle
		setCustomTitle(String.format("%s(%d)", itemText, itemCount));

		pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
		tv_userinfo = (TextView) findViewById(R.id.tv_userinfo);
		initRadios();
		lv_tradelist = (ListView) findViewById(R.id.gd_function);
		lv_tradelist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// mTradeArray is the list behind the rows currently shown, so the position maps
				// directly to the tapped trade.
				Trade trade = mTradeArray.get(position);
				Intent intent = new Intent();
				Bundle bdResult = new Bundle();
				bdResult.putString("ItemText", itemText);
				bdResult.putSerializable("trade", trade);
				intent.putExtras(bdResult);
				intent.setClass(TradeListActivity.this, TradeDetailActivity.class);
				startActivity(intent);
			}
		});

		// The first fetch always asks for page 1.
		getTradeData(1L);
	}

	private void refreshViews(List<Trade> mArrTrade)
	{
		tradelist.clear();
		if (mArrTrade != null)
		{
			for (int i = 0; i < mArrTrade.size(); i++)
			{
				// new data
				HashMap<String, Object> map = new HashMap<String, Object>();

				Trade trade = mArrTrade.get(i);

				map.put("tid", trade.getTid());
				String orderhint = "";
				// Each trade shows the first order's title, plus a count suffix when it has more
				// than one order, so each trade is expected to carry at least one order.
				if (trade.getOrders().size() > 1)
				{
					orderhint = "..." + "等" + trade.getOrders().size() + "件";
				}
				map.put("orders", trade.getOrders().get(0).getTitle() + orderhint);
				map.put("buyer_nick", trade.getBuyerNick());
				map.put("price", trade.getTotalFee());
				map.put("created", TopUtil.GetDateformat(trade.getCreated()));
				tradelist.add(map);
			}
		}
	}

	private void initRadios()
	{
		LinearLayout radioGroup = (LinearLayout) findViewById(R.id.main_radio);
		mRadioButtons = new Button[2];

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
		if (v.getId() == R.id.prepage)
		{
			getTradeData(DecPageNo());
		}

		if (v.getId() == R.id.nextpage)
		{
			getTradeData(IncPageNo());
		}
	}

	private class GetTradeInfoTask extends AsyncTask<String, Integer, TradesSoldGetResponse>
	{
		@Override
		protected TradesSoldGetResponse doInBackground(String... params)
		{
			TradesSoldGetResponse res = null;
			try
			{
				TradesSoldGetRequest request = new TradesSoldGetRequest();
				request.setFields("tid,num_iid,end_time, seller_flag,buyer_nick,status,created,price,payment,total_fee,post_fee,receiver_state,receiver_city,receiver_district,receiver_address,orders,shipping_type,receiver_name,receiver_zip,receiver_mobile,receiver_phone");
				// params[0] is the page number as a decimal string and params[1] is the status,
				// the order getTradeData passes them in.
				long pageNo = Long.parseLong(params[0]);
				request.setPageSize(PAGESIZE);
				request.setPageNo(pageNo);
				// 交易状态
				request.setStatus(params[1]);
				res = TaobaoHttp.getResponseWithKey(request);

				// The page number is stored only when trades came back, so a failed or empty fetch
				// leaves the current page unchanged.
				if (res != null && res.getTrades() != null)
				{
					currPageNo = pageNo;
				}
			}
			catch (Exception e)
			{
				// Any exception leaves res null, which onPostExecute reports with a generic toast.
				e.printStackTrace();
			}

			return res;
		}

		@Override
		protected void onPostExecute(TradesSoldGetResponse result)
		{
			super.onPostExecute(result);
			// The progress bar is hidden on every outcome: success, API error or null result.
			pb_progress.setVisibility(View.INVISIBLE);
			if (result != null)
			{
				if (result.isSuccess())
				{
					mTradeArray = result.getTrades();
					String[] from = { "tid", "orders", "buyer_nick", "price", "created" };

					refreshViews(mTradeArray);

					SimpleAdapter adapter = new SimpleAdapter(mContext, tradelist, R.xml.itemtradelist, from, new int[] { R.id.tid, R.id.orders, R.id.buyer_nick, R.id.price, R.id.created });
					lv_tradelist.setAdapter(adapter);
					// currPageNo is the page just fetched when it returned trades; the total count
					// here sets m_PageCount.
					setPageInfo(currPageNo, PAGESIZE, result.getTotalResults());
				}
				else
				{
					Toast.makeText(getApplicationContext(), result.getMsg() + " " + result.getSubMsg(), Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(), "获取交易信息失败:", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void getTradeData(Long pageNo)
	{
		pb_progress.setVisibility(View.VISIBLE);
		new GetTradeInfoTask().execute("" + pageNo, itemStatus);
	}

	private void setPageInfo(long pageno, long pagesize, long recordecount)
	{
		// Ceiling division: 23 records with 10 per page gives 2 with remainder 3, so 3 pages; 0
		// records gives 0 pages.
		long pagecount = recordecount / pagesize;
		if ((recordecount % pagesize) != 0)
		{
			++pagecount;
		}
		m_PageCount = pagecount;
		tv_userinfo.setText(String.format("第%d / %d页", pageno, pagecount));
	}

}
