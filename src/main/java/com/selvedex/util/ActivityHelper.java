/*
 * Binding with the application context lets binds from other activities reuse one NetUtil.
 */
package com.selvedex.util;

import android.app.Activity;

public final class ActivityHelper {

	private ActivityHelper() {
	}

	/**
	 * Gives NetUtil the application context it works with.
	 */
	public static void bind(Activity activity) {
		NetUtil.bind(activity.getApplicationContext());
	}
}
