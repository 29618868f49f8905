/*
 * Fills the screen with an empty FrameLayout and hands it, with itself as callback, to the panel
 * ad object. Callback a does nothing; b and c both finish the activity.
 */
package com.selvedex.pannel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.mobads.m_2;
import com.baidu.mobads.n_2;
import com.baidu.mobads.o_2;

/**
 * Shows the panel ad and closes when it ends.
 */
public class PannelActivity extends Activity implements o_2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		setContentView(container);
		new m_2(this, container, this, "YOUR_AD_PLACE_ID", n_2.REAL_TIME);
	}

	@Override
	public void a() {
	}

	@Override
	public void b() {
		finish();
	}

	@Override
	public void c() {
		finish();
	}
}
