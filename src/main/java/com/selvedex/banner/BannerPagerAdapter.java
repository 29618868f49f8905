/*
 * Pages banners through one reused BannerFragment per position, passing each bean's own size. As a
 * BannerDataListener it reacts to BannerDataManager updates. onDataChanged first lets the pager
 * recount its pages, then rebinds the fragments already created so that new icons appear.
 */
package com.selvedex.banner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class BannerPagerAdapter extends FragmentPagerAdapter implements PageScrollListener, BannerDataListener {
	private ArrayList<BannerBean> banners;
	private ArrayList<BannerFragment> fragments = new ArrayList<BannerFragment>();

	public BannerPagerAdapter(FragmentManager fm, ArrayList<BannerBean> data) {
		super(fm);
		this.banners = data;
	}

	@Override
	public final int getCount() {
		return banners == null ? 0 : banners.size();
	}

	@Override
	public final void onDataChanged() {
		notifyDataSetChanged();
		notifyFragments();
	}

	/**
	 * Fragments and beans are matched by index. banners must hold at least as many entries as
	 * there are created fragments.
	 */
	public final void notifyFragments() {

		for (int i = 0; i < fragments.size(); i++) {
			BannerFragment fragment = fragments.get(i);
			BannerBean bean = banners.get(i);
			fragment.bind(bean.icon, bean.url, bean.title,
					bean.size, bean.download, bean.getObjectId());
		}
	}

	/**
	 * New fragments are added at the end, so the cache index equals the position only when
	 * positions are requested in order.
	 */
	@Override
	public final Fragment getItem(int position) {
		BannerFragment fragment;
		if (position < fragments.size()) {
			fragment = fragments.get(position);
		} else {
			fragment = BannerFragment.newInstance();
			fragments.add(fragment);
		}
		BannerBean bean = banners.get(position);
		fragment.bind(bean.icon, bean.url, bean.title,
				bean.size, bean.download, bean.getObjectId());
		return fragment;
	}

}
