/*
 * Click handler that hides MainActivity's bannerPager together with the close button passed to its
 * constructor. Both use GONE, so neither keeps its layout space.
 */
package com.selvedex.fragment;

import android.view.View;

final class HideViewClickListener implements View.OnClickListener {
	private final MainActivity instance;
	HideViewClickListener(MainActivity instance, View closeButton) {
		this.instance = instance;
		view = closeButton;
	}
	
	private final View view;

	@Override
	public void onClick(View v) {
		instance.bannerPager.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
	}
}
