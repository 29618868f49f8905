/*
 * Cloud update callback that keeps the fragment it was made for; success and failure both return
 * at once and change nothing.
 */
package com.selvedex.banner;

import cn.bmob.v3.listener.UpdateListener;

/**
 * Both callbacks are empty: a lost click count is not shown.
 */
final class ClickUpdateListener extends UpdateListener {
	private final BannerFragment fragment;

	ClickUpdateListener(BannerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure(int code, String msg) {
	}
}
