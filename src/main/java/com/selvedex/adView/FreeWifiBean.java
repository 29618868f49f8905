/*
 * A BmobObject row with public fields only; size and clickTimes are boxed Integers, so each stays
 * null until set.
 */
package com.selvedex.adView;

import cn.bmob.v3.BmobObject;

/**
 * The cloud's row for the free WiFi app: where to download it and its size in KB.
 */
public class FreeWifiBean extends BmobObject {
	public String title;
	public String dialogUrl;
	public String switcherUrl;
	public String url;
	public Integer size;
	public Integer clickTimes;
}
