// Ad SDK stand-in: serves no real ad. The banner ad: a placeholder view.
package com.baidu.mobads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, String placeId) {
		super(context);
		addView(AdPlaceholder.make(context));
	}

	/**
	 * Ignored here; the SDK's AdView reports its ad events to this listener.
	 */
	public void setListener(l_2 listener) {
	}
}
