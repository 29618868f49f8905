/*
 * Holds the fixed cloud application id as a constant; the class cannot be instantiated.
 */
package com.selvedex.constdata;

public final class IdHandler {

	private static final String BMOB_ID = "wifishare";

	private IdHandler() {
	}

	/**
	 * The application id the cloud knows this app by.
	 */
	public static String getMBmobId() {
		return BMOB_ID;
	}
}
