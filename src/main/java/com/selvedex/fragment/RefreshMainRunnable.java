/*
 * Advances the banner pager one page and has MainActivity schedule the next run, which repeats the
 * rotation.
 */
package com.selvedex.fragment;

final class RefreshMainRunnable implements Runnable {
	private final MainActivity instance;
	RefreshMainRunnable(MainActivity instance) {
		this.instance = instance;
	}

	@Override
	public void run() {
		//定时刷新
		instance.bannerPager.scrollToNext();
		instance.scheduleBannerRefresh();
	}
}
