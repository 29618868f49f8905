/*
 * Plain data holder filled from both the store and the cloud. size is a boxed Integer that may be
 * null, index sets the list order, and a sale value of "sale" marks the sale app.
 */
package com.selvedex.wifishare.date;

import android.graphics.Bitmap;

import cn.bmob.v3.datatype.BmobFile;

/**
 * A recommended app as the list shows it and the store keeps it.
 */
public class AppItem {
	public String appId;
	public String packageName;
	public String appName;
	public String url;
	public String detail;
	public String download;
	public String sale;
	public Integer size;
	public int index;
	public boolean installed;
	public boolean loaded;
	public String iconUrl;
	public String saleIconUrl;
	public BmobFile icon;
	public BmobFile saleIcon;
	public Bitmap iconBitmap;
	public Bitmap saleIconBitmap;
}
