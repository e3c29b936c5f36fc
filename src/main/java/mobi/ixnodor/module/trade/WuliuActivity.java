/*
 * Shows a trade's tid and receiver address, together with its shipment trace, for the Trade passed
 * serialized under the key trade. onCreate binds the views first and then calls loadData, which
 * fills the fields known from the trade at once and clears the others. It then starts
 * GetWuliuInfoTask, which queries the trace by tid and the seller nick. refreshViews fills the
 * company, shipment id and one line per trace step, or shows the API sub-message if the response
 * is not a success.
 */
package mobi.ixnodor.module.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.api.domain.Trade;
import com.taobao.api.domain.TransitStepInfo;
import com.taobao.api.request.LogisticsTraceSearchRequest;
import com.taobao.api.response.LogisticsTraceSearchResponse;

import mobi.ixnodor.MBaoApplication;
import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.tbutil.TaobaoHttp;
import mobi.ixnodor.tbutil.TopUtil;

public class WuliuActivity extends BaseActivity
{
	private TextView tv_v_ddh = null;
	private TextView tv_v_shdz = null;
	private TextView tv_v_kdgs = null;
	private TextView tv_v_kddh = null;
	private TextView tv_v_kdxx = null;
	private Trade mTrade;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.wuliu);

		Intent intent = getIntent();
		Bundle bdResult = intent.getExtras();
		mTrade = (Trade) bdResult.getSerializable("trade");

		// The views must be bound before loadData writes to them.
		setupveiws();

		loadData(mTrade);
	}

	private void loadData(Trade trade)
	{
		tv_v_ddh.setText("" + trade.getTid());
		tv_v_shdz.setText(TopUtil.getReceiverAddress(trade));

		// These fields stay empty until the trace query returns successfully.
		tv_v_kdgs.setText("");
		tv_v_kddh.setText("");
		tv_v_kdxx.setText("");

		new GetWuliuInfoTask().execute();
	}

	private void setupveiws()
	{
		tv_v_ddh = (TextView) findViewById(R.id.tv_v_ddh);
		tv_v_shdz = (TextView) findViewById(R.id.tv_v_shdz);

		tv_v_kdgs = (TextView) findViewById(R.id.tv_v_kdgs);
		tv_v_kddh = (TextView) findViewById(R.id.tv_v_kddh);
		tv_v_kdxx = (TextView) findViewById(R.id.tv_v_kdxx);
	}

	private void refreshViews(LogisticsTraceSearchResponse res)
	{
		if (res.isSuccess())
		{
			tv_v_kdgs.setText(res.getCompanyName());
			tv_v_kddh.setText(res.getOutSid());
			String kdxx_str = "";
			for (int i = 0; i < res.getTraceList().size(); i++)
			{
				TransitStepInfo tsi = res.getTraceList().get(i);
				// Each step becomes one line, status time then description, in the order the
				// response lists them.
				kdxx_str += String.format("%s %s \n", tsi.getStatusTime(), tsi.getStatusDesc());
			}

			tv_v_kdxx.setText(kdxx_str);
		}
		else
		{
			Toast.makeText(getApplicationContext(), res.getSubMsg(), Toast.LENGTH_LONG).show();
		}
	}

	private class GetWuliuInfoTask extends AsyncTask<String, Integer, LogisticsTraceSearchResponse>
	{
		@Override
		protected LogisticsTraceSearchResponse doInBackground(String... params)
		{
			LogisticsTraceSearchResponse res = null;
			try
			{
				LogisticsTraceSearchRequest request = new LogisticsTraceSearchRequest();
				request.setTid(mTrade.getTid());
				request.setSellerNick(MBaoApplication.getUserNick());
				res = TaobaoHttp.getResponseWithKey(request);
			}
			catch (Exception e)
			{

			}
			return res;
		}

		@Override
		protected void onPostExecute(LogisticsTraceSearchResponse result)
		{
			super.onPostExecute(result);
			if (result != null)
			{
				refreshViews(result);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "查询物流信息失败，请重试!", Toast.LENGTH_LONG).show();
			}
		}
	}

}
