package com.selvedex.adView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.q_2;

import com.selvedex.wap.ItemFragment;

import java.util.ArrayList;

public class BannerAdapter extends q_2 {
	private ArrayList<BannerBean> mBannerList;
	private ArrayList<ItemFragment> mFragmentList = new ArrayList<ItemFragment>();
	FragmentManager mFragmentManager;

	public BannerAdapter(FragmentManager fm) {
		super(fm);
	}


	@Override
	public int getCount() {
		return mBannerList == null ? 0 : mBannerList.size();
	}

	public void onDataChanged() {

		for (int i = 0; i < mFragmentList.size(); i++) {
			ItemFragment iBean = mFragmentList.get(i);
			BannerBean bean = mBannerList.get(i);
			iBean.setData(bean.iconBitmap, bean.url, bean.title,-1);

		}
	}

	@Override
	public Fragment getItem(int position) {
		ItemFragment fragment;
		if (position < mFragmentList.size()) {
			fragment = mFragmentList.get(position);
		} else {
			fragment = ItemFragment.newInstance();
			mFragmentList.add(fragment);
		}
		BannerBean bean = mBannerList.get(position);
		fragment.setData(bean.iconBitmap, bean.url, bean.title,-1);
		return fragment;
	}

}
