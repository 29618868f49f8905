/*
 * Splash screen that initializes Bmob, starts SplashLoader on a low-priority thread and queues
 * timeout message 100 for 5000 ms. The loader and the panel-state callback then choose between
 * showSplashAd and enterMainActivity. Two flags keep each of those from running more than once.
 */
package com.velvolor.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.bmob.v3.Bmob;

import com.baidu.mobads.m_2;
import com.baidu.mobads.n_2;
import com.selvedex.adView.AdDataHandler;
import com.selvedex.adView.AdDataHandler.AdListener;
import com.selvedex.constdata.IdHandler;
import com.selvedex.fragment.MainActivity;
import com.selvedex.wifishare.R;

public class SplashActivity extends Activity implements AdListener {
	Handler timeoutHandler = new Handler(new SplashTimeoutCallback(this));
	private boolean adRequested = false;
	private boolean mainLaunched = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bmob.initialize(getApplicationContext(), IdHandler.getMBmobId());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Thread loader = new Thread(new SplashLoader(this));
		loader.setPriority(Thread.MIN_PRIORITY);
		loader.start();
		// Removing first leaves exactly one pending timeout message 100.
		timeoutHandler.removeMessages(100);
		timeoutHandler.sendEmptyMessageDelayed(100, 5000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back and Home events here; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	final void showSplashAd() {
		// SplashLoader and onGdtPannelStateChanged can both call this, so the flag blocks a second
		// ad request.
		if (!adRequested) {
			adRequested = true;
			ViewGroup container = (ViewGroup) this
					.findViewById(R.id.splash_container);
			SplashAdCallback listener = new SplashAdCallback(this);
			new m_2(this, container, listener, "YOUR_AD_PLACE_ID", n_2.REAL_TIME);
		}
	}

	final void enterMainActivity() {
		// The flag stops repeated calls from starting MainActivity twice, and finish closes the
		// splash.
		if (!mainLaunched) {
			mainLaunched = true;
			startActivity(new Intent(this, MainActivity.class));
			this.finish();
		}
	}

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
		// Any state other than SYBOL_ON skips the ad; a null state throws here.
		if (state.equals(AdDataHandler.SYBOL_ON)) {
			showSplashAd();
		} else {
			enterMainActivity();
		}
	}

	@Override
	public void onAppWallStateChanged(String state) {
	}

	@Override
	public void onFreeStateChanged(String state) {
	}
}
