/*
 * Click handler that moves MainActivity's pager to wallTabIndex without animation, updates the
 * title and refreshes tabAdapter. It opens PannelActivity on top only when the activity's ready
 * flag is set.
 */
package com.selvedex.fragment;

import android.content.Intent;
import android.view.View;

import com.selvedex.pannel.PannelActivity;

final class HotRecommendClickListener implements View.OnClickListener {
	
	
	private final MainActivity instance;
	HotRecommendClickListener(MainActivity instance) {
		this.instance = instance;
	}

	@Override
	public void onClick(View v) {
		instance.pager.setCurrentItem(instance.wallTabIndex,false);
		instance.titleText.setText("火爆精品推荐");
        instance.tabAdapter.refresh();
        if(instance.ready){
        	instance.startActivity(new Intent(instance,PannelActivity.class));
        }
	}

}
