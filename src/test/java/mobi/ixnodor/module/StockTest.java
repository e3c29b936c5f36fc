/*
 * Robolectric tests of the stock screens, each starting from a logged-in stock menu, opening one
 * of its rows and driving the screen by clicks and typed text. Loads and saves finish
 * asynchronously, so the tests poll with waitFor before asserting. They check both what the
 * screens show and the fake shop's item JSON in server.shop. The edit and save helpers chain a
 * list row to its edit screen and hand the edit screen's result back to the list, which the list
 * needs before it reloads.
 */
package mobi.ixnodor.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import mobi.ixnodor.R;
import mobi.ixnodor.ShopTestCase;
import mobi.ixnodor.Zxing.Reader.CaptureActivity;
import mobi.ixnodor.module.stock.StockEditActivity;
import mobi.ixnodor.module.stock.StockListActivity;
import mobi.ixnodor.module.stock.StockListByTitleActivity;
import mobi.ixnodor.module.stock.StockMgrActivity;
import mobi.ixnodor.module.stock.StockSearchActivity;
import mobi.ixnodor.module.stock.StockTitleSearchActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class StockTest extends ShopTestCase {

	/**
	 * The stock menu that every test starts from; it is rebuilt before each test.
	 */
	private StockMgrActivity mgr;

	@Before
	public void openStockMenu() throws Exception {
		// Runs before start, so the menu opens on a logged-in session, and again for every test,
		// so no test sees another's screens.
		login();
		mgr = start(StockMgrActivity.class, new Intent());
	}

	/**
	 * Menu positions as the tests use them: 0 opens the on-sale list, 1 the search by item code, 2
	 * the search by title.
	 */
	private <T extends Activity> T openMenuRow(int position, Class<T> type) {
		clickRow((ListView) mgr.findViewById(R.id.gd_function), position);
		return next(mgr, type);
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading a laid-out child, so it works
	 * for any position whether or not it is on screen.
	 */
	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The edit screen of the listed item at position, once the item has loaded. */
	private StockEditActivity edit(StockListActivity list, int position) {
		clickRow((ListView) list.findViewById(R.id.gd_function), position);
		StockEditActivity edit = next(list, StockEditActivity.class);
		// The save button turns visible only once the item has loaded; editing before that could
		// have the typed values overwritten by the load.
		waitFor(() -> edit.findViewById(R.id.btn_kc).getVisibility() == View.VISIBLE);
		return edit;
	}

	/** Saves, and hands the edit screen's result back to the list as the system would. */
	private void save(StockListActivity list, StockEditActivity edit) {
		click(edit, R.id.btn_kc);
		// The save request runs off the UI thread, and the edit screen finishes only after its
		// reply, so the result code is read after this wait.
		waitFor(edit::isFinishing);
		// The list reloads only when its result handler runs; without this hand-over the row
		// checks after a save would wait on stale rows.
		shadowOf(list).receiveResult(new Intent(list, StockEditActivity.class), shadowOf(edit).getResultCode(),
				shadowOf(edit).getResultIntent());
	}

	@Test
	public void listsOnSaleItemsByPage() {
		StockListActivity list = openMenuRow(0, StockListActivity.class);
		ListView rows = list.findViewById(R.id.gd_function);
		// 43 items at 40 a page give two pages: 40 rows on the first and 3 on the second.
		waitFor(() -> text(list, R.id.tv_userinfo).equals("第1 / 2页"));
		assertEquals("库存商品(43)", text(list, R.id.tv_titlebar));
		assertEquals(40, rows.getAdapter().getCount());
		click(list, R.id.nextpage);
		waitFor(() -> text(list, R.id.tv_userinfo).equals("第2 / 2页"));
		assertEquals(3, rows.getAdapter().getCount());
		// Next page on the last page still runs a load, so the test waits for the progress bar to
		// hide, then checks the page stayed at 2 of 2.
		click(list, R.id.nextpage);
		waitFor(() -> list.findViewById(R.id.pb_progress).getVisibility() != View.VISIBLE);
		assertEquals("第2 / 2页", text(list, R.id.tv_userinfo));
		click(list, R.id.prepage);
		waitFor(() -> text(list, R.id.tv_userinfo).equals("第1 / 2页"));
	}

	@Test
	public void editsAnItemWithoutSkusAndReloadsTheList() throws Exception {
		StockListActivity list = openMenuRow(0, StockListActivity.class);
		// Row 2 is an item without SKUs, so its total count field is editable directly.
		StockEditActivity edit = edit(list, 2);
		EditText num = edit.findViewById(R.id.et_num);
		assertTrue(num.isEnabled());
		num.setText("55");
		save(list, edit);
		assertEquals("更新库存数量成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The saved count reaches the shop's item, and the list reloads to show it in the same
		// row.
		assertEquals(55, server.shop.item(1000003).getLong("num"));
		ListView rows = list.findViewById(R.id.gd_function);
		waitFor(() -> rowText(rows, 2, R.id.num).equals("55"));
	}

	@Test
	public void editsOnlyTheChangedSku() throws Exception {
		StockListActivity list = openMenuRow(0, StockListActivity.class);
		StockEditActivity edit = edit(list, 0);
		// Row 0 has SKUs, so its total field is disabled and counts are edited per SKU row, three
		// of them here.
		assertTrue(!((EditText) edit.findViewById(R.id.et_num)).isEnabled());
		ListView skus = edit.findViewById(R.id.lv_skus);
		waitFor(() -> skus.getChildCount() == 3);
		assertEquals("颜色分类:本白 尺码:L", ((TextView) skus.getChildAt(1).findViewById(R.id.tv_v_sx)).getText().toString());
		((EditText) skus.getChildAt(1).findViewById(R.id.et_sl)).setText("20");
		// changed on the server meanwhile: an unchanged row must not be sent back over it
		server.shop.item(1000001).getJSONObject("skus").getJSONArray("sku").getJSONObject(0).put("quantity", 99);
		// Only the SKU row whose count was typed over is sent, so the server's 99 on the first SKU
		// survives.
		save(list, edit);
		assertEquals("更新库存数量成功", ShadowToast.getTextOfLatestToast());
		JSONArray sku = server.shop.item(1000001).getJSONObject("skus").getJSONArray("sku");
		assertEquals(99, sku.getJSONObject(0).getLong("quantity"));
		assertEquals(20, sku.getJSONObject(1).getLong("quantity"));
		// The item total is the sum of its SKU quantities: 99 + 20 + 12 = 131.
		assertEquals(99 + 20 + 12, server.shop.item(1000001).getLong("num"));
	}

	@Test
	public void reportsFailureUnlessEveryChangeIsSaved() throws Exception {
		StockListActivity list = openMenuRow(0, StockListActivity.class);
		// An emptied count cannot be saved and gives the failure toast.
		StockEditActivity blank = edit(list, 2);
		((EditText) blank.findViewById(R.id.et_num)).setText("");
		save(list, blank);
		assertEquals("更新库存数量失败", ShadowToast.getTextOfLatestToast());

		// Saving the SKU item with nothing changed still reports success.
		save(list, edit(list, 0));
		assertEquals("更新库存数量成功", ShadowToast.getTextOfLatestToast());

		StockEditActivity edit = edit(list, 0);
		ListView skus = edit.findViewById(R.id.lv_skus);
		waitFor(() -> skus.getChildCount() == 3);
		((EditText) skus.getChildAt(0).findViewById(R.id.et_sl)).setText("5");
		((EditText) skus.getChildAt(1).findViewById(R.id.et_sl)).setText("20");
		// the first SKU is gone from the shop meanwhile, so only the second update is taken
		JSONArray sku = server.shop.item(1000001).getJSONObject("skus").getJSONArray("sku");
		// Moving the first SKU to another id makes its update miss, so the save reports failure
		// even though the second SKU's update is stored.
		sku.getJSONObject(0).put("sku_id", 1);
		save(list, edit);
		assertEquals("更新库存数量失败", ShadowToast.getTextOfLatestToast());
		assertEquals(20, sku.getJSONObject(1).getLong("quantity"));
	}

	@Test
	public void searchesByItemCode() {
		StockSearchActivity search = openMenuRow(1, StockSearchActivity.class);
		// An empty code is refused with a prompt toast before any search runs.
		click(search, R.id.btn_ok);
		assertEquals("请输入要查找的货号", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.et_sjhh)).setText(" FB-002 ");
		// The code is padded with spaces, yet the search still finds the item.
		click(search, R.id.btn_ok);
		ListView rows = search.findViewById(R.id.gd_function);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals("帆布鞋 低帮 休闲", rowText(rows, 0, R.id.title));
		// a search that finds nothing leaves the earlier rows, which still open their items
		((EditText) search.findViewById(R.id.et_sjhh)).setText("NO-SUCH");
		click(search, R.id.btn_ok);
		waitFor(() -> "查无此货号".equals(ShadowToast.getTextOfLatestToast()));
		clickRow(rows, 0);
		// The row hands the whole item to the edit screen as a Serializable extra named item; row
		// 0 here is item 1000002.
		assertEquals(1000002L, (long) next(search, StockEditActivity.class).getIntent().getExtras()
				.getSerializable("item", com.taobao.api.domain.Item.class).getNumIid());
	}

	@Test
	public void scanFillsTheItemCode() throws Exception {
		StockSearchActivity search = openMenuRow(1, StockSearchActivity.class);
		click(search, R.id.btn_scanbar);
		CaptureActivity scanner = next(search, CaptureActivity.class);
		// The scanner keeps its camera in a private field, read by reflection to feed it a preview
		// frame.
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A CODE_128 barcode 40 pixels narrower than the preview and half its height, e.g. 600 ×
		// 240 for a 640 × 480 preview.
		BitMatrix code = new MultiFormatWriter().encode("FB-002", BarcodeFormat.CODE_128, size.width - 40, size.height / 2);
		// NV21 layout: a width × height luminance plane followed by half as many chroma bytes,
		// 460800 bytes for 640 × 480.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma, so only the luminance plane written below carries the picture.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// The code starts 20 pixels in, leaving a white margin of 20 on each side; rows
				// below the code's height stay white.
				boolean black = x >= 20 && x < 20 + code.getWidth() && y < code.getHeight() && code.get(x - 20, y);
				frame[y * size.width + x] = (byte) (black ? 0 : 255);
			}
		}
		// Decoding happens inside this callback, since the scanner is already finishing when it
		// returns.
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		assertEquals("CODE_128", shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT_FORMAT"));
		shadowOf(search).receiveResult(new Intent(search, CaptureActivity.class), shadowOf(scanner).getResultCode(),
				shadowOf(scanner).getResultIntent());
		assertEquals("FB-002", text(search, R.id.et_sjhh));

		click(search, R.id.btn_scanbar);
		CaptureActivity cancelled = next(search, CaptureActivity.class);
		// Backing out of the scanner cancels it; the search screen answers a cancelled scan with
		// the scan-failed toast.
		cancelled.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		shadowOf(search).receiveResult(new Intent(search, CaptureActivity.class), Activity.RESULT_CANCELED, null);
		assertEquals("扫描失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchesByTitleWithPaging() {
		StockTitleSearchActivity search = openMenuRow(2, StockTitleSearchActivity.class);
		click(search, R.id.btn_ok);
		assertEquals("请输入要查找的商品标题", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.et_spbt)).setText("号款");
		click(search, R.id.btn_ok);
		// A title search opens a separate list screen rather than filling rows in place.
		StockListByTitleActivity list = next(search, StockListByTitleActivity.class);
		ListView rows = list.findViewById(R.id.gd_function);
		// 41 matching items at 40 a page give two pages, the second holding 1 row.
		waitFor(() -> text(list, R.id.tv_userinfo).equals("第1 / 2页"));
		assertEquals("库存商品(41)", text(list, R.id.tv_titlebar));
		assertEquals(40, rows.getAdapter().getCount());
		assertEquals("纯棉T恤 1号款", rowText(rows, 0, R.id.title));
		assertEquals("101", rowText(rows, 0, R.id.volume));
		click(list, R.id.nextpage);
		waitFor(() -> text(list, R.id.tv_userinfo).equals("第2 / 2页"));
		assertEquals(1, rows.getAdapter().getCount());
	}
}
