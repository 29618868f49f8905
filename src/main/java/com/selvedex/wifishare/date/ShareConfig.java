/*
 * Keeps the hotspot form in a private preferences file. The constructor reads it once, and save
 * updates the fields and the file together. Instances come only from load.
 */
package com.selvedex.wifishare.date;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The hotspot's name, password and password switch, kept across starts.
 */
public class ShareConfig {
	private static final String FILE = "shareConfig";
	private final SharedPreferences preferences;
	public String name;
	public String code;
	public boolean codeEnabled;

	private ShareConfig(SharedPreferences preferences) {
		this.preferences = preferences;
		// First-start defaults: the name WifiShare, no password, and the password switch on.
		name = preferences.getString("name", "WifiShare");
		code = preferences.getString("code", "");
		codeEnabled = preferences.getBoolean("codeEnabled", true);
	}

	public static ShareConfig load(Context context) {
		return new ShareConfig(context.getSharedPreferences(FILE, Context.MODE_PRIVATE));
	}

	public void save(String name, String code, boolean codeEnabled) {
		this.name = name;
		this.code = code;
		this.codeEnabled = codeEnabled;
		// commit writes synchronously, so the file holds the new values before save returns.
		preferences.edit().putString("name", name).putString("code", code)
				.putBoolean("codeEnabled", codeEnabled).commit();
	}
}
