// Device stand-in: the WiFi access point. A Robolectric shadow of WifiManager's soft-AP calls that
// keeps the AP state and sends WIFI_AP_STATE_CHANGED as the system does. Registered in
// src/test/resources/robolectric.properties.
package com.selvedex.device;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class ShadowSoftApWifiManager extends ShadowWifiManager {
	private int apState = WifiManager.WIFI_AP_STATE_DISABLED;
	private WifiConfiguration apConfig;

	@Implementation
	protected boolean startSoftAp(WifiConfiguration config) {
		if (config != null) {
			apConfig = config;
		}
		// Goes to ENABLED in one broadcast and checks no permission, where the platform first
		// broadcasts WIFI_AP_STATE_ENABLING and requires a network-stack permission.
		setApState(WifiManager.WIFI_AP_STATE_ENABLED);
		return true;
	}

	@Implementation
	protected boolean stopSoftAp() {
		setApState(WifiManager.WIFI_AP_STATE_DISABLED);
		return true;
	}

	@Implementation
	protected boolean isWifiApEnabled() {
		return apState == WifiManager.WIFI_AP_STATE_ENABLED;
	}

	@Implementation
	protected int getWifiApState() {
		return apState;
	}

	/** The configuration the access point was last started with. */
	public WifiConfiguration getStartedConfiguration() {
		return apConfig;
	}

	private void setApState(int state) {
		Intent intent = new Intent(WifiManager.WIFI_AP_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_PREVIOUS_WIFI_AP_STATE, apState);
		intent.putExtra(WifiManager.EXTRA_WIFI_AP_STATE, state);
		apState = state;
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}
}
