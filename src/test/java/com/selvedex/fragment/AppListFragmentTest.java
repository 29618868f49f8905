/*
 * Tests the hot-apps page. The cloud's InstallData rows are shown minus installed packages, with
 * icons where the cloud has them. Tapping a row or the sale banner starts a download with that
 * app's url, size and name. On a later start the stored list shows before the cloud answers; with
 * no cloud the page waits for a network, and pressing the hot button again asks the cloud once
 * more.
 */
package com.selvedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.selvedex.Cloud;
import com.selvedex.wifishare.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppListFragmentTest {

	private static AppListFragment openHotPage(MainActivity main) {
		main.findViewById(R.id.tab_hot).performClick();
		// The button click selects the page; the fragment is then taken from the adapter at the
		// index MainActivity keeps for it.
		return (AppListFragment) main.tabAdapter.getItem(main.wallTabIndex);
	}

	private static String shown(AppListFragment page) {
		// Renders the list as names joined by commas, with +icon where a bitmap was loaded, so one
		// string checks order, filtering and icons together.
		return page.appList.stream().map(a -> a.appName + (a.iconBitmap == null ? "" : "+icon"))
				.collect(Collectors.joining(","));
	}

	private static String download(MainActivity main) {
		Intent intent = shadowOf(main).getNextStartedService();
		return intent.getStringExtra("url") + " " + intent.getIntExtra("size", 0) + " " + intent.getStringExtra("name");
	}

	@Test
	public void theCloudsAppsThatAreNotInstalledShowAreKeptAndDownloadOnATap() throws Exception {
		Path cloud = Cloud.use();
		// App 4 has no icon in the cloud.
		Path table = cloud.resolve("InstallData.json");
		// Renames app4's icon key to none while keeping the captured rest. For example, "icon": {
		// "filename": "app4 becomes "none": { "filename": "app4, so that row has no icon column.
		Files.writeString(table, Files.readString(table).replaceFirst("\"icon(\": \\{\\s+\"filename\": \"app4)", "\"none$1"));
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.app2";
		MainActivity main = MainActivityTest.start().get();
		// The package is installed before the hot page loads, so app2 is dropped. The list then
		// holds apps 3 and 4, while app 1 appears only as the sale banner.
		shadowOf(main.getPackageManager()).installPackage(installed);
		AppListFragment page = openHotPage(main);
		Cloud.waitFor(() -> shown(page).equals("Example App 3+icon,Example App 4")
				&& page.appManager.getSaleApp().saleIconBitmap != null);
		assertEquals(View.VISIBLE, page.saleBanner.getVisibility());
		// Position 1 is Example App 4, the second row shown.
		page.listView.performItemClick(null, 1, 1);
		assertEquals("http://127.0.0.1:18765/files/app4.apk 1 Example App 4", download(main));
		page.saleBanner.performClick();
		assertEquals("http://127.0.0.1:18765/files/app1.apk 1 Example App 1", download(main));

		// The next start shows the stored apps before the cloud answers; with no cloud it waits,
		// and the hot button asks again.
		Cloud.none();
		MainActivity again = MainActivityTest.start().get();
		AppListFragment stored = openHotPage(again);
		assertEquals("Example App 3+icon,Example App 4", shown(stored));
		assertEquals(View.VISIBLE, stored.saleBanner.getVisibility());
		Cloud.waitFor(() -> stored.awaitingNetwork);
		// Points the cloud back at the sample folder without resetting any singleton, as if the
		// network had come back.
		System.setProperty("bmob.dir", cloud.toString());
		Files.writeString(table, Files.readString(table).replace("Example app number 3.", "Updated"));
		openHotPage(again);
		// The detail text changed in the cloud table, so the new value below proves the stored
		// rows were replaced by a fresh reply.
		Cloud.waitFor(() -> !stored.awaitingNetwork);
		assertEquals("Example App 3+icon,Example App 4", shown(stored));
		assertEquals("Updated", stored.appList.get(0).detail);
		assertFalse(stored.appManager.getApps().isEmpty());
		assertTrue(stored.appManager.hasSale());
	}
}
