/*
 * Routes ad callbacks into SplashActivity: b and c both enter the main screen, while a cancels
 * pending timeout message 100.
 */
package com.velvolor.ad;

import com.baidu.mobads.o_2;

final class SplashAdCallback implements o_2 {

	 final SplashActivity activity;

	 SplashAdCallback(SplashActivity splashActivity) {
		activity =splashActivity;
	}

	 @Override
	public final void b() {
		activity.enterMainActivity();	
	}
	 @Override
	 public final void c() {
		 activity.enterMainActivity();
	 }
	 @Override
	 public final void a() {
		 activity.timeoutHandler.removeMessages(100);
	 }

}
