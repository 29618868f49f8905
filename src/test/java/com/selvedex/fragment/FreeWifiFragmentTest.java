/*
 * Tests the free-WiFi page's set button. When the cloud has a FreeWifiBean row and the app is not
 * installed, the button shows a toast, starts DownLoadService with the row's url, size and name,
 * and raises the row's click count in the cloud. With no row it only shows a toast. Once the app's
 * launcher activity exists, the same button starts that activity.
 */
package com.selvedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.selvedex.Cloud;
import com.selvedex.adView.AdDataHandler;
import com.selvedex.banner.DownLoadService;
import com.selvedex.wifishare.R;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeWifiFragmentTest {

	private static MainActivity openFreeWifiPage() {
		MainActivity main = MainActivityTest.start().get();
		main.findViewById(R.id.tab_free).performClick();
		// idle(0) runs the queued tab change so the page's views exist before they are clicked.
		Cloud.idle(0);
		return main;
	}

	@Test
	public void withoutTheAppItDownloadsItAndCountsTheClickInTheCloud() throws Exception {
		Path cloud = Cloud.use();
		MainActivity main = openFreeWifiPage();
		// The row is loaded separately from the page, so the tap must wait until the handler holds
		// it.
		Cloud.waitFor(() -> AdDataHandler.getInstance(main).getFreeWifiBean() != null);
		main.findViewById(R.id.set).performClick();
		assertEquals("资源下载中，请等待", ShadowToast.getTextOfLatestToast());
		Intent download = shadowOf(main).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18765/files/freewifi.apk 1 免费WiFi", download.getStringExtra("url") + " "
				+ download.getIntExtra("size", 0) + " " + download.getStringExtra("name"));
		// The click count is written to the cloud file off the main thread, so the test polls the
		// file.
		Cloud.waitFor(() -> {
			try {
				return Files.readString(cloud.resolve("FreeWifiBean.json")).contains("\"clickTimes\": 1");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void withNoCloudRowItAsksForANetworkAndWithTheAppItLaunchesIt() throws Exception {
		// No cloud means no FreeWifiBean row, which is the case that asks for a network.
		Cloud.none();
		MainActivity main = openFreeWifiPage();
		main.findViewById(R.id.set).performClick();
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());

		ComponentName app = new ComponentName("com.micongke.app.freewifi", "com.micongke.app.freewifi.Main");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// A MAIN/LAUNCHER filter makes the registered activity findable as the package's launcher,
		// so the same tap now starts it instead of showing a toast.
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, launcher);
		main.findViewById(R.id.set).performClick();
		assertEquals(app, shadowOf(main).getNextStartedActivity().getComponent());
	}
}
