/*
 * Shows the seller bar and two Intent-driven tabs, and signs the seller in through the MTOP
 * gateway. login builds an MtopLogin from the static settings in MBaoApplication. GetLoginUrlTask
 * fetches a login URL off the UI thread and opens LoginActivity for a result. On RESULT_OK,
 * GetSessionKeyTask asks that same MtopLogin for the session key and nick and stores both in
 * MBaoApplication. The mtopLogin field is the state the two tasks share, so the result path relies
 * on the object the preceding login call built. onResume and the end of the session task redraw
 * the bar from MBaoApplication.
 */
package mobi.ixnodor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import mobi.ixnodor.common.AndroidHelper;
import mobi.ixnodor.common.BaseTabActivity;
import mobi.ixnodor.common.LoginActivity;
import mobi.ixnodor.common.MtopLogin;
import mobi.ixnodor.module.MainMenuActivity;
import mobi.ixnodor.module.MoreActivity;

/**
 * 主界面：卖家信息栏和“功能菜单”“更多”两个选项卡。未登录时，启动和点击卖家信息栏都会打开登录。
 */
public class MainActivity extends BaseTabActivity {

	private static final int REQUEST_LOGIN = 1;
	private static final String MTOP_VERSION = "*";
	private static final String TTID = "mbao_android";

	private TextView tv_userinfo = null;
	private MtopLogin mtopLogin = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.main);

		tv_userinfo = (TextView) findViewById(R.id.tv_userinfo);
		findViewById(R.id.layout_userinfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("menu").setIndicator(getString(R.string.tab_menu))
				.setContent(new Intent(this, MainMenuActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("more").setIndicator(getString(R.string.tab_more))
				.setContent(new Intent(this, MoreActivity.class)));

		// With no network, only the warning dialog shows and no login is tried. With a network,
		// login starts only when no session key is held, so an activity created while already
		// signed in skips it.
		if (!AndroidHelper.isNetworkConnected(this)) {
			new AlertDialog.Builder(this).setTitle(R.string.warning_nowireless_title)
					.setMessage(R.string.warning_nowireless_content)
					.setPositiveButton(android.R.string.ok, null).show();
		} else if (!MBaoApplication.hasRight()) {
			login();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showUserInfo();
	}

	private void showUserInfo() {
		tv_userinfo.setText(MBaoApplication.hasRight() ? MBaoApplication.getUserNick() : getString(R.string.no_login));
	}

	private void login() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Each login builds a fresh MtopLogin from the telephony device and subscriber ids,
		// replacing whatever an earlier attempt left in mtopLogin.
		mtopLogin = new MtopLogin(MBaoApplication.MTOP_URL, MTOP_VERSION, tm.getDeviceId(), tm.getSubscriberId(),
				MBaoApplication.APP_KEY, MBaoApplication.APP_SECRET, TTID);
		new GetLoginUrlTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and a cancelled or backed-out login are ignored, leaving the current
		// session as it was.
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
			if (MBaoApplication.DEBUG_MODE) {
				showUserInfo(); // LoginActivity has set the session itself
			} else {
				new GetSessionKeyTask().execute();
			}
		}
	}

	private class GetLoginUrlTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				return mtopLogin.getLoginUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any failure collapses to an empty string, which onPostExecute takes as the signal to
			// toast and open no login page.
			return "";
		}

		@Override
		protected void onPostExecute(String url) {
			if (url.length() == 0) {
				Toast.makeText(getApplicationContext(), "访问淘宝平台失败，请检查您的网络是否开启!", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			intent.putExtra("LOGIN_URL", url);
			startActivityForResult(intent, REQUEST_LOGIN);
		}
	}

	private class GetSessionKeyTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// The key is read before the nick. If reading the nick throws, the key already
				// fetched is discarded and "" is returned.
				String sessionKey = mtopLogin.getUserSessionKey();
				MBaoApplication.setUserNick(mtopLogin.getLoginUserNick());
				return sessionKey;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String sessionKey) {
			// The result is stored even when empty, so a failed login clears any earlier session;
			// hasRight then turns false and the toast reports it.
			MBaoApplication.setUserSessionKey(sessionKey);
			showUserInfo();
			if (!MBaoApplication.hasRight()) {
				Toast.makeText(getApplicationContext(), "登录失败，请重试", Toast.LENGTH_LONG).show();
			}
		}
	}
}
