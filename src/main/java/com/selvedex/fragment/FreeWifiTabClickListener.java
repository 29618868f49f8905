/*
 * Switches the main pager to the free WiFi page without a scroll animation and sets the matching
 * title.
 */
package com.selvedex.fragment;

import android.view.View;

final class FreeWifiTabClickListener implements View.OnClickListener {
	private final MainActivity instance;
	FreeWifiTabClickListener(MainActivity instance) {
		this.instance = instance;
	}

	@Override
	public void onClick(View v) {
		// freeTabIndex must stay paired with the free WiFi title set below.
		instance.pager.setCurrentItem(instance.freeTabIndex,false);
		instance.titleText.setText("获取免费WiFi");
	}

}
