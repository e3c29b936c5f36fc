/*
 * Robolectric tests of the trade screens: each test starts a logged-in trade menu, opens the list
 * of one status and usually a trade's detail, then acts on a screen opened from it. Actions post
 * to the fake shop off the UI thread, so submit waits for the screen to finish before the test
 * checks the toast. The test then looks up the trade's JSON in server.shop by the order number the
 * detail shows. The status constants are positions in the menu list.
 */
package mobi.ixnodor.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import mobi.ixnodor.R;
import mobi.ixnodor.ShopTestCase;
import mobi.ixnodor.module.trade.ChangePriceActivity;
import mobi.ixnodor.module.trade.DelayDeliveryActivity;
import mobi.ixnodor.module.trade.DeliveryActivity;
import mobi.ixnodor.module.trade.MemoActivity;
import mobi.ixnodor.module.trade.PingJiaActivity;
import mobi.ixnodor.module.trade.TradeCloseActivity;
import mobi.ixnodor.module.trade.TradeDetailActivity;
import mobi.ixnodor.module.trade.TradeListActivity;
import mobi.ixnodor.module.trade.TradeMgrActivity;
import mobi.ixnodor.module.trade.WuliuActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TradeTest extends ShopTestCase {

	/**
	 * Menu row positions by trade status; the menu has a fifth row that no constant names.
	 */
	private static final int WAIT_PAY = 0, WAIT_SEND = 1, WAIT_CONFIRM = 2, FINISHED = 3;

	@Before
	public void signIn() throws Exception {
		login();
	}

	private TradeListActivity openList(int statusRow) {
		// A new menu each call, so a second openTrade in the same test builds an independent chain
		// of screens.
		TradeMgrActivity mgr = start(TradeMgrActivity.class, new Intent());
		clickRow((ListView) mgr.findViewById(R.id.gd_function), statusRow);
		return next(mgr, TradeListActivity.class);
	}

	/** TradeMgr → the list of one status → the trade at position, with its memo and flag loaded. */
	private TradeDetailActivity openTrade(int statusRow, int position) {
		TradeListActivity list = openList(statusRow);
		clickRow((ListView) list.findViewById(R.id.gd_function), position);
		TradeDetailActivity detail = next(list, TradeDetailActivity.class);
		// Index 2 of the compound drawables is the right-hand one, which is set only once the memo
		// and flag have loaded; waiting on it means the detail is complete.
		waitFor(() -> ((TextView) detail.findViewById(R.id.tv_mjbw)).getCompoundDrawables()[2] != null);
		return detail;
	}

	private JSONObject shopTrade(TradeDetailActivity detail) throws Exception {
		// Reads the order number the detail shows and looks up that trade in the fake shop, so
		// assertions see the server's state after an action.
		return server.shop.trade(Long.parseLong(text(detail, R.id.tv_v_ddh)));
	}

	private static boolean shown(TradeDetailActivity detail, int id) {
		return detail.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void menuCountsTradesByStatus() {
		TradeMgrActivity mgr = start(TradeMgrActivity.class, new Intent());
		ListView rows = mgr.findViewById(R.id.gd_function);
		waitFor(() -> rows.getAdapter() != null);
		// One count per status row; the fourth, 12, matches the finished-trade list used below.
		String[] expected = { "订单:3笔", "订单:4笔", "订单:3笔", "订单:12笔", "订单:3笔" };
		for (int i = 0; i < expected.length; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(expected[i], ((TextView) row.findViewById(R.id.ItemDesc)).getText().toString());
		}
	}

	@Test
	public void listPagesWithinItsBounds() {
		TradeListActivity list = openList(FINISHED);
		ListView rows = list.findViewById(R.id.gd_function);
		waitFor(() -> text(list, R.id.tv_userinfo).equals("第1 / 2页"));
		assertEquals("交易成功订单(12)", text(list, R.id.tv_titlebar));
		// 12 finished trades at 10 a page give two pages, with 2 rows on the second.
		assertEquals(10, rows.getAdapter().getCount());
		// Previous page on the first page still loads, so the test waits for the progress bar to
		// hide, then checks the page did not move.
		click(list, R.id.prepage);
		waitFor(() -> list.findViewById(R.id.pb_progress).getVisibility() != View.VISIBLE);
		assertEquals("第1 / 2页", text(list, R.id.tv_userinfo));
		click(list, R.id.nextpage);
		waitFor(() -> text(list, R.id.tv_userinfo).equals("第2 / 2页"));
		assertEquals(2, rows.getAdapter().getCount());
		click(list, R.id.nextpage);
		waitFor(() -> list.findViewById(R.id.pb_progress).getVisibility() != View.VISIBLE);
		assertEquals("第2 / 2页", text(list, R.id.tv_userinfo));
		assertEquals(2, rows.getAdapter().getCount());
	}

	@Test
	public void detailShowsTheButtonsOfItsStatusAndTheMemoFlag() throws Exception {
		// The memo and flag are set on the server before the detail opens, so it must show them;
		// flag 3 selects op_memo_3.
		server.shop.trade(80000019).put("seller_flag", 3).put("seller_memo", "易碎");
		TradeDetailActivity detail = openTrade(WAIT_CONFIRM, 0);
		assertEquals("80000019", text(detail, R.id.tv_v_ddh));
		assertEquals("易碎", text(detail, R.id.tv_v_mjbw));
		Drawable flag = ((TextView) detail.findViewById(R.id.tv_mjbw)).getCompoundDrawables()[2];
		assertEquals(R.drawable.op_memo_3, shadowOf(flag).getCreatedFromResId());
		// A trade awaiting the buyer's confirmation offers logistics, delayed receipt and memo,
		// but not price change, close, shipping or rating.
		assertTrue(shown(detail, R.id.btn_ckwl) && shown(detail, R.id.btn_ysfh) && shown(detail, R.id.btn_bz));
		assertFalse(shown(detail, R.id.btn_gj) || shown(detail, R.id.btn_gb) || shown(detail, R.id.btn_fh) || shown(detail, R.id.btn_pj));

		TradeDetailActivity waiting = openTrade(WAIT_PAY, 0);
		assertTrue(shown(waiting, R.id.btn_gj) && shown(waiting, R.id.btn_gb));
		assertFalse(shown(waiting, R.id.btn_ckwl) || shown(waiting, R.id.btn_pj));
	}

	/** Presses OK: the request runs off the UI thread, so the screen closes only once its reply is back. */
	private static void submit(Activity screen) {
		screen.findViewById(R.id.btn_ok).performClick();
		// Checked straight after the click: the screen must still be open while its request is in
		// flight.
		assertFalse(screen.isFinishing());
		waitFor(screen::isFinishing);
	}

	@Test
	public void closesATradeWaitingForPayment() throws Exception {
		TradeDetailActivity detail = openTrade(WAIT_PAY, 0);
		click(detail, R.id.btn_gb);
		TradeCloseActivity close = next(detail, TradeCloseActivity.class);
		((Spinner) close.findViewById(R.id.sp_gbyy)).setSelection(1);
		// Choosing reason 1 in the spinner fills the reason text field, which is what gets
		// submitted.
		waitFor(() -> text(close, R.id.et_gbyy).equals("买家不想买了"));
		submit(close);
		assertEquals("交易关闭成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("TRADE_CLOSED", shopTrade(detail).getString("status"));
	}

	/** The shipping screen of the detail's trade, once the logistics companies have loaded. */
	private static DeliveryActivity openDelivery(TradeDetailActivity detail) {
		click(detail, R.id.btn_fh);
		DeliveryActivity delivery = next(detail, DeliveryActivity.class);
		// The company spinner gets its adapter only after the logistics companies load; selecting
		// before that has nothing to select.
		waitFor(() -> ((Spinner) delivery.findViewById(R.id.sp_kdgs)).getAdapter() != null);
		return delivery;
	}

	@Test
	public void shipsATrade() throws Exception {
		TradeDetailActivity detail = openTrade(WAIT_SEND, 0);
		DeliveryActivity delivery = openDelivery(detail);
		((Spinner) delivery.findViewById(R.id.sp_kdgs)).setSelection(1);
		((EditText) delivery.findViewById(R.id.et_kddh)).setText("YT2010001");
		submit(delivery);
		assertEquals("发货成功!", ShadowToast.getTextOfLatestToast());
		JSONObject trade = shopTrade(detail);
		assertEquals("WAIT_BUYER_CONFIRM_GOODS", trade.getString("status"));
		// Company 1 in the spinner is the one stored with the tracking number.
		assertEquals("圆通速递", trade.getJSONObject("logistics").getString("company_name"));
		assertEquals("YT2010001", trade.getJSONObject("logistics").getString("out_sid"));
	}

	@Test
	public void refusedShippingShowsTheServerMessageAndLeavesTheTrade() throws Exception {
		TradeDetailActivity detail = openTrade(WAIT_SEND, 0);
		// Submitting without a tracking number makes the server refuse; its message is shown as
		// the toast and the trade stays waiting to ship.
		submit(openDelivery(detail));
		assertEquals("缺少参数:out_sid", ShadowToast.getTextOfLatestToast());
		assertEquals("WAIT_SELLER_SEND_GOODS", shopTrade(detail).getString("status"));
	}

	@Test
	public void showsTheLogisticsTrace() {
		TradeDetailActivity detail = openTrade(WAIT_CONFIRM, 0);
		click(detail, R.id.btn_ckwl);
		WuliuActivity wuliu = next(detail, WuliuActivity.class);
		waitFor(() -> text(wuliu, R.id.tv_v_kdgs).equals("顺丰速运"));
		assertEquals("SF1000018", text(wuliu, R.id.tv_v_kddh));
		String trace = text(wuliu, R.id.tv_v_kdxx);
		assertTrue(trace, trace.contains("卖家已发货") && trace.contains("快件已到达杭州中转中心"));
	}

	@Test
	public void delaysReceipt() throws Exception {
		TradeDetailActivity detail = openTrade(WAIT_CONFIRM, 0);
		click(detail, R.id.btn_ysfh);
		DelayDeliveryActivity delay = next(detail, DelayDeliveryActivity.class);
		((Spinner) delay.findViewById(R.id.sp_ycqx)).setSelection(2);
		submit(delay);
		assertEquals("延时收货提交成功!", ShadowToast.getTextOfLatestToast());
		// Option 2 of the delay spinner extends receipt by 7 days.
		assertEquals(7, shopTrade(detail).getLong("receive_delay_days"));
	}

	@Test
	public void ratesTheBuyerOnceAndOnlyWithin15Days() throws Exception {
		TradeDetailActivity detail = openTrade(FINISHED, 0);
		click(detail, R.id.btn_pj);
		PingJiaActivity rate = next(detail, PingJiaActivity.class);
		((EditText) rate.findViewById(R.id.et_py)).setText("好买家");
		submit(rate);
		assertEquals("评价提交成功!", ShadowToast.getTextOfLatestToast());
		JSONObject trade = shopTrade(detail);
		assertEquals("good", trade.getString("seller_rate_result"));
		assertEquals("好买家", trade.getString("seller_rate_content"));

		click(detail, R.id.btn_pj);
		// A second rating of the same trade is refused by the server with the already-rated toast.
		submit(next(detail, PingJiaActivity.class));
		assertEquals("该订单已经评价过了", ShadowToast.getTextOfLatestToast());

		// Row 9 is a trade older than 15 days; the rate button then only shows a toast and starts
		// no screen.
		TradeDetailActivity old = openTrade(FINISHED, 9);
		click(old, R.id.btn_pj);
		assertEquals("只能评价成交15天内的订单.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(old).getNextStartedActivity());
	}

	@Test
	public void updatesMemoAndFlag() throws Exception {
		TradeDetailActivity detail = openTrade(WAIT_SEND, 1);
		click(detail, R.id.btn_bz);
		MemoActivity memo = next(detail, MemoActivity.class);
		((RadioButton) memo.findViewById(R.id.fleg4)).setChecked(true);
		((EditText) memo.findViewById(R.id.et_bz)).setText("已联系买家");
		submit(memo);
		assertEquals("提交备注信息成功!", ShadowToast.getTextOfLatestToast());
		JSONObject trade = shopTrade(detail);
		assertEquals("已联系买家", trade.getString("seller_memo"));
		// The fourth flag radio button stores flag 4 with the memo.
		assertEquals(4, trade.getLong("seller_flag"));
	}

	@Test
	public void listsTheOrderPrices() throws Exception {
		TradeDetailActivity detail = openTrade(WAIT_PAY, 0);
		click(detail, R.id.btn_gj);
		ChangePriceActivity prices = next(detail, ChangePriceActivity.class);
		ListView orders = prices.findViewById(R.id.lv_orders);
		// Compares row 0 of the price screen with the first order of the same trade in the shop.
		JSONObject order = shopTrade(detail).getJSONObject("orders").getJSONArray("order").getJSONObject(0);
		View row = orders.getAdapter().getView(0, null, orders);
		assertEquals(order.getString("title"), ((TextView) row.findViewById(R.id.tv_v_spm)).getText().toString());
		assertEquals(order.getString("price"), ((TextView) row.findViewById(R.id.tv_v_dj)).getText().toString());
		assertEquals(order.getString("num"), ((TextView) row.findViewById(R.id.tv_v_sl)).getText().toString());
	}
}
