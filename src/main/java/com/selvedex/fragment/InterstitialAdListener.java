/*
 * MainActivity makes one of these in each onCreate and sets it on its interstitial ad.
 */
package com.selvedex.fragment;

/**
 * Overrides no methods; it only keeps a reference to the activity.
 */
final class InterstitialAdListener implements com.baidu.mobads.e_2 {
	private final MainActivity instance;
	InterstitialAdListener(MainActivity instance) {
		this.instance = instance;
	}

}
