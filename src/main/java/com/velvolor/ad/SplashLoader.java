/*
 * Runs off the main thread. It posts showSplashAd to the main looper when isGdtPannleOn is true,
 * then calls loadAdStates and registers the activity as listener.
 */
package com.velvolor.ad;

import android.os.Handler;

import com.selvedex.adView.AdDataHandler;

final class SplashLoader implements Runnable {
	final SplashActivity activity;

	SplashLoader(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public final void run() {
		if (AdDataHandler.isGdtPannleOn(activity.getApplicationContext())) {
			Handler handler = new Handler(activity.getMainLooper());
			handler.post(new SplashAdRunnable(this));
		}
		AdDataHandler adDataHandler = AdDataHandler.getInstance(activity
				.getApplicationContext());
		adDataHandler.loadAdStates();
		adDataHandler.setListener(activity);
	}
}
