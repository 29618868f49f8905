/*
 * Builds the loading screen under Robolectric after Cloud.use() and checks its banner pager: three
 * banners, one page per 3000 ms of idle time, touches ignored, a turn back after the last page,
 * and no message 0 left in the handler after destroy.
 */
package com.selvedex.wifishare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.selvedex.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoaddingAcitvityTest {

	@Test
	public void itShowsTheCloudBannersMovesOnEvery3sAndIgnoresSwipes() throws Exception {
		Cloud.use();
		ActivityController<LoaddingAcitvity> screen = Robolectric.buildActivity(LoaddingAcitvity.class).setup();
		LoaddingAcitvity loading = screen.get();
		Cloud.waitFor(() -> loading.bannerPager.getAdapter().getCount() == 3 && loading.bannerPager.getChildCount() > 1);
		assertEquals(0, loading.bannerPager.getCurrentItem());
		Cloud.idle(3000);
		assertEquals(1, loading.bannerPager.getCurrentItem());
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 50, 0);
		// Both calls return false for a down event at x=300, y=50, which shows the pager neither
		// intercepts nor consumes it; the next step still comes from the timer.
		assertFalse(loading.bannerPager.onInterceptTouchEvent(down));
		assertFalse(loading.bannerPager.onTouchEvent(down));
		Cloud.idle(3000);
		assertEquals(2, loading.bannerPager.getCurrentItem());
		// At the last page it turns back; once the screen is gone the timer stops.
		Cloud.idle(3000);
		assertEquals(1, loading.bannerPager.getCurrentItem());
		screen.pause().stop().destroy();
		assertFalse(loading.handler.hasMessages(0));
	}
}
