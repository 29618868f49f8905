/*
 * Wraps showSplashAd so SplashLoader can post it to the main looper.
 */
package com.velvolor.ad;

final class SplashAdRunnable implements Runnable{
	final SplashLoader loader;
	SplashAdRunnable(SplashLoader splashLoader) {
		loader = splashLoader;
	}

	@Override
	public final void run() {
		loader.activity.showSplashAd();
	}

}
