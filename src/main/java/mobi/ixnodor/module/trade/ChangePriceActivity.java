/*
 * Shows the order number and order lines of a trade passed in under the extra "trade". The order
 * lines are shown in a list of title, unit price and quantity. The button shows a wait dialog and
 * closes the screen.
 */
package mobi.ixnodor.module.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.api.domain.Order;
import com.taobao.api.domain.Trade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;

public class ChangePriceActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Set to this activity in onCreate and used as the adapter context.
	 */
	private Context mContext;
	private Trade trade = null;

	private TextView tv_v_ddh;
	private Button btn_gj;

	private ListView lv_orders = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.changeprice);
		mContext = this;

		Intent intent = this.getIntent();
		// The starting intent must carry a Serializable Trade under "trade". Without it,
		// getExtras() or the cast fails here.
		trade = (Trade) intent.getExtras().getSerializable("trade");

		// Views must be found before loadData writes into them.
		setupveiws();
		loadData(trade);
	}

	private void loadData(Trade trade) {

		// Appending "" turns the numeric trade id into text for setText.
		tv_v_ddh.setText(trade.getTid() + "");

		List<Map<String, Object>> orderlist = new ArrayList<Map<String, Object>>();
		// Builds one map per order in trade order. The keys below fill tv_v_spm, tv_v_dj and
		// tv_v_sl.
		for (int i = 0; i < trade.getOrders().size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			Order order = trade.getOrders().get(i);
			map.put("title", order.getTitle());
			map.put("price", order.getPrice());
			map.put("num", order.getNum());
			orderlist.add(map);
		}
		String[] from = { "title", "price", "num" }; // 映射字段
		SimpleAdapter adapter = new SimpleAdapter(mContext, orderlist, R.xml.itemchangeprice, from, new int[] {
			R.id.tv_v_spm, R.id.tv_v_dj, R.id.tv_v_sl });
		lv_orders.setAdapter(adapter);
	}

	private void setupveiws() {
		tv_v_ddh = (TextView) findViewById(R.id.tv_v_ddh);
		btn_gj = (Button) findViewById(R.id.btn_gj);
		btn_gj.setOnClickListener(this);

		lv_orders = (ListView) findViewById(R.id.lv_orders);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_gj) {
			showWaitDialog("", "提交修改的价格，与淘宝服务器通讯中...");
			try {

				finish();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "修改价格失败，请重试!",
						Toast.LENGTH_LONG).show();
				sendCloseWaitDialogMessage();
			}
		}
	}
}
