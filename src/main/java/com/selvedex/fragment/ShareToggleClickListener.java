/*
 * On click, calls a(instance) on MainActivity's interstitialAd when a() returns true, and then
 * calls c() in every case.
 */
package com.selvedex.fragment;

import android.view.View;

final class ShareToggleClickListener implements View.OnClickListener {
	private final MainActivity instance;
	ShareToggleClickListener(MainActivity instance) {
		this.instance  = instance;
	}

	@Override
	public void onClick(View v) {
		if(instance.interstitialAd.a()){
    		instance.interstitialAd.a(instance);
    	}
    	instance.interstitialAd.c();
	}
	

}
