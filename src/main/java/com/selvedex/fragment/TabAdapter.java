/*
 * All four pages are created once with the adapter and returned by position, so each position
 * always maps to the same fragment instance.
 */
package com.selvedex.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The main screen's four pages: share, connection details, free WiFi and hot apps.
 */
final class TabAdapter extends FragmentPagerAdapter {
	private final Fragment[] pages;
	/**
	 * Kept in its own field so refresh can reach the list page directly.
	 */
	private final AppListFragment appListFragment = new AppListFragment();

	TabAdapter(FragmentManager fm) {
		super(fm);
		pages = new Fragment[] { new ShareConfigFragment(), new NetDetailFragment(),
				new FreeWifiFragment(), appListFragment };
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Fragment getItem(int position) {
		return pages[position];
	}

	/**
	 * Asks the cloud for the hot apps again if the last request failed.
	 */
	void refresh() {
		appListFragment.refresh();
	}
}
