/*
 * A BmobObject row with two public string fields and no behaviour of its own.
 */
package com.selvedex.adView;

import cn.bmob.v3.BmobObject;

/**
 * The cloud's table of ad switches: a switch id and its state, "on" or "off".
 */
public class AdSwitch extends BmobObject {
	public String id;
	public String state;
}
