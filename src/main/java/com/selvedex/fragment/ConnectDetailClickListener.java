/*
 * Click handler that switches MainActivity's pager to page 1 without animation and sets the
 * matching title.
 */
package com.selvedex.fragment;

import android.view.View;

final class ConnectDetailClickListener implements View.OnClickListener {
	private final MainActivity instance;
	ConnectDetailClickListener(MainActivity instance) {
		this.instance = instance;
	}

	@Override
	public void onClick(View v) {
		instance.pager.setCurrentItem(1,false);
		instance.titleText.setText("连接详情");
	}

}
