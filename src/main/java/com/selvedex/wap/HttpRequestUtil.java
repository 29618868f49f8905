/*
 * Holds one Volley request queue for the app, built the first time any caller asks. add sends any
 * request through it. loadIcon fetches a bitmap and passes it with its url to every IconListener,
 * copying the list first.
 */
package com.selvedex.wap;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

/**
 * Fetches icons by url and tells the listeners on the main thread.
 */
public final class HttpRequestUtil {

	private static HttpRequestUtil sInstance;
	private final RequestQueue mQueue;
	private final ArrayList<IconListener> mListeners = new ArrayList<IconListener>();

	private HttpRequestUtil(Context context) {
		// The application context keeps the queue from holding on to the first caller's activity.
		mQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized HttpRequestUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new HttpRequestUtil(context);
		}
		return sInstance;
	}

	public void addListener(IconListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	/**
	 * Sends a request of the caller's own through the app's one request queue.
	 */
	public void add(Request<?> request) {
		mQueue.add(request);
	}

	public void loadIcon(final String url) {
		mQueue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap bitmap) {
				for (IconListener listener : new ArrayList<IconListener>(mListeners)) {
					listener.onIconGot(url, bitmap);
				}
			}
		}, 0, 0, Bitmap.Config.ARGB_8888, null));
	}
}
