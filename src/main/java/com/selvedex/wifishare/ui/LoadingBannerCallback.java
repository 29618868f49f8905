package com.selvedex.wifishare.ui;

import android.os.Handler;
import android.os.Message;

final class LoadingBannerCallback implements Handler.Callback {
	final LoaddingAcitvity activity;

	LoadingBannerCallback(LoaddingAcitvity loaddingAcitvity) {
		activity = loaddingAcitvity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		activity.bannerPager.scrollToNext();
		// Re-queues itself, so the banner keeps advancing every 3 s until the screen is destroyed.
		activity.handler.sendEmptyMessageDelayed(0, 3000);
		return false;
	}
}
