/*
 * Merges the app records returned by a Bmob query into the fragment's appManager. Records for
 * installed packages are skipped, and the rest become AppItems. Each item either overwrites the
 * stored item with the same appId, reusing bitmaps it already has, or is added as new, with
 * missing icons fetched through loadAppIcon. The sale banner is then shown or hidden and the
 * changes are committed.
 */
package com.selvedex.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.bmob.v3.listener.FindListener;

import com.selvedex.util.PackageUtil;
import com.selvedex.wifishare.date.AppItem;
import com.selvedex.wifishare.date.InstallData;

import java.util.ArrayList;
import java.util.List;

final class RemoteAppListener extends FindListener<InstallData> {
	final AppListFragment instance;
	/**
	 * remoteData is the caller's list. New items are appended to it, and the merge walks the whole
	 * list, so entries already in it are merged too.
	 */
	RemoteAppListener(AppListFragment instance,final ArrayList<AppItem> remoteData) {
		this.instance= instance;
		this.remoteData = remoteData;
	}

	private final ArrayList<AppItem> remoteData;
	
	@Override
	public void onError(int code, String msg) {
		// A failed query only sets awaitingNetwork; remoteData and the views are untouched.
		instance.awaitingNetwork = true;
	}

	@Override
	public void onSuccess(List<InstallData> apps) {
		instance.awaitingNetwork = false;
		
		if(apps!= null && !apps.isEmpty()){
			for(InstallData data : apps){
				if( !PackageUtil.isInstalled(instance.getActivity(), data.packagename)){
					AppItem item = new AppItem();
					item.packageName = data.packagename;
					item.appId = data.appId;
					item.sale = data.sale;
					item.appName = data.appName;
					item.url = data.url;
					item.detail = data.detail;
					item.download= data.download;
					item.size = data.size;
					item.installed = false;
					item.index = data.index.intValue();
					if(data.icon != null){
						item.iconUrl = data.icon.getFilename();
					}
					// A null sale becomes the empty string, so the sale equals checks below can be
					// called on it.
					if(data.sale == null){
						data.sale = "";
					}
					item.sale = data.sale;
					if(data.saleIcon != null){
						item.saleIconUrl = data.saleIcon.getFilename();
					}
					item.loaded = true;
					item.icon = data.icon;
					item.saleIcon = data.saleIcon;
					remoteData.add(item);
				}
			}
		}
		// Any other code synchronizing on appManager waits until this merge and its commit finish.
		synchronized (instance.appManager) {
			for(AppItem party : remoteData){
				//远程app
				party.loaded = true;
				AppItem mine = instance.appManager.get(party.appId);
				if(mine != null) {
					//本地已有
					if(mine.iconBitmap != null){
						party.iconBitmap = mine.iconBitmap;
					}else if(party.icon != null){
						instance.loadAppIcon(party,party.icon.getFileUrl(instance.getActivity()),true);
					}
					if(party.sale == null){
						party.sale = "";
					}
					// For a sale app, the stored sale bitmap is reused when present; otherwise the
					// sale icon is downloaded.
					if( party.sale.equals("sale")){
						//促销app
						if(mine.saleIconBitmap == null){
							instance.loadAppIcon(party,party.saleIcon.getFileUrl(instance.getActivity()),false);
						}else{
							party.saleIconBitmap = mine.saleIconBitmap;
						}
						mine.sale = party.sale;
					}
					//更新本地数据
					mine.index = party.index;
					mine.detail = party.detail;
					mine.download = party.download;
					mine.url = party.url;
					mine.iconUrl =party.iconUrl;
					mine.appId = party.appId;
					mine.sale = party.sale;
					mine.appName = party.appName;
					mine.packageName =party.packageName;
					mine.size = party.size;
					mine.loaded = true;
					instance.appManager.update(mine);
				}else{
					//本地没有
					if(party.icon != null){
						instance.loadAppIcon(party,party.icon.getFileUrl(instance.getActivity()),true);
					}
					if(party.sale == null){
						party.sale ="";
					}
					// A new sale app goes into appManager's sale entries and stays out of appList,
					// while other apps are appended to appList. Both kinds are added to
					// appManager.
					if(party.sale.equals("sale")){
						instance.loadAppIcon(party,party.saleIcon.getFileUrl(instance.getActivity()),false);
						instance.appManager.addSale(party);
					}else{
						instance.appList.add(party);
					}
					party.loaded = true;
					instance.appManager.add(party);
				}
			}
			instance.appManager.markLoaded();
			//更新促销icon
			if(instance.appManager.hasSale()){
				instance.appAdapter.notifyDataSetChanged();
				if(instance.appManager.getSaleApp()!= null){
					instance.saleBanner.setVisibility(View.VISIBLE);
					instance.saleBanner.setBackgroundDrawable(new BitmapDrawable(instance.appManager.getSaleApp().saleIconBitmap));
				}else{
					instance.saleBanner.setVisibility(View.GONE);
				}
			}
			instance.appManager.commit();
			//更新数据
			instance.appAdapter.notifyDataSetChanged();
			instance.listView.post(new RefreshRunnable(this));
		}
	}
}
