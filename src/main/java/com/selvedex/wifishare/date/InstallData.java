/*
 * Maps one row of the cloud's recommended-app table through BmobObject. Each public field is a
 * column, and icon and saleIcon are cloud file references.
 */
package com.selvedex.wifishare.date;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * The cloud's table of recommended apps.
 */
public class InstallData extends BmobObject {
	public String packagename;
	public String appId;
	public String sale;
	public String appName;
	public String url;
	public String detail;
	public String download;
	public Integer size;
	public Integer index;
	public BmobFile icon;
	public BmobFile saleIcon;
}
