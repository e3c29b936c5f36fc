/*
 * Shows a trade's number, receiver address, buyer message and seller memo, and ships it offline
 * with a tracking number and a chosen carrier. The carrier list is fetched in the background by
 * GetLogisticsTask. It is stored in logisticsCompanyList and shown by name in the spinner. On OK,
 * the spinner position picks the company code from that stored list, and the shipping request is
 * sent through a TaobaoTask.
 */
package mobi.ixnodor.module.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.api.domain.LogisticsCompany;
import com.taobao.api.domain.Trade;
import com.taobao.api.request.LogisticsCompaniesGetRequest;
import com.taobao.api.request.LogisticsOfflineSendRequest;
import com.taobao.api.response.LogisticsCompaniesGetResponse;
import com.taobao.api.response.LogisticsOfflineSendResponse;

import java.util.ArrayList;
import java.util.List;

import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.tbutil.TaobaoHttp;
import mobi.ixnodor.tbutil.TaobaoTask;
import mobi.ixnodor.tbutil.TopUtil;

public class DeliveryActivity extends BaseActivity implements View.OnClickListener {

	private Trade trade = null;
	/**
	 * Null until GetLogisticsTask finishes, and also null if the fetch failed. Spinner position i
	 * is index i of this list.
	 */
	private List<LogisticsCompany> logisticsCompanyList = null;

	private TextView tv_v_ddh;
	private TextView tv_v_fhdz;
	private TextView tv_v_mjly;
	private TextView tv_v_mjbz;

	private Spinner sp_kdgs;
	private EditText et_kddh;
	private Button btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.delivery);
		mContext = this;

		Intent intent = this.getIntent();
		trade = (Trade) intent.getExtras().getSerializable("trade");

		setupveiws();
		loadData(trade);
	}

	private void loadData(Trade trade) {

		tv_v_ddh.setText(trade.getTid() + "");
		// The address text is assembled by TopUtil from the trade.
		tv_v_fhdz.setText(TopUtil.getReceiverAddress(trade));
		tv_v_mjly.setText(trade.getBuyerMessage());
		tv_v_mjbz.setText(trade.getSellerMemo());

		// Runs after the text fields are filled. The spinner stays empty until the task returns.
		new GetLogisticsTask().execute();
	}

	private void setupveiws() {
		tv_v_ddh = (TextView) findViewById(R.id.tv_v_ddh);
		tv_v_fhdz = (TextView) findViewById(R.id.tv_v_fhdz);
		tv_v_mjly = (TextView) findViewById(R.id.tv_v_mjly);
		tv_v_mjbz = (TextView) findViewById(R.id.tv_v_mjbz);

		sp_kdgs = (Spinner) findViewById(R.id.sp_kdgs);
		et_kddh = (EditText) findViewById(R.id.et_kddh);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		btn_ok.setOnClickListener(this);
	}

	/**
	 * Adds names in list order, so spinner positions match logisticsCompanyList indices.
	 */
	public void refreshViews(List<LogisticsCompany> result) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < result.size(); i++) {
			list.add(result.get(i).getName());
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		sp_kdgs.setAdapter(adapter);
		sp_kdgs.setPrompt("选择物流公司");
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			showWaitDialog("", "提交发货，与淘宝服务器通讯中...");
			try {
				LogisticsOfflineSendRequest request = new LogisticsOfflineSendRequest();
				request.setTid(trade.getTid());

				// The tracking number is sent as typed, with no trim or empty check.
				String outSid = et_kddh.getText().toString();
				request.setOutSid(outSid);

				// If OK is pressed before the carrier list arrives, or after it failed, the list
				// is null or the position is invalid. This call then throws and the catch below
				// shows the failure toast.
				String companyCode = logisticsCompanyList.get(
						sp_kdgs.getSelectedItemPosition()).getCode();
				request.setCompanyCode(companyCode);

				// Sent off the UI thread, so the wait dialog shows while the call runs. A call that
				// throws gives null, which keeps the screen open as the catch below does.
				new TaobaoTask<LogisticsOfflineSendResponse>(request) {
					@Override
					protected void onPostExecute(LogisticsOfflineSendResponse res) {
						if (res == null) {
							Toast.makeText(getApplicationContext(), "提交发货失败，请重试!",
									Toast.LENGTH_LONG).show();
							sendCloseWaitDialogMessage();
							return;
						}
						if (res.isSuccess()) {
							// If the call succeeds but the shipping result reports failure, no
							// toast is shown, yet the screen still closes.
							if (res.getShipping().getIsSuccess()) {
								Toast.makeText(getApplicationContext(), "发货成功!",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), res.getSubMsg(),
									Toast.LENGTH_LONG).show();
						}
						finish();
					}
				}.execute();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "提交发货失败，请重试!",
						Toast.LENGTH_LONG).show();
				sendCloseWaitDialogMessage();
			}
		}
	}

	private class GetLogisticsTask extends
			AsyncTask<String, Integer, List<LogisticsCompany>> {

		@Override
		protected List<LogisticsCompany> doInBackground(String... params) {

			try {
				// 获取物流公司列表。
				LogisticsCompaniesGetRequest request = new LogisticsCompaniesGetRequest();
				// code is what the send request needs; name is only for display.
				request.setFields("id,code,name");

				LogisticsCompaniesGetResponse res = TaobaoHttp.getResponseWithKey(request);
				// A null response and a null company list both end as a null result.
				if (res != null && res.getLogisticsCompanies() != null) {
					return res.getLogisticsCompanies();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(List<LogisticsCompany> result) {
			super.onPostExecute(result);

			// Stored even when null, so a later OK falls into the failure toast in onClick.
			logisticsCompanyList = result;
			// An empty list is treated the same as a failed fetch.
			if (result != null && result.size() > 0) {
				refreshViews(result);
			} else {
				Toast.makeText(getApplicationContext(), "获取物流公司信息失败",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
