/*
 * Tests the share page, which is page zero of MainActivity. The form's name and password start the
 * hotspot through the shadowed WifiManager. Mobile data is turned off while sharing and restored
 * on stop only if it was on. The form is saved for the next start. A seven-character password only
 * warns, an unchecked code box starts an open hotspot, and the show box switches the password
 * field's input type.
 */
package com.selvedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selvedex.Cloud;
import com.selvedex.device.ShadowSoftApWifiManager;
import com.selvedex.wifishare.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareConfigFragmentTest {
	private final WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
	private final TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
	private MainActivity main;

	@Before
	public void startOnPageZero() throws Exception {
		Cloud.use();
		main = MainActivityTest.start().get();
	}

	private void fill(String name, String code) {
		((EditText) main.findViewById(R.id.name_text)).setText(name);
		((EditText) main.findViewById(R.id.code_text)).setText(code);
	}

	private TextView startButton() {
		return (TextView) main.findViewById(R.id.open_hotspot);
	}

	private WifiConfiguration started() {
		// Returns the configuration last handed to the soft AP, as recorded by the custom shadow.
		return ((ShadowSoftApWifiManager) Shadow.extract(wifi)).getStartedConfiguration();
	}

	@Test
	public void sharingStartsTheHotspotWithTheFormAndStopsItAndTheFormIsKept() {
		// Data starts on, so the test can see sharing turn it off and stopping turn it back on.
		phone.setDataEnabled(true);
		fill("MyShare", "12345678");
		startButton().performClick();
		Cloud.idle(0);
		assertTrue(wifi.isWifiApEnabled());
		assertEquals("MyShare 12345678", started().SSID + " " + started().preSharedKey);
		assertFalse(phone.isDataEnabled());
		assertEquals(main.getString(R.string.stop), startButton().getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.success).getVisibility());

		startButton().performClick();
		Cloud.idle(0);
		assertFalse(wifi.isWifiApEnabled());
		assertTrue(phone.isDataEnabled());
		assertEquals(main.getString(R.string.share), startButton().getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.success).getVisibility());

		// A second MainActivity, built from scratch, must show the saved name, password and
		// checked code box.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("MyShare", ((EditText) again.findViewById(R.id.name_text)).getText().toString());
		assertEquals("12345678", ((EditText) again.findViewById(R.id.code_text)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.setCode)).isChecked());
	}

	@Test
	public void aShortPasswordOnlyWarnsAndAnOpenHotspotLeavesMobileDataAsItWas() {
		phone.setDataEnabled(false);
		fill("Open", "1234567");
		startButton().performClick();
		// Seven characters fail where the eight of the first test passed; only the toast appears
		// and no hotspot starts.
		assertEquals("请检查密码位数,至少8位", ShadowToast.getTextOfLatestToast());
		assertFalse(wifi.isWifiApEnabled());

		((CheckBox) main.findViewById(R.id.setCode)).setChecked(false);
		// Unchecking the code box disables the password field and greys its title.
		assertFalse(main.findViewById(R.id.code_text).isEnabled());
		assertEquals(0xff9f9f9f, ((TextView) main.findViewById(R.id.code_title)).getCurrentTextColor());
		startButton().performClick();
		Cloud.idle(0);
		// KeyMgmt NONE marks an open network; with the box unchecked, the short password is not
		// checked.
		assertTrue(started().allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		startButton().performClick();
		Cloud.idle(0);
		assertFalse(wifi.isWifiApEnabled());
		// Data was off before sharing, so stopping leaves it off rather than switching it on.
		assertFalse(phone.isDataEnabled());

		CheckBox show = (CheckBox) main.findViewById(R.id.showCode);
		EditText code = (EditText) main.findViewById(R.id.code_text);
		show.setChecked(true);
		// Showing the password swaps the variation from password to visible password, keeping
		// TYPE_CLASS_TEXT.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, code.getInputType());
		show.setChecked(false);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, code.getInputType());
	}
}
