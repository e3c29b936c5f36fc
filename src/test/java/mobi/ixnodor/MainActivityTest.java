/*
 * Drives MainActivity against the server ShopTestCase starts. launch waits for the automatic login
 * request and takes it off the queue, so later next calls see only the intents a test causes
 * itself. The tests cover the two tabs, a full login round trip through LoginActivity, the
 * no-network and wrong-secret paths, and the links on the main menu and More page. Every test
 * starts with no session because ShopTestCase clears it first.
 */
package mobi.ixnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TabHost;

import mobi.ixnodor.common.LoginActivity;
import mobi.ixnodor.module.MainMenuActivity;
import mobi.ixnodor.module.MoreActivity;
import mobi.ixnodor.module.WapWangWangActivity;
import mobi.ixnodor.module.WebBrowserActivity;
import mobi.ixnodor.module.trade.TradeMgrActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ShopTestCase {

	/** MainActivity with its login page asked for (not logged in yet), and that request taken. */
	private MainActivity launch() {
		// setup brings the activity to resumed. With the network up and no session, onCreate
		// starts GetLoginUrlTask, whose result arrives later on the main looper.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity activity = main;
		// Peeking lets waitFor loop until the LoginActivity intent exists; getNextStartedActivity
		// then removes it from the queue.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		shadowOf(activity).getNextStartedActivity();
		return main;
	}

	@Test
	public void opensWithBothTabsAndTheSellerBar() {
		MainActivity main = launch();
		TabHost tabs = main.getTabHost();
		assertEquals(2, tabs.getTabWidget().getTabCount());
		// The more tab's activity is looked up only after setCurrentTab(1) has shown that tab.
		assertTrue(main.getLocalActivityManager().getActivity("menu") instanceof MainMenuActivity);
		tabs.setCurrentTab(1);
		assertTrue(main.getLocalActivityManager().getActivity("more") instanceof MoreActivity);
		// The bar shows the no-login text because the login page that was taken off the queue
		// never reported back.
		assertEquals(main.getString(R.string.no_login), text(main, R.id.tv_userinfo));
	}

	@Test
	public void logsInThroughLoginActivity() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Unlike launch, the intent is left in place so that next can start LoginActivity from it.
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		LoginActivity login = next(main, LoginActivity.class);
		// Pressing back in LoginActivity is expected to finish it with RESULT_OK, which
		// MainActivity treats as a completed login.
		click(login, R.id.btn_back);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// receiveResult matches this intent to the earlier startActivityForResult, so
		// onActivityResult sees REQUEST_LOGIN with RESULT_OK and starts GetSessionKeyTask.
		shadowOf(main).receiveResult(new Intent(main, LoginActivity.class), shadowOf(login).getResultCode(),
				shadowOf(login).getResultIntent());
		// The test waits for the key first, then for the bar text, which showUserInfo sets right
		// after the key is stored in onPostExecute.
		waitFor(MBaoApplication::hasRight);
		waitFor(() -> text(main, R.id.tv_userinfo).equals(server.shop.nick()));
	}

	@Test
	public void noNetworkWarnsAndARefusedSignInOpensNoLoginPage() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = network.getActiveNetworkInfo();
		// With no active network, onCreate takes the warning branch; the null check below confirms
		// that no login page was requested.
		shadowOf(network).setActiveNetworkInfo(null);
		Activity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(offline.getString(R.string.warning_nowireless_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(offline).getNextStartedActivity());

		shadowOf(network).setActiveNetworkInfo(connected);
		// The wrong secret is expected to make the gateway refuse, so getLoginUrl throws, the task
		// returns "" and a toast appears in place of the login page. ShopTestCase restores the
		// secret before the next test.
		MBaoApplication.APP_SECRET = "not-the-secret";
		Activity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForToast("访问淘宝平台失败，请检查您的网络是否开启!");
		assertNull(shadowOf(refused).getNextStartedActivity());
	}

	@Test
	public void mainMenuGatesItemsThatNeedRightsAndOpensHelp() throws Exception {
		MainActivity main = launch();
		Activity menu = main.getLocalActivityManager().getActivity("menu");
		ListView items = menu.findViewById(R.id.gd_function);
		// Without a session, row 0 only shows the sign-in-first toast and starts nothing.
		clickRow(items, 0);
		assertEquals("请先登录完成授权，摩宝才能为您服务。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).peekNextStartedActivity());

		// login stores a session directly, bypassing LoginActivity, so the same row now opens
		// TradeMgrActivity.
		login();
		clickRow(items, 0);
		next(menu, TradeMgrActivity.class);
		// Row 4 opens the help page in WebBrowserActivity with its own title and URL.
		clickRow(items, 4);
		WebBrowserActivity help = next(menu, WebBrowserActivity.class);
		assertEquals("使用说明", text(help, R.id.tv_titlebar));
		assertEquals("http://seller-app.example/sellerhelper/help.htm?android",
				shadowOf((android.webkit.WebView) help.findViewById(R.id.wv1)).getLastLoadedUrl());
	}

	@Test
	public void morePageOpensSiteChatAndHelp() {
		MainActivity main = launch();
		main.getTabHost().setCurrentTab(1);
		Activity more = main.getLocalActivityManager().getActivity("more");
		// Each link starts one screen; next checks the screen's type and starts it, so the title
		// can be read.
		click(more, R.id.otherinfo_mb);
		assertEquals("摩宝官网", text(next(more, WebBrowserActivity.class), R.id.tv_titlebar));
		click(more, R.id.otherinfo_ww);
		WapWangWangActivity chat = next(more, WapWangWangActivity.class);
		assertEquals("阿里旺旺", text(chat, R.id.tv_titlebar));
		// Only the URL's prefix is checked.
		assertTrue(shadowOf((android.webkit.WebView) chat.findViewById(R.id.wv1)).getLastLoadedUrl().startsWith("http://wangwang."));
		click(chat, R.id.btn_back);
		assertTrue(chat.isFinishing());
		click(more, R.id.otherinfo_bz);
		assertEquals("使用说明", text(next(more, WebBrowserActivity.class), R.id.tv_titlebar));
	}
}
