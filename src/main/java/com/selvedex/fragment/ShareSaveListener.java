/*
 * Bmob save callback holding a MainActivity reference; both its success and failure handlers are
 * empty.
 */
package com.selvedex.fragment;

import cn.bmob.v3.listener.SaveListener;

final class ShareSaveListener extends SaveListener {
	private final MainActivity instance;
	ShareSaveListener(MainActivity instance) {
		this.instance = instance;
	}

	@Override
	public void onFailure(int code, String msg) {
		
	}
	
	@Override
	public void onSuccess() {
		
	}

}
