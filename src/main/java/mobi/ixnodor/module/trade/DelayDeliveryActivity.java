/*
 * Submits a request to extend the buyer's receiving period for a trade passed in under "trade".
 * The user picks 3, 5, 7 or 10 days from a spinner. The spinner lists YCQX_STR, and the chosen
 * position picks the matching entry of YCQX_DAYS. The request is sent through a TaobaoTask, whose
 * onPostExecute reports the result and closes the screen.
 */
package mobi.ixnodor.module.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.api.domain.Trade;
import com.taobao.api.request.TradeReceivetimeDelayRequest;
import com.taobao.api.response.TradeReceivetimeDelayResponse;

import java.util.ArrayList;

import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.tbutil.TaobaoTask;

public class DelayDeliveryActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Spinner labels. Entry i must match YCQX_DAYS[i], so both arrays need the same length and
	 * order.
	 */
	private static String[] YCQX_STR = { "3天", "5天", "7天", "10天" };
	private static long[] YCQX_DAYS = { 3, 5, 7, 10 };

	private Trade trade = null;

	private TextView tv_v_ddh;
	private Spinner sp_ycqx;
	private Button btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.delaydelivery);
		// Stored in the context field of the base activity.
		mContext = this;

		Intent intent = this.getIntent();
		trade = (Trade) intent.getExtras().getSerializable("trade");

		setupveiws();
		loadData(trade);
	}

	private void loadData(Trade trade) {

		tv_v_ddh.setText(trade.getTid() + "");

	}

	private void setupveiws() {
		tv_v_ddh = (TextView) findViewById(R.id.tv_v_ddh);
		sp_ycqx = (Spinner) findViewById(R.id.sp_ycqx);
		ArrayList<String> list = new ArrayList<String>();
		// Copies the labels in order, so spinner position i still means YCQX_DAYS[i].
		for (int i = 0; i < YCQX_STR.length; i++) {
			list.add(YCQX_STR[i]);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		sp_ycqx.setAdapter(adapter);
		sp_ycqx.setPrompt("选择延长期限");

		btn_ok = (Button) findViewById(R.id.btn_ok);

		btn_ok.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			// The dialog is closed explicitly only on the failure paths below.
			showWaitDialog("", "提交延时收货申请，与淘宝服务器通讯中...");
			try {
				TradeReceivetimeDelayRequest request = new TradeReceivetimeDelayRequest();
				request.setTid(trade.getTid());
				// The selected position indexes the day counts; for example, position 2 ("7天")
				// sends 7.
				request.setDays(YCQX_DAYS[sp_ycqx.getSelectedItemPosition()]);

				// Sent off the UI thread, so the wait dialog shows while the call runs. A call that
				// throws gives null.
				new TaobaoTask<TradeReceivetimeDelayResponse>(request) {
					@Override
					protected void onPostExecute(TradeReceivetimeDelayResponse res) {
						if (res == null) {
							Toast.makeText(getApplicationContext(), "提交延时收货失败，请重试!",
									Toast.LENGTH_LONG).show();
							sendCloseWaitDialogMessage();
							return;
						}
						// An isSuccess() that is false means the server rejected the request, and
						// its sub message is shown.
						if (res.isSuccess()) {
							Toast.makeText(getApplicationContext(), "延时收货提交成功!",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getApplicationContext(), res.getSubMsg(),
									Toast.LENGTH_LONG).show();
						}
						// The screen closes whether the server accepted or rejected the request;
						// only a failed call keeps it open and closes the wait dialog.
						finish();
					}
				}.execute();
			} catch (Exception e) {
				// Reached if building or starting the request throws, for example when no trade
				// was passed.
				Toast.makeText(getApplicationContext(), "提交延时收货失败，请重试!",
						Toast.LENGTH_LONG).show();
				sendCloseWaitDialogMessage();
			}
		}
	}
}
