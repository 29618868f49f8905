/*
 * Update callback that keeps the FreeWifiFragment it was made for; both outcomes return without
 * changing any state.
 */
package com.selvedex.fragment;

import cn.bmob.v3.listener.UpdateListener;

/**
 * Both callbacks are empty: a lost click count is not shown.
 */
final class ClickCountCallback extends UpdateListener {
	private final FreeWifiFragment instance;
	ClickCountCallback(FreeWifiFragment instance) {
		this.instance = instance;
	}

	@Override
	public void onSuccess() {
		
	}

	@Override
	public void onFailure(int code, String msg) {
		
	}

}
