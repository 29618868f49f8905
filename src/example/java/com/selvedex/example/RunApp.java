/*
 * Runs the app's start path once under Robolectric and prints what the main screen shows. main
 * runs start through JUnitCore and exits with 0 only if it passed. start copies the sample cloud
 * into a fresh folder and points bmob.dir at it. It then steps the main looper until the splash
 * starts its next activity, builds MainActivity from that intent and reads its views.
 */
package com.selvedex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvedex.fragment.MainActivity;
import com.selvedex.wifishare.R;
import com.velvolor.ad.SplashActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start command's host part (not a test): starts SplashActivity under Robolectric with a copy
 * of the sample cloud in stubs/cloud, follows it to MainActivity and prints what that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(RunApp.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Path cloud = Files.createTempDirectory(Files.createDirectories(Paths.get("target", "clouds")), "cloud");
		try (Stream<Path> files = Files.walk(Paths.get("stubs", "cloud"))) {
			for (Path from : (Iterable<Path>) files::iterator) {
				Path to = cloud.resolve(Paths.get("stubs", "cloud").relativize(from).toString());
				// The walk's root maps to the temp folder, which already exists. A subdirectory is
				// copied as an empty folder, and Files.walk visits it before its entries, so every
				// file has a folder to land in.
				if (!Files.isDirectory(to)) {
					Files.copy(from, to);
				}
			}
		}
		System.setProperty("bmob.dir", cloud.toString());
		ShadowProcess.setPid((int) ProcessHandle.current().pid());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		// At most 100 steps give the splash about 5 s of real sleep and 10 s of looper time to
		// start something.
		for (int i = 0; i < 100 && next == null; i++) {
			step();
			next = shadowOf(splash).getNextStartedActivity();
		}
		System.out.println("splash started: " + (next == null ? "nothing" : next.getComponent().getClassName()));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Twenty steps give MainActivity 2 s of looper time to settle.
		for (int i = 0; i < 20; i++) {
			step();
		}
		System.out.println("title: " + text(main, R.id.title_text));
		for (int id : new int[] { R.id.tab_share, R.id.tab_detail, R.id.tab_free, R.id.tab_hot }) {
			// isShown is false if the view or any ancestor is not visible, such as a tab the cloud
			// switched off.
			System.out.println("tab button: " + text(main, id)
					+ (main.findViewById(id).isShown() ? "" : " (hidden)"));
		}
		System.out.println("banners: " + count(main));
		System.out.println("hotspot name: " + text(main, R.id.name_text));
		System.out.println("password: " + text(main, R.id.code_text) + ", password on: "
				+ ((CheckBox) main.findViewById(R.id.setCode)).isChecked());
		System.out.println("start button: " + text(main, R.id.open_hotspot));
	}

	private static int count(MainActivity main) {
		return ((android.support.v4.view.ViewPager) main.findViewById(R.id.banner_pager)).getAdapter().getCount();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * The sleep lets background threads run in real time; idleFor then runs the main-looper tasks
	 * due in the next 100 ms.
	 */
	private static void step() throws InterruptedException {
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
