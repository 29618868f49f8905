/*
 * Stores a bitmap fetched through a Volley listener on the AppItem it was built for, and caches it
 * in appManager under the icon URL. The isLarge flag picks the target: either the list icon, which
 * refreshes appAdapter, or the sale icon, which is shown on saleBanner.
 */
package com.selvedex.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.selvedex.wifishare.date.AppItem;

final class AppIconLoadListener implements com.android.volley.Response.Listener<Bitmap> {
	private final AppItem app;
	
	private final boolean isLarge;
	
	private final AppListFragment instance;

	AppIconLoadListener(AppListFragment outerInstance, boolean isLarge, AppItem app) {
		this.instance = outerInstance;
		this.isLarge = isLarge;
		this.app = app;
	}

	@Override
	public void onResponse(Bitmap b) {
		// A null bitmap changes nothing.
		if(b!=null){
			if(isLarge){
				app.iconBitmap = b;
				instance.appManager.putIcon(app.iconUrl, b);
				instance.appAdapter.notifyDataSetChanged();
			}else{
				app.saleIconBitmap = b;
				instance.saleBanner.setVisibility(View.VISIBLE);
				instance.saleBanner.setBackgroundDrawable(new BitmapDrawable(app.saleIconBitmap));
				instance.appManager.putIcon(app.saleIconUrl, b);
			}
		}
	}

}
