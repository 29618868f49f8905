/*
 * Gives each Robolectric test its own writable cloud. use copies the sample tables and files into
 * a new temp folder, points the bmob.dir property at it and clears the app's static singletons and
 * switch states, so a test starts like a new process. none points the property at a missing folder
 * instead. waitFor and idle drive the main looper so that callbacks posted from background threads
 * run inside the test. Call use or none before the code under test first touches those singletons.
 */
package com.selvedex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import cn.bmob.v3.Bmob;

import com.selvedex.adView.AdDataHandler;
import com.selvedex.banner.BannerDataManager;
import com.selvedex.util.ShareStateMonitor;
import com.selvedex.wap.HttpRequestUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Test helper: a fresh copy of the sample cloud (stubs/cloud) per test, and waiting on the main looper. */
public final class Cloud {

	public static Path use() throws IOException {
		// Each call gets a new folder under target/clouds, so writes made by one test, such as
		// click counts or replaced tables, never reach another.
		Path dir = Files.createTempDirectory(Files.createDirectories(Path.of("target", "clouds")), "cloud");
		Files.createDirectory(dir.resolve("files"));
		// Only the json tables are copied from the sample's top folder. Downloadable files go into
		// files, the folder the tests' download urls point at.
		for (Path from : Files.newDirectoryStream(Path.of("stubs", "cloud"), "*.json")) {
			Files.copy(from, dir.resolve(from.getFileName()));
		}
		for (Path from : Files.newDirectoryStream(Path.of("stubs", "cloud", "files"))) {
			Files.copy(from, dir.resolve("files").resolve(from.getFileName()));
		}
		// The cloud finds its folder through this property. AppListFragmentTest points it back
		// here later by setting the property again, without calling use.
		System.setProperty("bmob.dir", dir.toString());
		reset();
		// Under Robolectric the pid is 0; the host gives the real one for /proc/<pid>/net/dev.
		ShadowProcess.setPid((int) ProcessHandle.current().pid());
		// Reports external storage as mounted for any code that checks it before writing files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bmob.initialize(RuntimeEnvironment.getApplication(), "test");
		return dir;
	}

	/** No cloud: every request fails as with no network. */
	public static void none() {
		System.setProperty("bmob.dir", "/nonexistent-cloud");
		reset();
	}

	/** The cloud's own lock: while a test holds it, the cloud does not answer. */
	public static Object lock() throws ReflectiveOperationException {
		// Reads the private static LOCK of the cloud's table class by reflection. Synchronizing on
		// the returned object in a test holds back every reply.
		Field field = Class.forName("cn.bmob.v3.CloudTables").getDeclaredField("LOCK");
		field.setAccessible(true);
		return field.get(null);
	}

	/** Switches written as "id=state" pairs replace the sample's AdSwitch table. */
	public static void switches(Path cloud, String... pairs) throws IOException {
		StringBuilder rows = new StringBuilder("[");
		for (String pair : pairs) {
			// Each pair needs exactly one '=': a pair without one throws
			// ArrayIndexOutOfBoundsException. For example, "1BannerV1.14=off" becomes
			// {"id":"1BannerV1.14","state":"off"}.
			String[] p = pair.split("=");
			// The builder holds only "[" until the first row, so length() > 1 puts a comma before
			// every row but the first. Values go in unescaped, so ids and states must contain no
			// quotes.
			rows.append(rows.length() > 1 ? "," : "").append("{\"id\":\"" + p[0] + "\",\"state\":\"" + p[1] + "\"}");
		}
		Files.writeString(cloud.resolve("AdSwitch.json"), rows + "]");
	}

	/** A new process: the singletons and the switch states start over. */
	private static void reset() {
		try {
			set(AdDataHandler.class, "sInstance", null);
			// Every switch is put back to SYBOL_OFF so that a state set by an earlier test cannot
			// reach the next one.
			for (String state : new String[] { "mAppWallState", "mGdtPannelState", "mGdtBannerState",
					"mBannerState", "mFreeWidiState", "mIntersticeState" }) {
				set(AdDataHandler.class, state, AdDataHandler.SYBOL_OFF);
			}
			set(BannerDataManager.class, "instance", null);
			set(HttpRequestUtil.class, "sInstance", null);
			set(ShareStateMonitor.class, "sInstance", null);
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field fails the test at once instead of leaving stale static
			// state.
			throw new AssertionError(e);
		}
	}

	private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper (and real time, for the cloud's and the network's threads) until done. */
	public static void waitFor(BooleanSupplier done) {
		// At most 400 rounds of 25 ms, about 10 s of real time. The condition is tested before
		// each sleep, so one that is already true returns at once.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Runs everything queued on the main looper so far, so replies posted from background
			// threads reach the objects the condition reads.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Tested once more after the last round, so a condition that becomes true during the final
		// idle still passes.
		assertTrue("timed out", done.getAsBoolean());
	}

	public static void idle(long millis) {
		// Moves the looper's clock forward by millis and runs what falls due; idle(0) runs only
		// what is already queued. No real time passes, so work on other threads is not waited for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
