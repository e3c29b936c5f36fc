/*
 * Base for the Robolectric tests. Before each test it starts a ShopServer on stubs/shop.json,
 * points every URL in MBaoApplication at it, sets the key and secret, and clears the session and
 * nick. A test that changes any of these therefore leaves the next test unaffected, and after each
 * test the server is stopped. The helpers move through screens: waitFor runs the main looper until
 * a condition holds, next starts the activity a screen last asked for, and clickRow, click and
 * text act on views.
 */
package mobi.ixnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mobi.ixnodor.common.MtopLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ShopServer;

/**
 * Starts the stand-in servers on the sample shop and points the app's settings at them; helpers
 * move through the screens the way the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

	/**
	 * The server and the app settings are given the same key and secret.
	 */
	protected static final String APP_KEY = "21000001";
	protected static final String APP_SECRET = "stand-in-secret";
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		server = new ShopServer(new File("stubs/shop.json"), APP_KEY, APP_SECRET);
		MBaoApplication.TOP_URL = server.apiUrl();
		MBaoApplication.MBAO_URL = server.analyticsUrl();
		MBaoApplication.MTOP_URL = server.gatewayUrl();
		MBaoApplication.APP_KEY = APP_KEY;
		MBaoApplication.APP_SECRET = APP_SECRET;
		// These statics belong to MBaoApplication, so they are reset here so that each test starts
		// signed out.
		MBaoApplication.setUserSessionKey("");
		MBaoApplication.setUserNick("");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Signs in at the gateway with the app's own MtopLogin, as MainActivity does. */
	protected void login() throws Exception {
		// The device and subscriber ids are empty and the ttid is "test". getLoginUrl is called
		// before the key and nick are read from the same object, in the order MainActivity uses.
		MtopLogin login = new MtopLogin(MBaoApplication.MTOP_URL, "*", "", "", APP_KEY, APP_SECRET, "test");
		login.getLoginUrl();
		MBaoApplication.setUserSessionKey(login.getUserSessionKey());
		MBaoApplication.setUserNick(login.getLoginUserNick());
	}

	/** Runs the main looper until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		// The wait gives up after 15 seconds and fails the test with "timed out".
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			// idleFor advances the main looper by 10 ms and runs what is due, such as an
			// AsyncTask's onPostExecute. The short sleep gives background threads time to finish
			// their work.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the screen that from has asked for last, which must be of the given type. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The next started intent must exist. If nothing is pending, intent is null and this line
		// throws, which fails the test.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	protected static void clickRow(ListView list, int position) {
		// Waits until the adapter holds at least position + 1 rows, for example 5 rows for
		// position 4, then clicks using a freshly built row view.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		// idle runs whatever the click posted to the main looper before the caller looks at the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
