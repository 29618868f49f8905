/*
 * Each method takes the new state; NetUtil calls them from its broadcast receiver, on the main
 * thread.
 */
package com.selvedex.util;

/**
 * Told by NetUtil of access point, mobile data and WiFi changes.
 */
public interface DownloadCallback {

	void onWifiApStateChanged(boolean apEnable);

	void onMobileStateChanged(boolean mobileEnable);

	void onWifiStateChanged(boolean wifiEnable);

}
