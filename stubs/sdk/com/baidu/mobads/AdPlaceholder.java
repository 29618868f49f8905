// Ad SDK stand-in: serves no real ad. The plain placeholder shown where an ad would be.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

final class AdPlaceholder {

	private AdPlaceholder() {
	}

	static TextView make(Context context) {
		TextView view = new TextView(context);
		view.setText("广告");
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xff3f51b5);
		view.setGravity(Gravity.CENTER);
		view.setMinHeight(120);
		return view;
	}
}
