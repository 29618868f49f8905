/*
 * A BmobObject banner row. size is a primitive int that defaults to 0, while clickTimes is a boxed
 * Integer that stays null until set.
 */
package com.selvedex.banner;

import android.graphics.Bitmap;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * The cloud's table of banners; iconUrl, iconName and icon are kept locally.
 */
public class BannerBean extends BmobObject {
	public String id;
	public String download;
	public String url;
	public String title;
	public int size;
	public BmobFile iconFile;
	public Integer clickTimes;
	public String iconUrl;
	public String iconName;
	public Bitmap icon;
}
