/*
 * Pages a list of BannerBean through one BannerFragment per position, creating fragments on demand
 * and reusing them by index. The list is held by reference, so changes made by its owner show
 * through, and onDataChanged rebinds every fragment already created to the bean at the same index.
 */
package com.selvedex.adView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvedex.banner.BannerBean;
import com.selvedex.banner.BannerFragment;

import java.util.ArrayList;

public class BannerAdapter extends FragmentPagerAdapter {
	private ArrayList<BannerBean> mBannerList;
	private ArrayList<BannerFragment> mFragmentList = new ArrayList<BannerFragment>();
	FragmentManager mFragmentManager;

	public BannerAdapter(FragmentManager fm, ArrayList<BannerBean> bannerList) {
		super(fm);
		mBannerList = bannerList;
	}


	@Override
	public int getCount() {
		return mBannerList == null ? 0 : mBannerList.size();
	}

	/**
	 * mBannerList must still have at least as many entries as there are created fragments. A
	 * shorter list throws IndexOutOfBoundsException. Both bind calls pass -1 as the size.
	 */
	public void onDataChanged() {

		for (int i = 0; i < mFragmentList.size(); i++) {
			BannerFragment fragment = mFragmentList.get(i);
			BannerBean bean = mBannerList.get(i);
			fragment.bind(bean.icon, bean.url, bean.title, -1, bean.download, bean.getObjectId());

		}
	}

	/**
	 * Positions past the cache add a new fragment at the end of the list. The cache index matches
	 * the position only when positions are requested in ascending order: asking for position 2
	 * with an empty cache stores that fragment at index 0.
	 */
	@Override
	public Fragment getItem(int position) {
		BannerFragment fragment;
		if (position < mFragmentList.size()) {
			fragment = mFragmentList.get(position);
		} else {
			fragment = BannerFragment.newInstance();
			mFragmentList.add(fragment);
		}
		BannerBean bean = mBannerList.get(position);
		fragment.bind(bean.icon, bean.url, bean.title, -1, bean.download, bean.getObjectId());
		return fragment;
	}

}
