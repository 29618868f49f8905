/*
 * One callback that fires when banner data or an icon changes, so that a pager can rebind its
 * pages.
 */
package com.selvedex.banner;

public interface BannerDataListener {
	
	void onDataChanged();

}
