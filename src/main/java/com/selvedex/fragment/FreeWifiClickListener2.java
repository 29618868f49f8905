package com.selvedex.fragment;

import android.view.View;

final class FreeWifiClickListener2 implements View.OnClickListener {
	private final MainActivity instance;
	FreeWifiClickListener2(MainActivity instance) {
		this.instance = instance;
	}

	@Override
	public void onClick(View v) {
		// freeTabIndex must stay paired with the free WiFi title set below.
		instance.pager.setCurrentItem(instance.freeTabIndex,false);
		instance.titleText.setText("获取免费WiFi");
	}

}
