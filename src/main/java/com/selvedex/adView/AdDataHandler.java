/*
 * Fetches on/off switch records from a Bmob query, maps each one to one of six ad states held in
 * static fields, saves five of them to a private SharedPreferences file, and pushes every state to
 * the registered AdListener objects. getInstance creates one shared instance, and loadAdStates
 * starts the single remote query. Its success path and its error path both notify listeners and
 * set mIsDataGot, so any listener added afterwards has the current states replayed at once.
 * NetUtil network callbacks fetch the free-wifi record while that state is "on" and none is
 * cached. onDestroy detaches the instance and clears the singleton.
 */
package com.selvedex.adView;

import android.content.Context;
import android.content.SharedPreferences;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.selvedex.util.DownloadCallback;
import com.selvedex.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class AdDataHandler implements DownloadCallback {

	/**
	 * Keys under which the states are saved. isGdtPannleOn reads mGdtPannleKey from the same file
	 * without needing an instance.
	 */
	private static final String adViewKey = "adView";
	private static final String bannerKey = "banner";
	private static final String mGdtPannleKey = "pannel";
	private static final String fileName = "adState";
	private static final String appWallKey = "appWall";
	private static final String freeWifiKey = "freeWifi";

	/**
	 * These are compared with AdSwitch.id. A record whose id matches none of them is skipped and
	 * not counted.
	 */
	private static final String adviewId = "1GdtBannerV1.14";
	private static final String bannerId = "1BannerV1.14";
	private static final String freeWifiId = "1FreeWifiV1.14";
	private static final String pannelId = "1GdtPannelV1.14";
	private static final String appWallId = "1AppWallV1.13";
	private static final String IntersticeId = "1IntersticeV1.14";

	/**
	 * These fields are static, so their values survive onDestroy and a new instance. Each starts
	 * as SYBOL_OFF, which is what listeners receive if the query fails first.
	 */
	static String mAppWallState = AdDataHandler.SYBOL_OFF;
	static String mGdtPannelState = AdDataHandler.SYBOL_OFF;
	static String mGdtBannerState = AdDataHandler.SYBOL_OFF;
	static String mBannerState = AdDataHandler.SYBOL_OFF;
	static String mFreeWidiState = AdDataHandler.SYBOL_OFF;
	static String mIntersticeState = AdDataHandler.SYBOL_OFF;

	public final static String SYBOL_ON = "on";
	public final static String SYBOL_OFF = "off";

	private SharedPreferences mPreferences;
	private ArrayList<AdListener> mListener = new ArrayList<AdListener>();
	private NetUtil mNetUtil = null;

	private static AdDataHandler sInstance;
	Context mContex;
	/**
	 * Guards loadAdStates so that the remote query runs at most once per instance, even when that
	 * query fails.
	 */
	private boolean loaded = false;
	FreeWifiBean mFreeWifiBean;

	private AdDataHandler(Context context) {
		mContex = context;
		mPreferences = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);

		// A Throwable here is only logged. mNetUtil then stays null and the handler never receives
		// network state changes.
		try {
			mNetUtil = NetUtil.getInstance();
		} catch (Throwable e1) {
			e1.printStackTrace();
		}

		if (mNetUtil != null) {
			mNetUtil.addListener(this);
		}
	}

	public void loadAdStates() {
		if (!loaded) {
			loaded = true;
			requestAdStates();
		}
	}

	/**
	 * Set only after listeners have been notified from a query result. setListener reads it to
	 * decide whether to replay the states.
	 */
	boolean mIsDataGot = false;

	private void requestAdStates() {
		BmobQuery<AdSwitch> bQuery = new BmobQuery<AdSwitch>();
		bQuery.findObjects(mContex, new FindListener<AdSwitch>() {

			@Override
			public void onSuccess(List<AdSwitch> switches) {
				// A null list skips all notification and leaves mIsDataGot false, so listeners
				// registered later get nothing replayed.
				if (switches != null) {
					int index = 0;
					for (AdSwitch iBean : switches) {
						if (iBean.id == null) {
							continue;
						}
						// index counts matched records. After seven matches the next non-null
						// record reaches this check with index 7 and the loop stops, so repeated
						// ids use up the budget and later records are ignored.
						if (index > 6) {
							break;
						}
						if (iBean.id.equals(appWallId)) {
							mAppWallState = iBean.state;
							saveAppWallState();
							index++;
						} else if (iBean.id.equals(adviewId)) {
							mGdtBannerState = iBean.state;
							saveAdViewState();
							index++;
						} else if (iBean.id.equals(bannerId)) {
							mBannerState = iBean.state;
							saveBannerState();
							index++;
						} else if (iBean.id.equals(pannelId)) {
							mGdtPannelState = iBean.state;
							savePanneState();
							index++;
						} else if (iBean.id.equals(freeWifiId)) {
							mFreeWidiState = iBean.state;
							saveFreeWifiState();
							index++;
						} else if (iBean.id.equals(IntersticeId)) {
							mIntersticeState = iBean.state;
							index++;
						}
					}

					// Notification happens after the whole list is processed, so each listener
					// sees the final value even when an id appears twice.
					onBannerDataGot();
					onGdtBannerDataGot();
					onGdtPannelDataGot();
					onInstersticeGot();
					onFreeWifiDataGot();
					onAppWallDataGot();
					mIsDataGot = true;
				}
			}

			// On failure, listeners still receive whatever the static fields hold, which is
			// SYBOL_OFF unless an earlier result set them.
			@Override
			public void onError(int code, String msg) {
				onGdtBannerDataGot();
				onBannerDataGot();
				onFreeWifiDataGot();
				onAppWallDataGot();
				onGdtPannelDataGot();
				onInstersticeGot();
				mIsDataGot = true;
			}
		});
	}

	/**
	 * The first context passed is kept. Contexts passed in later calls are ignored until onDestroy
	 * clears sInstance.
	 */
	public static AdDataHandler getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AdDataHandler(context);
		}
		return sInstance;
	}

	final void saveAppWallState() {
		mPreferences.edit().putString(appWallKey, mAppWallState).commit();
	}

	final void saveAdViewState() {
		mPreferences.edit().putString(adViewKey, mGdtBannerState).commit();
	}

	final void saveBannerState() {
		mPreferences.edit().putString(bannerKey, mBannerState).commit();
	}

	final void savePanneState() {
		mPreferences.edit().putString(mGdtPannleKey, mGdtPannelState).commit();
	}

	final void saveFreeWifiState() {
		mPreferences.edit().putString(freeWifiKey, mFreeWidiState).commit();
	}

	final void onAppWallDataGot() {
		for (AdListener iListener : mListener) {
			iListener.onAppWallStateChanged(mAppWallState);
		}
	}

	final void onGdtPannelDataGot() {
		for (AdListener iListener : mListener) {
			iListener.onGdtPannelStateChanged(mGdtPannelState);
		}
	}

	/**
	 * Only the exact string "on" gives true. The state must be non-null for this equals call.
	 */
	final void onInstersticeGot() {

		boolean isIntersticeOn = mIntersticeState.equals(SYBOL_ON);

		for (AdListener iListener : mListener) {
			iListener.onInstersice(isIntersticeOn);
		}
	}

	final void onGdtBannerDataGot() {
		for (AdListener iListener : mListener) {
			iListener.onGdtBannerStateChanged(mGdtBannerState);
		}
	}

	final void onBannerDataGot() {
		for (AdListener iListener : mListener) {
			iListener.onBannerStateChanged(mBannerState);
		}
	}

	/**
	 * requestFreeWifi runs once for each registered listener, just before that listener is
	 * notified. With no listeners, no request is made.
	 */
	final void onFreeWifiDataGot() {
		for (AdListener iListener : mListener) {
			requestFreeWifi();
			iListener.onFreeStateChanged(mFreeWidiState);
		}
	}

	/**
	 * The same listener can be added twice and is then notified twice for each event.
	 */
	public void setListener(AdListener listener) {

		mListener.add(listener);
		if (mIsDataGot) {
			listener.onBannerStateChanged(mBannerState);
			listener.onGdtPannelStateChanged(mGdtPannelState);
			listener.onGdtBannerStateChanged(mGdtBannerState);
			listener.onFreeStateChanged(mFreeWidiState);
			listener.onAppWallStateChanged(mAppWallState);
			if (mIntersticeState.equals(SYBOL_ON)) {
				listener.onInstersice(true);
			} else {
				listener.onInstersice(false);
			}
		}
	}

	/**
	 * Compares by identity and removes only the first match. The method returns right away, so the
	 * iterator is never advanced after the list has been modified.
	 */
	public void removeListener(AdListener listener) {
		for (AdListener adListener : mListener) {
			if (adListener == listener) {
				mListener.remove(listener);
				return;
			}
		}
	}

	/**
	 * Reflects the last saved query result. A missing key yields "", which gives false.
	 */
	public static boolean isGdtPannleOn(Context context) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.getString(mGdtPannleKey, "").equals(SYBOL_ON);
	}

	@Override
	public void onWifiApStateChanged(boolean isApWorking) {

	}

	@Override
	public void onMobileStateChanged(boolean isOpen) {
		if (mFreeWidiState.equals(AdDataHandler.SYBOL_ON)) {
			if (mFreeWifiBean == null) {
				requestFreeWifi();
			}
		}
	}

	/**
	 * Fetches the free-wifi record lazily when connectivity changes. It does so only while that
	 * feature is on and no record is cached yet.
	 */
	@Override
	public void onWifiStateChanged(boolean isOpen) {
		if (mFreeWidiState.equals(AdDataHandler.SYBOL_ON)) {
			if (mFreeWifiBean == null) {
				requestFreeWifi();
			}
		}
	}

	/**
	 * After this the object holds no context and no listeners. The next getInstance call builds a
	 * new instance, while the static states keep their values.
	 */
	public void onDestroy() {
		if (mNetUtil != null) {
			mNetUtil.removeListener(this);
		}
		mContex = null;
		mListener.clear();
		sInstance = null;
	}

	public FreeWifiBean getFreeWifiBean() {
		return mFreeWifiBean;
	}

	/**
	 * Copies the fields of the first returned record into a new bean. An empty or failed result
	 * leaves mFreeWifiBean unchanged.
	 */
	private void requestFreeWifi() {
		BmobQuery<FreeWifiBean> bQuery = new BmobQuery<FreeWifiBean>();

		bQuery.findObjects(mContex, new FindListener<FreeWifiBean>() {

			@Override
			public void onSuccess(List<FreeWifiBean> beans) {
				if (beans != null && !beans.isEmpty()) {
					FreeWifiBean bean = beans.get(0);
					mFreeWifiBean = new FreeWifiBean();
					mFreeWifiBean.title = bean.title;
					mFreeWifiBean.dialogUrl = bean.dialogUrl;
					mFreeWifiBean.switcherUrl = bean.switcherUrl;
					mFreeWifiBean.url = bean.url;
					mFreeWifiBean.size = bean.size;
					mFreeWifiBean.setObjectId(bean.getObjectId());
				}
			}

			@Override
			public void onError(int code, String msg) {

			}
		});

	}

	/**
	 * The first five methods receive the raw state string. onInstersice receives a boolean that is
	 * true only for "on".
	 */
	public interface AdListener {

		void onGdtBannerStateChanged(String state);

		void onBannerStateChanged(String state);

		void onGdtPannelStateChanged(String state);

		void onFreeStateChanged(String state);

		void onAppWallStateChanged(String state);

		void onInstersice(boolean isOn);

	}
}
