/*
 * Signs in before each test through ShopTestCase.login. It then opens the analytics screens from
 * AnalyticsMgrActivity's menu and checks what they fetched from the shop data: trade totals, chart
 * series and the day table for 7 and 30 days, and the top-ten pie and its legend. It also checks
 * that a rejected session or a stopped server closes the screen with a toast. switchDays clicks
 * btn_func and checks that its label has toggled to the given period.
 */
package mobi.ixnodor.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import mobi.ixnodor.MBaoApplication;
import mobi.ixnodor.R;
import mobi.ixnodor.ShopTestCase;
import mobi.ixnodor.component.GalleryTab;
import mobi.ixnodor.module.analytics.AnalyticsChartActivity;
import mobi.ixnodor.module.analytics.AnalyticsMgrActivity;
import mobi.ixnodor.module.analytics.GoodsTop10Activity;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AnalyticsTest extends ShopTestCase {

	@Before
	public void signIn() throws Exception {
		login();
	}

	private <T extends android.app.Activity> T open(int menuRow, Class<T> type) {
		AnalyticsMgrActivity mgr = start(AnalyticsMgrActivity.class, new Intent());
		// Menu row 0 opens the trade chart and row 1 opens the top ten.
		clickRow((ListView) mgr.findViewById(R.id.gd_function), menuRow);
		return next(mgr, type);
	}

	private static void switchDays(android.app.Activity screen, String label) {
		Button days = screen.findViewById(R.id.btn_func);
		days.performClick();
		assertEquals(label, days.getText().toString());
	}

	@Test
	public void tradeChartShowsTotalsPointsAndTableFor7And30Days() {
		AnalyticsChartActivity chart = open(0, AnalyticsChartActivity.class);
		// Waiting on the amount covers the asynchronous fetch; the other totals are read once the
		// amount has arrived.
		waitFor(() -> text(chart, R.id.tv_v_cjje).equals("4752.00"));
		assertEquals("7", text(chart, R.id.tv_v_cjrs));
		assertEquals("1", text(chart, R.id.tv_v_xgks));
		assertEquals("6", text(chart, R.id.tv_v_lgks));
		assertEquals("42", text(chart, R.id.tv_v_cjsps));

		GalleryTab tabs = chart.findViewById(R.id.gallerytab);
		tabs.setSelection(1);
		// The series is read by reflection once the tab switches it to "成交人数". Its point 1 is
		// expected to have x 2 and y 2.
		XYSeries series = ReflectionHelpers.getField(chart, "mCurrentSeries");
		waitFor(() -> "成交人数".equals(series.getTitle()));
		assertEquals(7, series.getItemCount());
		assertEquals(2.0, series.getY(1), 0);
		assertEquals(2.0, series.getX(1), 0);

		// Tab 5 hides the chart and shows the table, with one row per day: 7 rows for the 7-day
		// range.
		tabs.setSelection(5);
		ListView table = chart.findViewById(R.id.lv_trade);
		waitFor(() -> table.getAdapter() != null);
		assertEquals(View.GONE, chart.findViewById(R.id.chart_view).getVisibility());
		assertEquals(7, table.getAdapter().getCount());

		// Switching to 30 days refetches the data; the new total and 30 table rows confirm it.
		switchDays(chart, "30天");
		waitFor(() -> text(chart, R.id.tv_v_cjje).equals("9146.00"));
		assertEquals(30, table.getAdapter().getCount());
		switchDays(chart, "7天");
		waitFor(() -> table.getAdapter().getCount() == 7);
	}

	@Test
	public void topTenShowsSlicesAndLegendFor7And30Days() {
		GoodsTop10Activity top = open(1, GoodsTop10Activity.class);
		ListView legend = top.findViewById(R.id.lv_legend);
		waitFor(() -> legend.getAdapter() != null);
		CategorySeries slices = ReflectionHelpers.getField(top, "mDataset");
		// The 7-day data gives 9 slices. The first has value 8 and label "19.0%", and its legend
		// row shows "01■" in opaque red.
		assertEquals(9, slices.getItemCount());
		assertEquals(8.0, slices.getValue(0), 0);
		assertEquals("19.0%", slices.getCategory(0));
		View row = legend.getAdapter().getView(0, null, legend);
		TextView sn = row.findViewById(R.id.tv_sn);
		assertEquals("01■", sn.getText().toString());
		assertEquals(Color.argb(0xff, 0xff, 0, 0), sn.getCurrentTextColor());
		assertEquals("牛仔裤 1号款", ((TextView) row.findViewById(R.id.tv_goodsname)).getText().toString());

		switchDays(top, "30天");
		// The 30-day range fills 10 slices and 10 legend rows; switching back returns to 9.
		waitFor(() -> slices.getItemCount() == 10);
		assertEquals(10, legend.getAdapter().getCount());
		switchDays(top, "7天");
		waitFor(() -> slices.getItemCount() == 9);
	}

	@Test
	public void aRefusedOrFailedFetchClosesTheScreenWithItsMessage() {
		// An "expired" key is expected to be refused, and the screen closes with the
		// invalid-session toast.
		MBaoApplication.setUserSessionKey("expired");
		AnalyticsChartActivity chart = open(0, AnalyticsChartActivity.class);
		waitFor(chart::isFinishing);
		assertEquals("会话无效，请重新登录", ShadowToast.getTextOfLatestToast());

		// With the server stopped, the fetch fails at the connection, and the screen closes with
		// the network failure toast.
		server.stop();
		GoodsTop10Activity top = open(1, GoodsTop10Activity.class);
		waitFor(top::isFinishing);
		assertEquals("取数据失败，请检查网络是否畅通！", ShadowToast.getTextOfLatestToast());
	}
}
