/*
 * Banner tap handler: it always calls the fragment's increaseClickTimes first. It then starts the
 * download when download equals "true", or otherwise opens url with ACTION_VIEW; with neither set,
 * nothing more happens.
 */
package com.selvedex.banner;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class BannerClickListener implements View.OnClickListener {
	private final BannerFragment fragment;

	BannerClickListener(BannerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		//点击量+1
		fragment.increaseClickTimes();
		if ("true".equals(fragment.download)) {
			fragment.startDownload();
		} else if (fragment.url != null) {
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.url)));
		}
	}
}
