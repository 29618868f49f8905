/*
 * Hands ShareConfigFragment.toggleShare the opposite of NetUtil.wifiApOn, which NetUtil keeps
 * current from access point broadcasts.
 */
package com.selvedex.fragment;

import android.view.View;

import com.selvedex.util.NetUtil;

final class ShareOpenClickListener implements View.OnClickListener {
	private final ShareConfigFragment instance;
	ShareOpenClickListener(ShareConfigFragment instance) {
		this.instance = instance;
	}

	@Override
	public void onClick(View v) {
		// Starts sharing while the access point is off, stops it while it is on.
		instance.toggleShare(!NetUtil.wifiApOn);
	}

}
