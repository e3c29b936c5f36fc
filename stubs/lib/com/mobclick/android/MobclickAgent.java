/*
 * Stand-in for the usage analytics service's agent: the three calls that the screens make accept
 * their context and do nothing else. No usage data is collected or sent.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	public static void onError(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
