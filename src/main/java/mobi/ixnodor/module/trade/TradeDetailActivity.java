/*
 * Shows the full details of one trade and offers the actions that fit its status, and each action
 * opens another screen with the same Trade. onCreate reads the "trade" and "ItemText" extras,
 * binds the views, then loadData fills them from the passed Trade while GetBuyerMessageAndMemoTask
 * fetches the current buyer message, seller memo and seller flag in the background. When that task
 * returns, it writes those three values into the shared trade field and refreshes the message, the
 * memo and the flag icon, so screens opened afterwards receive the fresh values. The order list is
 * given the full height of its rows.
 */
package mobi.ixnodor.module.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.api.domain.Order;
import com.taobao.api.domain.Trade;
import com.taobao.api.request.TradeFullinfoGetRequest;
import com.taobao.api.response.TradeFullinfoGetResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.tbutil.TaobaoHttp;
import mobi.ixnodor.tbutil.TopUtil;

public class TradeDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_v_ddh = null;
	private TextView tv_v_mj = null;
	private TextView tv_v_cjsj = null;
	private TextView tv_v_zj = null;
	private TextView tv_v_yf = null;
	private TextView tv_v_ssk = null;
	private TextView tv_v_shdz = null;
	private TextView tv_v_mjkd = null;
	private TextView tv_v_mjly = null;
	private TextView tv_mjbw = null;
	private TextView tv_v_mjbw = null;
	private ListView lv_orders = null;
	private LinearLayout ll_orders = null;
	private Context mContext;
	/**
	 * Seven action buttons, found by the tags radio_button0 to radio_button6; loadData makes
	 * indexes 0 to 5 visible according to status.
	 */
	private Button[] mButtons = null;
	/**
	 * Trade shared with the background task, which updates its message, memo and flag in place;
	 * the same object is passed to every action screen.
	 */
	private Trade trade = null;
	private TextView tv_userinfo = null;
	/**
	 * Icon per seller flag: flag n uses flagDrawable[n] for n from 0 to 5.
	 */
	private int[] flagDrawable = new int[] { R.drawable.op_memo_0,
			R.drawable.op_memo_1, R.drawable.op_memo_2, R.drawable.op_memo_3,
			R.drawable.op_memo_4, R.drawable.op_memo_5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.tradedetail);
		mContext = TradeDetailActivity.this;
		Intent intent = this.getIntent();
		Bundle bdResult = intent.getExtras();
		trade = (Trade) bdResult.getSerializable("trade");
		// The ItemText extra is shown as given in tv_userinfo, which is bound here rather than in
		// setupveiws.
		String itemText = bdResult.getString("ItemText");
		tv_userinfo = (TextView) findViewById(R.id.tv_userinfo);
		tv_userinfo.setText(itemText);
		setupveiws();
		loadData(trade);

	}

	private void loadData(Trade trade) {
		// The fetch starts before the local fill, and its message and memo overwrite the values
		// set below from the passed trade once it finishes.
		new GetBuyerMessageAndMemoTask().execute();

		tv_v_ddh.setText("" + trade.getTid());
		tv_v_mj.setText(trade.getBuyerNick());
		tv_v_cjsj.setText(TopUtil.GetDateformat(trade.getCreated()));
		tv_v_zj.setText(trade.getTotalFee());
		tv_v_yf.setText(trade.getPostFee());
		tv_v_ssk.setText(trade.getPayment());
		tv_v_shdz.setText(TopUtil.getReceiverAddress(trade));
		tv_v_mjkd.setText(TopUtil.GetShippingType(trade.getShippingType()));
		tv_v_mjly.setText(trade.getBuyerMessage());

		tv_v_mjbw.setText(trade.getSellerMemo());
		// Each order becomes a map with the keys title, price and num, which SimpleAdapter binds
		// to tv_v_spm, tv_v_dj and tv_v_sl in that order.
		List<Map<String, Object>> orderlist = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < trade.getOrders().size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			Order order = trade.getOrders().get(i);
			map.put("title", order.getTitle());
			map.put("price", order.getPrice());
			map.put("num", order.getNum());
			orderlist.add(map);
		}
		String[] from = new String[] { "title", "price", "num" };
		SimpleAdapter adapter = new SimpleAdapter(mContext, orderlist,
				R.xml.itemtradedetail, from, new int[] { R.id.tv_v_spm,
						R.id.tv_v_dj, R.id.tv_v_sl });
		lv_orders.setAdapter(adapter);

		// Measures every row with unspecified size and adds the divider height; for example, three
		// rows of 60 px with 1 px dividers give 183.
		int totalHeight = 0;
		for (int i = 0, len = adapter.getCount(); i < len; i++) {
			View listItem = adapter.getView(i, null, lv_orders);
			listItem.measure(0, 0);
			int list_child_item_height = listItem.getMeasuredHeight()
					+ lv_orders.getDividerHeight();
			totalHeight += list_child_item_height;
		}
		// ll_orders is resized only when there are orders, to the rows' total plus 30 px; its
		// layout params must be RelativeLayout.LayoutParams or the cast throws.
		if (trade.getOrders().size() > 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_orders.getLayoutParams();
			lp.height = totalHeight + 30;
			ll_orders.setLayoutParams(lp);
		}
		// Status picks the visible actions, compared without regard to case: unpaid shows buttons
		// 0 and 1, awaiting shipment shows 2, awaiting buyer confirmation shows 3 and 4, and
		// finished shows 5. Other statuses reveal none of them, and loadData never makes button 6
		// visible.
		if (trade.getStatus().equalsIgnoreCase("WAIT_BUYER_PAY")
				|| trade.getStatus().equalsIgnoreCase("TRADE_NO_CREATE_PAY")) {
			mButtons[0].setVisibility(View.VISIBLE);
			mButtons[1].setVisibility(View.VISIBLE);
		} else {
			if (trade.getStatus().equalsIgnoreCase("WAIT_SELLER_SEND_GOODS")) {
				mButtons[2].setVisibility(View.VISIBLE);
			} else {
				if (trade.getStatus().equalsIgnoreCase(
						"WAIT_BUYER_CONFIRM_GOODS")) {
					mButtons[3].setVisibility(View.VISIBLE);
					mButtons[4].setVisibility(View.VISIBLE);
				} else {
					if (trade.getStatus().equalsIgnoreCase("TRADE_FINISHED")) {
						mButtons[5].setVisibility(View.VISIBLE);
					}
				}
			}
		}

	}

	private void setupveiws() {
		tv_v_ddh = (TextView) findViewById(R.id.tv_v_ddh);
		tv_v_mj = (TextView) findViewById(R.id.tv_v_mj);
		tv_v_cjsj = (TextView) findViewById(R.id.tv_v_cjsj);
		tv_v_zj = (TextView) findViewById(R.id.tv_v_zj);
		tv_v_yf = (TextView) findViewById(R.id.tv_v_yf);
		tv_v_ssk = (TextView) findViewById(R.id.tv_v_ssk);
		tv_v_shdz = (TextView) findViewById(R.id.tv_v_shdz);
		tv_v_mjkd = (TextView) findViewById(R.id.tv_v_mjkd);
		tv_v_mjly = (TextView) findViewById(R.id.tv_v_mjly);
		this.tv_mjbw = (TextView) findViewById(R.id.tv_mjbw);
		this.tv_v_mjbw = (TextView) findViewById(R.id.tv_v_mjbw);
		ll_orders = (LinearLayout) findViewById(R.id.ll_orders);
		this.lv_orders = (ListView) findViewById(R.id.lv_orders);

		LinearLayout radioGroup = (LinearLayout) findViewById(R.id.main_radio);
		mButtons = new Button[7];
		// Every tag from radio_button0 to radio_button6 must exist inside main_radio, because the
		// result is used at once to set the listener.
		for (int i = 0; i < mButtons.length; i++) {
			String temp = "radio_button" + i;
			mButtons[i] = (Button) radioGroup.findViewWithTag(temp);
			mButtons[i].setOnClickListener(this);

		}

	}

	@Override
	public void onClick(View v) {
		// Every action gets the same Trade in a bundle under "trade", which the trade screens read
		// in onCreate.
		Intent intent = new Intent();
		Bundle bdResult = new Bundle();
		bdResult.putSerializable("trade", trade);
		intent.putExtras(bdResult);
		switch (v.getId()) {
		case R.id.btn_gj:// 改价
			Toast.makeText(getApplicationContext(), "改价功能待开发",
					Toast.LENGTH_LONG).show();
			intent.setClass(this, ChangePriceActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_gb:// 关闭
			intent.setClass(this, TradeCloseActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_fh:// 发货
			intent.setClass(this, DeliveryActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_ckwl:// 查看物流
			intent.setClass(this, WuliuActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_ysfh:// 延时发货
			intent.setClass(this, DelayDeliveryActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_pj:// 评价
			
			// Rating is refused when GetDaysBetween of now and the trade's end time is more than
			// 15; a result of exactly 15 still opens PingJiaActivity.
			if(TopUtil.GetDaysBetween(new Date(),trade.getEndTime())>15d){
				Toast.makeText(getApplicationContext(), "只能评价成交15天内的订单.",
						Toast.LENGTH_LONG).show();
			}else{
				intent.setClass(this, PingJiaActivity.class);
				startActivity(intent);
			}			
			break;
		case R.id.btn_bz:// 备注
			intent.setClass(this, MemoActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Fetches only tid, seller_flag, buyer_message and seller_memo for the current trade; one
	 * instance is started each time loadData runs.
	 */
	private class GetBuyerMessageAndMemoTask extends
			AsyncTask<String, Integer, Trade> {
		@Override
		protected Trade doInBackground(String... params) {
			try {
				TradeFullinfoGetRequest req = new TradeFullinfoGetRequest();
				req.setFields("tid,seller_flag,buyer_message,seller_memo");
				req.setTid(trade.getTid());
				// Any exception, or a response without a trade, ends in null, and onPostExecute
				// reports that with a failure toast.
				TradeFullinfoGetResponse res = TaobaoHttp.getResponseWithKey(req);
				if (res != null && res.getTrade() != null) {
					return res.getTrade();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Trade result) {
			super.onPostExecute(result);

			if (result != null) {
				trade.setBuyerMessage(result.getBuyerMessage());
				trade.setSellerMemo(result.getSellerMemo());
				// A flag outside 0 to 5 is still stored in trade but shows no icon, because
				// flagDrawable has six entries.
				long flag = result.getSellerFlag();
				trade.setSellerFlag(flag);
				tv_v_mjly.setText(trade.getBuyerMessage());
				tv_v_mjbw.setText(trade.getSellerMemo());
				if (flag >= 0 && flag <= 5) {
					Drawable draw = getResources().getDrawable(
							flagDrawable[(int) flag]);
					// setCompoundDrawables needs explicit bounds, so the icon is sized to its
					// minimum width and height before it is placed to the right of tv_mjbw.
					draw.setBounds(0, 0, draw.getMinimumWidth(),
							draw.getMinimumHeight());
					tv_mjbw.setCompoundDrawables(null, null, draw, null);
				}

			} else {
				Toast.makeText(getApplicationContext(), "获取买家留言信息失败",
						Toast.LENGTH_LONG).show();
			}

		}

	}

}
