// Ad SDK stand-in: serves no real ad. The interstitial ad: c() loads it, a() tells whether it is
// loaded, a(Activity) shows the placeholder in a dialog once.
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {
	private boolean loaded = false;

	public InterstitialAd(Context context, String placeId) {
	}

	/**
	 * Ignored here; the SDK's InterstitialAd reports its ad events to this listener.
	 */
	public void setListener(e_2 listener) {
	}

	public boolean a() {
		return loaded;
	}

	public void a(Activity activity) {
		if (loaded) {
			loaded = false;
			Dialog dialog = new Dialog(activity);
			dialog.setContentView(AdPlaceholder.make(activity));
			dialog.show();
		}
	}

	public void c() {
		loaded = true;
	}
}
