// Ad SDK stand-in: serves no real ad. The splash (and panel) ad: shows a placeholder in the
// container, tells the listener it is shown, and closes it after SHOW_MILLIS.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class m_2 {
	static final long SHOW_MILLIS = 3000;

	public m_2(Context context, ViewGroup container, final o_2 listener, String placeId, n_2 mode) {
		Handler handler = new Handler(Looper.getMainLooper());
		if (container == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.c();
				}
			});
			return;
		}
		container.addView(AdPlaceholder.make(context), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.a();
			}
		});
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.b();
			}
		}, SHOW_MILLIS);
	}
}
