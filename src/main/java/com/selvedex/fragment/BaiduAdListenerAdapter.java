/*
 * A Baidu ads listener of type l_2 that holds only a MainActivity reference and declares no
 * methods.
 */
package com.selvedex.fragment;

final class BaiduAdListenerAdapter implements com.baidu.mobads.l_2 {
	
	private final MainActivity instance;

	BaiduAdListenerAdapter(MainActivity instance) {
		this.instance = instance;
	}
}
