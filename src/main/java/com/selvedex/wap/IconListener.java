/*
 * Receives each fetched url with its decoded bitmap.
 */
package com.selvedex.wap;

import android.graphics.Bitmap;

public interface IconListener {

	void onIconGot(String url, Bitmap bitmap);

}
