/*
 * Runs the splash screen under Robolectric against three cloud setups from the Cloud test helper:
 * panel switch off, switch on, and no answer at all. In every case MainActivity must start exactly
 * once and the splash must finish. The cases differ in whether a view lands in splash_container,
 * what AdDataHandler.isGdtPannleOn reports afterwards, and when the screen gives up waiting.
 */
package com.velvolor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.selvedex.Cloud;
import com.selvedex.adView.AdDataHandler;
import com.selvedex.fragment.MainActivity;
import com.selvedex.wifishare.R;

import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so the second call being null proves
	 * MainActivity was started once and not again.
	 */
	private static void assertStartedMainOnce(SplashActivity splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void panelOffGoesStraightOnAndStoresTheSwitch() throws Exception {
		Cloud.use();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Cloud.waitFor(splash::isFinishing);
		Cloud.idle(6000);
		assertStartedMainOnce(splash);
		assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
		assertFalse(AdDataHandler.isGdtPannleOn(splash));
	}

	@Test
	public void panelOnShowsTheSplashAdThenGoesOn() throws Exception {
		Cloud.switches(Cloud.use(), "1GdtPannelV1.14=on");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewGroup container = (ViewGroup) splash.findViewById(R.id.splash_container);
		Cloud.waitFor(() -> container.getChildCount() > 0);
		// peek leaves the queue as it is, so this shows nothing has started while the ad is on
		// screen, without using up the intent that assertStartedMainOnce reads later.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		Cloud.idle(6000);
		assertEquals(1, container.getChildCount());
		assertStartedMainOnce(splash);
		assertTrue(AdDataHandler.isGdtPannleOn(splash));
	}

	@Test
	public void aSilentCloudTimesOutAfter5sThenTheErrorPathDoesNotStartAgain() throws Exception {
		Cloud.none();
		Object cloudLock = Cloud.lock();
		SplashActivity splash;
		synchronized (cloudLock) {
			splash = Robolectric.buildActivity(SplashActivity.class).create().get();
			assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
			// Idle time of 4900 ms must leave the screen open and 100 ms more must finish it, so
			// the wait ends at 5000 ms.
			Cloud.idle(4900);
			assertFalse(splash.isFinishing());
			Cloud.idle(100);
			assertTrue(splash.isFinishing());
		}
		Thread.sleep(300);
		Cloud.idle(0);
		assertStartedMainOnce(splash);
	}
}
