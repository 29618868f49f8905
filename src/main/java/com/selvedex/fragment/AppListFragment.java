/*
 * Keeps the hot-app list in appList, which the adapter reads directly, so changes show after
 * notifyDataSetChanged. onCreate fills it from the store, leaving out the sale app, and sends a
 * cloud query whose RemoteAppListener is handed a fresh list. loadAppIcon queues icon fetches on
 * the shared request queue. refresh resends the query only while awaitingNetwork is set. A tap on
 * a row or on the sale banner both end in download, which starts DownLoadService.
 */
package com.selvedex.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;

import com.android.volley.toolbox.ImageRequest;
import com.selvedex.banner.DownLoadService;
import com.selvedex.wap.HttpRequestUtil;
import com.selvedex.wifishare.R;
import com.selvedex.wifishare.date.AppAdapter;
import com.selvedex.wifishare.date.AppItem;
import com.selvedex.wifishare.date.AppManager;
import com.selvedex.wifishare.date.InstallData;

import java.util.ArrayList;

/**
 * Hot recommended apps: the stored ones show at once, the cloud's InstallData rows are merged in
 * by RemoteAppListener. Tapping an app or the sale banner downloads it.
 */
public final class AppListFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	AppManager appManager;
	AppAdapter appAdapter;
	View saleBanner;
	ListView listView;
	// The last request failed; refresh() asks again.
	boolean awaitingNetwork = false;
	/**
	 * Final and shared with AppAdapter, so it must be changed in place, never replaced.
	 */
	final ArrayList<AppItem> appList = new ArrayList<AppItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appManager = new AppManager(getActivity());
		for (AppItem app : appManager.getApps()) {
			if (!"sale".equals(app.sale)) {
				appList.add(app);
			}
		}
		requestApps();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.app_list, null);
		listView = (ListView) rootView.findViewById(R.id.app_list);
		appAdapter = new AppAdapter(getActivity(), appList);
		listView.setAdapter(appAdapter);
		listView.setOnItemClickListener(this);
		saleBanner = rootView.findViewById(R.id.sale_banner);
		saleBanner.setOnClickListener(this);
		AppItem sale = appManager.getSaleApp();
		// The sale banner keeps the layout's own visibility unless a sale app with an icon bitmap
		// exists.
		if (sale != null && sale.saleIconBitmap != null) {
			saleBanner.setVisibility(View.VISIBLE);
			saleBanner.setBackgroundDrawable(new BitmapDrawable(sale.saleIconBitmap));
		}
		return rootView;
	}

	void refresh() {
		if (awaitingNetwork) {
			requestApps();
		}
	}

	private void requestApps() {
		BmobQuery<InstallData> query = new BmobQuery<InstallData>();
		// Each request hands the listener a new empty list.
		query.findObjects(getActivity(), new RemoteAppListener(this, new ArrayList<AppItem>()));
	}

	void loadAppIcon(AppItem app, String url, boolean isLarge) {
		// Width and height 0 keep the image at its full decoded size.
		HttpRequestUtil.getInstance(getActivity()).add(new ImageRequest(url,
				new AppIconLoadListener(this, isLarge, app), 0, 0, Bitmap.Config.ARGB_8888, null));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes appList directly; this matches the rows because the adapter shows the
		// same list.
		download(appList.get(position));
	}

	@Override
	public void onClick(View v) {
		if (appManager.getSaleApp() != null) {
			download(appManager.getSaleApp());
		}
	}

	private void download(AppItem app) {
		Toast.makeText(getActivity(), "开始准备下载，请等待", Toast.LENGTH_LONG).show();
		Intent intent = new Intent(getActivity(), DownLoadService.class);
		intent.putExtra("url", app.url);
		// A missing size is sent as 0.
		intent.putExtra("size", app.size == null ? 0 : app.size.intValue());
		intent.putExtra("name", app.appName);
		getActivity().startService(intent);
	}
}
