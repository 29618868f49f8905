/*
 * Handles the button in FreeWifiFragment. If the package named by packageName is installed, it is
 * launched. Otherwise its download goes to DownLoadService, using the FreeWifiBean from
 * AdDataHandler, and the bean's clickTimes counter is incremented remotely. When the handler or
 * its bean is unavailable, a toast asks for a network connection instead.
 */
package com.selvedex.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.selvedex.adView.AdDataHandler;
import com.selvedex.adView.FreeWifiBean;
import com.selvedex.banner.DownLoadService;
import com.selvedex.util.PackageUtil;

final class FreeWifiClickListener implements View.OnClickListener{
	private final FreeWifiFragment instance;
	FreeWifiClickListener(FreeWifiFragment instance) {
		this.instance = instance;
	}
	
	@Override
	public void onClick(View v) {
		if( PackageUtil.isInstalled(instance.getActivity(), instance.packageName)){
			//打开免费上网app
			PackageManager packageManager = instance.getActivity().getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(instance.packageName);
			instance.startActivity(intent);
		}else{
			AdDataHandler adHandler =AdDataHandler.getInstance(instance.getActivity());
			if(adHandler !=null){
				FreeWifiBean freeWifiBean = adHandler.getFreeWifiBean();
				if(freeWifiBean != null){
					Toast.makeText(instance.getActivity(), "资源下载中，请等待", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(instance.getActivity(),DownLoadService.class);
					intent.putExtra("url", freeWifiBean.url);
					intent.putExtra("size", freeWifiBean.size.intValue());
					intent.putExtra("name", freeWifiBean.title);
					instance.getActivity().startService(intent);
					//点击量+1
					FreeWifiBean bean = new FreeWifiBean();
					bean.setObjectId(freeWifiBean.getObjectId());
					bean.increment("clickTimes");
					//异步更新点击数
					bean.update(instance.getActivity(), bean.getObjectId(),new ClickCountCallback(instance));
				}else{
					Toast.makeText(instance.getActivity(), "请连接网络", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(instance.getActivity(), "请连接网络", Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
