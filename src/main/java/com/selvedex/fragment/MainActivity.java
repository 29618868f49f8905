/*
 * Builds the main screen in onCreate, then follows the cloud's ad switches through the AdListener
 * callbacks. onCreate binds ActivityHelper first, since NetUtil.getInstance() is null until then,
 * and wires each tab button to its listener. It gives the banner adapter to BannerDataManager,
 * starts a 5 s banner refresh on handler, registers with AdDataHandler and saves a ShareUser for
 * this device model. onDestroy undoes the handler and AdDataHandler registrations so that no
 * callback reaches a finished activity.
 */
package com.selvedex.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.selvedex.adView.AdDataHandler;
import com.selvedex.adView.AdDataHandler.AdListener;
import com.selvedex.banner.BannerDataManager;
import com.selvedex.banner.BannerPagerAdapter;
import com.selvedex.banner.BannerViewPager;
import com.selvedex.util.ActivityHelper;
import com.selvedex.wifishare.R;
import com.selvedex.wifishare.date.ShareUser;

/**
 * The main screen: four tab buttons over the pager, the cloud's banner strip, and the ads the
 * cloud switches on and off.
 */
public class MainActivity extends FragmentActivity implements AdListener {
	private static final String AD_PLACE_ID = "YOUR_AD_PLACE_ID";
	ViewPager pager;
	TextView titleText;
	/**
	 * Pager positions that must match TabAdapter's page order: 2 is FreeWifiFragment and 3 is
	 * AppListFragment.
	 */
	int freeTabIndex = 2;
	int wallTabIndex = 3;
	TabAdapter tabAdapter;
	// The panel ad is switched on: the hot button opens PannelActivity.
	boolean ready = false;
	BannerViewPager bannerPager;
	InterstitialAd interstitialAd;
	private BannerPagerAdapter bannerAdapter;
	private View bannerClose;
	private View freeTab;
	private View hotTab;
	private ViewGroup adContainer;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ActivityHelper.bind(this);
		titleText = (TextView) findViewById(R.id.title_text);
		pager = (ViewPager) findViewById(R.id.pager);
		tabAdapter = new TabAdapter(getSupportFragmentManager());
		pager.setAdapter(tabAdapter);
		findViewById(R.id.tab_share).setOnClickListener(new OpenWifiClickListener(this));
		findViewById(R.id.tab_detail).setOnClickListener(new ConnectDetailClickListener(this));
		freeTab = findViewById(R.id.tab_free);
		freeTab.setOnClickListener(new FreeWifiTabClickListener(this));
		hotTab = findViewById(R.id.tab_hot);
		hotTab.setOnClickListener(new HotRecommendClickListener(this));
		findViewById(R.id.share_toggle).setOnClickListener(new ShareToggleClickListener(this));

		bannerPager = (BannerViewPager) findViewById(R.id.banner_pager);
		bannerClose = findViewById(R.id.banner_close);
		bannerClose.setOnClickListener(new HideViewClickListener(this, bannerClose));
		BannerDataManager banners = BannerDataManager.getInstance(getApplicationContext());
		// The adapter starts with the manager's current banners. Setting it as listener before
		// loadBanners lets it receive what the load brings.
		bannerAdapter = new BannerPagerAdapter(getSupportFragmentManager(), banners.getBanners());
		bannerPager.setAdapter(bannerAdapter);
		banners.setListener(bannerAdapter);
		banners.loadBanners();
		scheduleBannerRefresh();

		adContainer = (ViewGroup) findViewById(R.id.ad_container);
		interstitialAd = new InterstitialAd(this, AD_PLACE_ID);
		interstitialAd.setListener(new InterstitialAdListener(this));
		AdDataHandler.getInstance(getApplicationContext()).setListener(this);

		ShareUser user = new ShareUser();
		user.device = Build.MODEL;
		user.save(this, new ShareSaveListener(this));
	}

	void scheduleBannerRefresh() {
		// Posts one RefreshMainRunnable 5000 ms ahead; postDelayed runs it once, so any repeat
		// needs another call to this method.
		handler.postDelayed(new RefreshMainRunnable(this), 5000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending runnable and message on this handler, the banner
		// refresh included.
		handler.removeCallbacksAndMessages(null);
		AdDataHandler.getInstance(getApplicationContext()).removeListener(this);
	}

	@Override
	public void onGdtBannerStateChanged(String state) {
		if (AdDataHandler.SYBOL_ON.equals(state)) {
			// The ad view is created only the first time the switch turns on; later changes only
			// show or hide the container.
			if (adContainer.getChildCount() == 0) {
				AdView adView = new AdView(this, AD_PLACE_ID);
				adView.setListener(new BaiduAdListenerAdapter(this));
				adContainer.addView(adView);
			}
			adContainer.setVisibility(View.VISIBLE);
		} else {
			// Any state other than SYBOL_ON, null included, hides the ad.
			adContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBannerStateChanged(String state) {
		int visibility = AdDataHandler.SYBOL_ON.equals(state) ? View.VISIBLE : View.GONE;
		// The close button follows the banner strip, so it never shows on its own.
		bannerPager.setVisibility(visibility);
		bannerClose.setVisibility(visibility);
	}

	@Override
	public void onGdtPannelStateChanged(String state) {
		ready = AdDataHandler.SYBOL_ON.equals(state);
	}

	@Override
	public void onFreeStateChanged(String state) {
		// Hiding the free tab removes only the button; its page stays in the pager at
		// freeTabIndex.
		freeTab.setVisibility(AdDataHandler.SYBOL_ON.equals(state) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onAppWallStateChanged(String state) {
		hotTab.setVisibility(AdDataHandler.SYBOL_ON.equals(state) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onInstersice(boolean isOn) {
		if (isOn) {
			// A switch that is off leaves the interstitial ad untouched.
			interstitialAd.c();
		}
	}
}
