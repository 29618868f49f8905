/*
 * An empty interface. BannerPagerAdapter implements it, and BannerViewPager accepts it as its page
 * listener.
 */
package com.selvedex.banner;

public interface PageScrollListener {

}
