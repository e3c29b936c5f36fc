package mobi.ixnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import mobi.ixnodor.common.LoginActivity;
import mobi.ixnodor.module.MainMenuActivity;
import mobi.ixnodor.module.MoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ShopTestCase {

	@Test
	public void opensWithBothTabsAndTheSellerBar() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = main.getTabHost();
		assertEquals(2, tabs.getTabWidget().getTabCount());
		assertTrue(main.getLocalActivityManager().getActivity("menu") instanceof MainMenuActivity);
		tabs.setCurrentTab(1);
		assertTrue(main.getLocalActivityManager().getActivity("more") instanceof MoreActivity);
		assertEquals(main.getString(R.string.no_login), text(main, R.id.tv_userinfo));
	}

	@Test
	public void logsInThroughLoginActivity() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		LoginActivity login = next(main, LoginActivity.class);
		click(login, R.id.btn_back);
		assertTrue(login.isFinishing());
		shadowOf(main).receiveResult(new Intent(main, LoginActivity.class), shadowOf(login).getResultCode(),
				shadowOf(login).getResultIntent());
		waitFor(MBaoApplication::hasRight);
		waitFor(() -> text(main, R.id.tv_userinfo).equals(server.shop.nick()));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}
}
