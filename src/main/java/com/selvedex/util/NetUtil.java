/*
 * Keeps one receiver, tied to one context, that holds the access point state in static flags and
 * fans system broadcasts out to DownloadCallback listeners. wifiApOn follows the access point
 * itself. hotspotReady is set only by a successful startHotspot and is cleared whenever the access
 * point stops. Listener lists are copied before each fan-out, so a listener may remove itself
 * during its callback.
 */
package com.selvedex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * Drives the WiFi access point and mobile data, and tells its listeners of access point, mobile
 * data and WiFi changes from the system broadcasts. ActivityHelper.bind gives it its context;
 * getInstance() is null until then.
 */
public final class NetUtil extends BroadcastReceiver {
	//热点是否开启
	public static volatile boolean wifiApOn = false;
	//热点是否已按共享配置开启
	public static volatile boolean hotspotReady = false;

	private static NetUtil sInstance;
	private final Context mContext;
	private final WifiManager mWifiManager;
	private final TelephonyManager mTelephonyManager;
	private final ArrayList<DownloadCallback> mListeners = new ArrayList<DownloadCallback>();

	private NetUtil(Context context) {
		mContext = context;
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Seeds wifiApOn from the device so it is right before the first broadcast; hotspotReady
		// starts false because this instance has started nothing yet.
		wifiApOn = mWifiManager.isWifiApEnabled();
		hotspotReady = false;
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_AP_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(this, filter);
	}

	static synchronized void bind(Context context) {
		// The context is compared by identity: the same context keeps the instance, and any other
		// context builds and registers a new one.
		if (sInstance == null || sInstance.mContext != context) {
			sInstance = new NetUtil(context);
		}
	}

	public static synchronized NetUtil getInstance() {
		return sInstance;
	}

	public void addListener(DownloadCallback listener) {
		// Adding the same listener twice has no effect.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	/**
	 * Drops every listener; the pages that registered go with their activity.
	 */
	public void removeListener() {
		mListeners.clear();
	}

	public void removeListener(DownloadCallback listener) {
		mListeners.remove(listener);
	}

	public boolean isMobileDataEnabled() {
		return mTelephonyManager.isDataEnabled();
	}

	public void setMobileDataEnabled(boolean enabled) {
		mTelephonyManager.setDataEnabled(enabled);
	}

	/**
	 * Starts the access point with the given name, and with the password when hasCode is set (an
	 * open network otherwise). hotspotReady tells whether it started.
	 */
	public void startHotspot(String name, String code, boolean hasCode) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = name;
		if (hasCode) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.preSharedKey = code;
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		// startSoftAp's result becomes hotspotReady, so a refused start leaves it false.
		hotspotReady = mWifiManager.startSoftAp(config);
	}

	public void stopHotspot() {
		// Cleared before stopping, so readers never see ready while the hotspot is being torn
		// down.
		hotspotReady = false;
		mWifiManager.stopSoftAp();
	}

	/**
	 * Turns the access point on with the device's saved configuration, or off.
	 */
	public boolean setWifiApEnabled(boolean enabled) {
		// Unlike startHotspot, this never sets hotspotReady; a later off broadcast still clears
		// it.
		return enabled ? mWifiManager.startSoftAp(null) : mWifiManager.stopSoftAp();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.WIFI_AP_STATE_CHANGED_ACTION.equals(action)) {
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_AP_STATE, WifiManager.WIFI_AP_STATE_FAILED);
			// Transitional states are ignored, so listeners hear only settled states.
			if (state == WifiManager.WIFI_AP_STATE_ENABLING || state == WifiManager.WIFI_AP_STATE_DISABLING) {
				return;
			}
			// Anything but ENABLED counts as off, including FAILED, which is also the default when
			// the extra is missing.
			wifiApOn = state == WifiManager.WIFI_AP_STATE_ENABLED;
			if (!wifiApOn) {
				// An access point that has gone off can no longer be the configured hotspot.
				hotspotReady = false;
			}
			for (DownloadCallback listener : new ArrayList<DownloadCallback>(mListeners)) {
				listener.onWifiApStateChanged(wifiApOn);
			}
		} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			// Only settled WiFi states reach listeners; ENABLING, DISABLING and UNKNOWN are
			// dropped.
			if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED) {
				for (DownloadCallback listener : new ArrayList<DownloadCallback>(mListeners)) {
					listener.onWifiStateChanged(state == WifiManager.WIFI_STATE_ENABLED);
				}
			}
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// Every connectivity change reports the current mobile data setting even when it has
			// not changed, so listeners may hear the same value twice.
			boolean mobile = isMobileDataEnabled();
			for (DownloadCallback listener : new ArrayList<DownloadCallback>(mListeners)) {
				listener.onMobileStateChanged(mobile);
			}
		}
	}
}
