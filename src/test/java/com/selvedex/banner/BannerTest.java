/*
 * Tests the banner flow against the sample cloud. BannerDataManager loads three banners and stores
 * their icons in the cache folder, writing nothing for a name that climbs out of it.
 * BannerFragment turns a tap into either a DownLoadService start plus a click count written to the
 * cloud, or a view intent. DownLoadService fetches an apk into the cache folder and returns an
 * install intent. Each test starts from Cloud.use, so the manager singleton and the cloud folder
 * are new.
 */
package com.selvedex.banner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.selvedex.Cloud;
import com.selvedex.constdata.StoragePaths;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private BannerDataManager load() {
		BannerDataManager banners = BannerDataManager.getInstance(app);
		boolean[] told = { false };
		banners.setListener(() -> told[0] = true);
		banners.loadBanners();
		// Done only when the listener has fired, three banners are present and each has an icon,
		// because icons may be filled in after the list itself.
		Cloud.waitFor(() -> told[0] && banners.getBanners().size() == 3
				&& banners.getBanners().stream().allMatch(b -> b.icon != null));
		return banners;
	}

	@Test
	public void bannersLoadWithIconsFetchedOnceIntoTheCacheFolder() throws Exception {
		Path cloud = Cloud.use();
		Path table = cloud.resolve("BannerBean.json");
		// Banner3's icon file name is changed to climb one folder up; the check below proves
		// nothing is written to that parent folder.
		Files.writeString(table, Files.readString(table).replace("\"banner3.png\"", "\"../banner3.png\""));
		load();
		File cache = new File(StoragePaths.getCachePath());
		assertTrue(new File(cache, "banner1.png").isFile());
		assertFalse(new File(cache.getParentFile(), "banner3.png").exists());
		// The next load reads the icons from the cache folder: the cloud no longer has them.
		Files.delete(cloud.resolve("files/banner1.png"));
		Files.delete(cloud.resolve("files/banner2.png"));
		BannerBean first = load().getBanners().get(0);
		// The first row's id, download flag and size as the manager parsed them from the table.
		assertEquals("banner0001 true 1", first.getObjectId() + " " + first.download + " " + first.size);
	}

	@Test
	public void aTapCountsTheClickAndDownloadsOrOpensTheBanner() throws Exception {
		Path cloud = Cloud.use();
		// A bare FragmentActivity hosts the fragment, so the services and activities it starts can
		// be read from the host's shadow.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		BannerFragment banner = BannerFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commit();
		// idle(0) runs the queued fragment commit, so the fragment has a view before bind is
		// called.
		Cloud.idle(0);
		// With the flag "true", a tap starts DownLoadService with the url, size and name. With
		// "false", as below, it opens the url with ACTION_VIEW instead.
		banner.bind(null, "http://127.0.0.1:18765/files/banner1.apk", "Banner", 1, "true", "banner0001");
		((ViewGroup) banner.getView()).getChildAt(0).performClick();
		Intent download = shadowOf(host).getNextStartedService();
		assertEquals("http://127.0.0.1:18765/files/banner1.apk 1 Banner", download.getStringExtra("url") + " "
				+ download.getIntExtra("size", 0) + " " + download.getStringExtra("name"));
		// The click count reaches the cloud file asynchronously, so the test polls the table until
		// the count shows.
		Cloud.waitFor(() -> read(cloud.resolve("BannerBean.json")).contains("\"clickTimes\": 1"));

		banner.bind(null, "http://127.0.0.1:18765/files/page.html", "Page", 0, "false", "banner0003");
		((ViewGroup) banner.getView()).getChildAt(0).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:18765/files/page.html", open.getAction() + " " + open.getData());
	}

	private static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Calls onHandleIntent directly, so the service's work runs on the test thread and has
	 * finished on return. Returns the install activity it started, or null if it started none.
	 */
	private Intent runDownload(String url, String name) {
		Intent intent = new Intent(app, DownLoadService.class).putExtra("url", url).putExtra("name", name).putExtra("size", 1);
		DownLoadService service = Robolectric.buildService(DownLoadService.class, intent).create().get();
		service.onHandleIntent(intent);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void theServiceDownloadsIntoTheCacheFolderAndInstallsAndRefusesOtherFolders() throws Exception {
		Path cloud = Cloud.use();
		File apk = new File(StoragePaths.getCachePath(), "demo.apk");
		Intent install = runDownload("http://127.0.0.1:18765/files/banner1.apk", "demo");
		// The install intent points at the cache-folder file named after the name extra: "demo"
		// becomes demo.apk.
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(cloud.resolve("files/banner1.apk")), Files.readAllBytes(apk.toPath()));
		// No notification is left once the download has finished.
		assertEquals(0, shadowOf(app.getSystemService(android.app.NotificationManager.class)).size());

		// A complete file already there installs without a download.
		assertNotNull(runDownload("http://127.0.0.1:1/unreachable.apk", "demo"));
		// The file from the first run is still there after the second run.
		assertTrue(apk.isFile());
		// An unreachable or malformed url leaves no partial file and installs nothing; a name that
		// leaves the folder is refused.
		assertNull(runDownload("http://127.0.0.1:1/unreachable.apk", "other"));
		assertNull(runDownload("not a url", "bad"));
		assertFalse(new File(StoragePaths.getCachePath(), "other.apk").exists());
		// "../escape" would resolve to escape.apk in the parent of the cache folder. The service
		// refuses it even though the url is reachable.
		assertNull(runDownload("http://127.0.0.1:18765/files/banner1.apk", "../escape"));
		assertFalse(new File(new File(StoragePaths.getCachePath()).getParentFile(), "escape.apk").exists());
	}
}
