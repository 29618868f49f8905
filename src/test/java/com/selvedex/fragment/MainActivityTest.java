/*
 * Tests MainActivity. The four tab buttons select pager pages and titles. The banner strip fills
 * from the cloud, moves one page every five seconds and can be closed. The AdSwitch rows hide or
 * show the free tab, the strip, the ad container, the interstitial and the hot-button panel, and
 * destroy removes the activity from the handler's listeners. start is shared with the other page
 * tests so every test opens the activity the same way.
 */
package com.selvedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.selvedex.Cloud;
import com.selvedex.adView.AdDataHandler;
import com.selvedex.pannel.PannelActivity;
import com.selvedex.wifishare.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts MainActivity the way the splash leaves it: the switches already asked for. */
	static ActivityController<MainActivity> start() {
		// Asks for the switch states before the activity exists, as the splash does before it
		// opens MainActivity.
		AdDataHandler.getInstance(RuntimeEnvironment.getApplication()).loadAdStates();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Test
	public void eachTabButtonShowsItsPageAndTitle() throws Exception {
		Cloud.use();
		MainActivity main = start().get();
		int[] buttons = { R.id.tab_hot, R.id.tab_free, R.id.tab_detail, R.id.tab_share };
		// The hot and free pages sit at indices MainActivity computes, checked below as 3 and 2;
		// the details and share pages are fixed at 1 and 0.
		int[] pages = { main.wallTabIndex, main.freeTabIndex, 1, 0 };
		String[] titles = { "火爆精品推荐", "获取免费WiFi", "连接详情", "开启WiFi共享" };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(pages[i], main.pager.getCurrentItem());
			assertEquals(titles[i], main.titleText.getText().toString());
		}
		assertEquals(3, main.wallTabIndex);
		assertEquals(2, main.freeTabIndex);
	}

	@Test
	public void theBannerStripShowsTheCloudBannersMovesOnAndCloses() throws Exception {
		Cloud.use();
		MainActivity main = start().get();
		// Three banners come from the sample table. More than one child means pages beyond the
		// first have been built, so there is a page to move to.
		Cloud.waitFor(() -> main.bannerPager.getAdapter().getCount() == 3 && main.bannerPager.getChildCount() > 1);
		assertEquals(0, main.bannerPager.getCurrentItem());
		// Five seconds of looper time move the strip exactly one page, from 0 to 1.
		Cloud.idle(5000);
		assertEquals(1, main.bannerPager.getCurrentItem());
		main.findViewById(R.id.banner_close).performClick();
		assertEquals(View.GONE, main.bannerPager.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.banner_close).getVisibility());
	}

	@Test
	public void theSwitchesShowAndHideTabsAndAdsAndTheHotButtonOpensThePanelWhenReady() throws Exception {
		// FreeWifi and Banner are off, so the free tab and the strip must be hidden; all other
		// switches are on.
		Cloud.switches(Cloud.use(), "1FreeWifiV1.14=off", "1AppWallV1.13=on", "1GdtPannelV1.14=on",
				"1IntersticeV1.14=on", "1BannerV1.14=off", "1GdtBannerV1.14=on");
		ActivityController<MainActivity> controller = start();
		MainActivity main = controller.get();
		// The visibility checks below are only meaningful once ready is true.
		Cloud.waitFor(() -> main.ready);
		assertEquals(View.GONE, main.findViewById(R.id.tab_free).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_hot).getVisibility());
		assertEquals(View.GONE, main.bannerPager.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ad_container).getVisibility());

		main.findViewById(R.id.share_toggle).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(main.interstitialAd.a());

		main.findViewById(R.id.tab_hot).performClick();
		Intent panel = shadowOf(main).getNextStartedActivity();
		assertEquals(PannelActivity.class.getName(), panel.getComponent().getClassName());
		PannelActivity shown = Robolectric.buildActivity(PannelActivity.class, panel).setup().get();
		// Three seconds of looper time are enough for the panel to finish itself.
		Cloud.idle(3000);
		assertTrue(shown.isFinishing());
		// Turning the panel switch off through the listener method means the next hot-button tap
		// opens no panel.
		main.onGdtPannelStateChanged(AdDataHandler.SYBOL_OFF);
		main.findViewById(R.id.tab_hot).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());

		controller.destroy();
		// After destroy, the activity must be gone from the handler singleton's private mListener
		// list; otherwise the singleton would keep a reference to the destroyed activity and call
		// it.
		Field listeners = AdDataHandler.class.getDeclaredField("mListener");
		listeners.setAccessible(true);
		assertFalse(((List<?>) listeners.get(AdDataHandler.getInstance(main))).contains(main));
	}
}
