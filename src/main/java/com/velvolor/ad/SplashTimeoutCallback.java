/*
 * Handles the splash screen's handler messages. Only what 100 is consumed; any other code returns
 * false, so the Handler goes on to its own handleMessage.
 */
package com.velvolor.ad;

import android.os.Handler;
import android.os.Message;

/**
 * Message 100 is the splash's 5 s timeout: nothing answered, so go on to MainActivity.
 */
final class SplashTimeoutCallback implements Handler.Callback {
	final SplashActivity activity;

	SplashTimeoutCallback(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 100) {
			activity.enterMainActivity();
			return true;
		}
		return false;
	}
}
