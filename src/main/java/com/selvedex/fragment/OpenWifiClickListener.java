/*
 * Click handler that switches MainActivity's pager to page 0 without animation and sets the
 * matching title.
 */
package com.selvedex.fragment;

import android.view.View;

final class OpenWifiClickListener implements View.OnClickListener {
	private final MainActivity instance;
	OpenWifiClickListener(MainActivity instance) {
		this.instance = instance;
	}

	@Override
	public void onClick(View v) {
		instance.pager.setCurrentItem(0,false);
		instance.titleText.setText("开启WiFi共享");
	}

}
