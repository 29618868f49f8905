/*
 * Shows a loading screen whose banner pager is filled from BannerDataManager and advanced every 3
 * s by LoadingBannerCallback through the shared handler field. The activity also registers with
 * AdDataHandler but ignores all of its callbacks.
 */
package com.selvedex.wifishare.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.selvedex.adView.AdDataHandler;
import com.selvedex.adView.AdDataHandler.AdListener;
import com.selvedex.banner.BannerDataManager;
import com.selvedex.banner.BannerPagerAdapter;
import com.selvedex.banner.BannerViewPager;
import com.selvedex.util.ActivityHelper;
import com.selvedex.wifishare.R;

public class LoaddingAcitvity extends FragmentActivity implements AdListener {
	Handler handler = new Handler(new LoadingBannerCallback(this));
	BannerViewPager bannerPager;
	private AdDataHandler adDataHandler;
	private BannerPagerAdapter bannerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this call comes
		// before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadding);
		adDataHandler = AdDataHandler
				.getInstance(LoaddingAcitvity.this);
		bannerPager = (BannerViewPager) findViewById(R.id.banner_pager);
		BannerDataManager banners = BannerDataManager.getInstance(getApplicationContext());
		bannerAdapter = new BannerPagerAdapter(getSupportFragmentManager(), banners.getBanners());
		bannerPager.setAdapter(bannerAdapter);
		// The adapter is hooked to both the pager and the banner manager before loadBanners runs,
		// so it is already listening when loading starts.
		bannerPager.setPageChangeListener(bannerAdapter);
		banners.setListener(bannerAdapter);
		banners.loadBanners();
		adDataHandler.setListener(this);
		// Starts the 3000 ms auto-scroll loop; LoadingBannerCallback re-posts every tick until
		// onDestroy removes the message.
		handler.sendEmptyMessageDelayed(0, 3000);
		bannerPager.disableScroll();
		ActivityHelper.bind(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing message 0 ends the re-posting loop, so no later tick reaches bannerPager after
		// the activity is destroyed.
		handler.removeMessages(0);
		AdDataHandler.getInstance(LoaddingAcitvity.this).onDestroy();
	}

	/**
	 * The AdListener callbacks here are all empty; registering as listener is the only use made of
	 * it.
	 */
	@Override
	public void onInstersice(boolean isOn) {
	}

	@Override
	public void onBannerStateChanged(String state) {
	}

	@Override
	public void onGdtBannerStateChanged(String state) {
		
	}

	@Override
	public void onGdtPannelStateChanged(String state) {
		
	}

	@Override
	public void onAppWallStateChanged(String state) {
		
	}

	@Override
	public void onFreeStateChanged(String state) {
		
	}
}
