/*
 * Tests how AdDataHandler handles the AdSwitch table. Each known row id drives one listener
 * callback, and five of the switches are stored in the adState preferences. A missing cloud
 * reports every switch off. A reply that arrives after onDestroy is still stored. A listener added
 * late is told the current states at once. Each test calls Cloud first, so the handler singleton
 * and its states are new.
 */
package com.selvedex.adView;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.selvedex.Cloud;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdDataHandlerTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** Records the last state each switch reported. */
	static final class Recorder implements AdDataHandler.AdListener {
		/**
		 * A TreeMap keeps the keys sorted, so toString gives a fixed order to compare against.
		 */
		final Map<String, String> states = new TreeMap<String, String>();
		public void onGdtBannerStateChanged(String state) { states.put("gdtBanner", state); }
		public void onBannerStateChanged(String state) { states.put("banner", state); }
		public void onGdtPannelStateChanged(String state) { states.put("pannel", state); }
		public void onFreeStateChanged(String state) { states.put("free", state); }
		public void onAppWallStateChanged(String state) { states.put("appWall", state); }
		public void onInstersice(boolean isOn) { states.put("interstice", isOn ? "on" : "off"); }
	}

	private Recorder load() {
		Recorder recorder = new Recorder();
		AdDataHandler handler = AdDataHandler.getInstance(app);
		handler.loadAdStates();
		handler.setListener(recorder);
		// Six keys means every callback has fired at least once. Setting the listener after
		// loadAdStates works because a late listener still gets the states, as the last test
		// shows.
		Cloud.waitFor(() -> recorder.states.size() == 6);
		return recorder;
	}

	@Test
	public void eachRowIdSetsItsSwitchAndIsStored() throws Exception {
		// The row "unknown" matches no switch, so it must neither add a callback nor add a stored
		// key.
		Cloud.switches(Cloud.use(), "1GdtBannerV1.14=on", "1BannerV1.14=off", "1FreeWifiV1.14=on",
				"1GdtPannelV1.14=on", "1AppWallV1.13=off", "1IntersticeV1.14=on", "unknown=on");
		assertEquals("{appWall=off, banner=off, free=on, gdtBanner=on, interstice=on, pannel=on}",
				load().states.toString());
		// The stored map has five keys and no interstice or gdtBanner key, only adView. Its names
		// differ from the callback names.
		assertEquals("{adView=on, appWall=off, banner=off, freeWifi=on, pannel=on}", new TreeMap<String, Object>(
				app.getSharedPreferences("adState", Context.MODE_PRIVATE).getAll()).toString());
		assertEquals(true, AdDataHandler.isGdtPannleOn(app));
	}

	@Test
	public void withNoCloudEveryListenerHearsTheSwitchesOff() {
		Cloud.none();
		assertEquals("{appWall=off, banner=off, free=off, gdtBanner=off, interstice=off, pannel=off}",
				load().states.toString());
	}

	@Test
	public void aReplyAfterTheScreenClosedIsStillStored() throws Exception {
		Cloud.use();
		AdDataHandler handler = AdDataHandler.getInstance(app);
		handler.loadAdStates();
		handler.onDestroy();
		// appWall is on in the sample table, so finding it stored proves the reply was handled
		// even though the handler was destroyed first.
		Cloud.idle(0);
		assertEquals("on", app.getSharedPreferences("adState", Context.MODE_PRIVATE).getString("appWall", null));
	}

	@Test
	public void aLateListenerGetsTheStatesAndTheFreeWifiRowIsKeptWhole() throws Exception {
		Cloud.use();
		load();
		// The FreeWifiBean row can still be null when all six states have arrived, so the test
		// waits for it separately.
		Cloud.waitFor(() -> AdDataHandler.getInstance(app).getFreeWifiBean() != null);
		Recorder late = new Recorder();
		AdDataHandler.getInstance(app).setListener(late);
		// The sample table leaves only the panel switch off.
		assertEquals("{appWall=on, banner=on, free=on, gdtBanner=on, interstice=on, pannel=off}",
				late.states.toString());
		FreeWifiBean bean = AdDataHandler.getInstance(app).getFreeWifiBean();
		assertEquals("http://127.0.0.1:18765/files/freewifi.apk 1 fwifi00001",
				bean.url + " " + bean.size + " " + bean.getObjectId());
	}
}
