/*
 * Maps a cloud row that records the device string of one app start.
 */
package com.selvedex.wifishare.date;

import cn.bmob.v3.BmobObject;

/**
 * The cloud's row for one start of the app: the device it runs on.
 */
public class ShareUser extends BmobObject {
	public String device;
}
