// Host stand-in: BitmapFactory.decodeFile as a device answers it. Robolectric's graphics make up a
// bitmap for a file that does not exist, where a device returns null. Registered in
// src/test/resources/robolectric.properties.
package com.selvedex.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

@Implements(BitmapFactory.class)
public class ShadowFileBitmapFactory extends ShadowBitmapFactory {

	@Implementation
	protected static Bitmap decodeFile(String pathName) {
		return decodeFile(pathName, null);
	}

	@Implementation
	protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
		return pathName != null && new File(pathName).isFile() ? ShadowBitmapFactory.decodeFile(pathName, options) : null;
	}
}
