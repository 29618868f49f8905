/*
 * Sorts the list fragment's appList in place by ascending index, then notifies its adapter.
 * Because it touches the shown list, it must run on the main thread.
 */
package com.selvedex.fragment;

import com.selvedex.wifishare.date.AppItem;

import java.util.Collections;
import java.util.Comparator;

/**
 * Puts the app list in the cloud's index order and shows it.
 */
final class RefreshRunnable implements Runnable {
	private final RemoteAppListener listener;
	RefreshRunnable(RemoteAppListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Collections.sort(listener.instance.appList, new Comparator<AppItem>() {

			@Override
			public int compare(AppItem a, AppItem b) {
				return a.index - b.index;
			}
		});
		listener.instance.appAdapter.notifyDataSetChanged();
	}
}
