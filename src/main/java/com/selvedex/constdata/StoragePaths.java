/*
 * Builds the cache folder path on external storage, checking the mount state on every call.
 */
package com.selvedex.constdata;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {

	private StoragePaths() {
	}

	/**
	 * The folder for downloaded apps and banner icons, ending with a separator; null when the
	 * external storage is not mounted.
	 */
	public static String getCachePath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		// A storage root of /sdcard gives /sdcard/WifiShareCache/; the folder itself is not
		// created here.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "WifiShareCache" + File.separator;
	}
}
