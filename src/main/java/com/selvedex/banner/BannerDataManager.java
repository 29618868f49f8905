/*
 * Keeps the banners loaded from a Bmob query and fills in their icons, either from the cache
 * folder or by asking HttpRequestUtil to download them. Downloaded icons arrive through onIconGot,
 * are stored on the matching bean, written to the cache as PNG and reported to the single
 * BannerDataListener. getInstance creates the instance and the static context on its first call.
 * setListener must run before results arrive, because both paths call the listener without a null
 * check.
 */
package com.selvedex.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.selvedex.constdata.StoragePaths;
import com.selvedex.wap.HttpRequestUtil;
import com.selvedex.wap.IconListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BannerDataManager implements IconListener {

	private static BannerDataManager instance;
	/**
	 * Static, so the anonymous query callback reads the current value. onSuccess checks it for
	 * null before doing any work.
	 */
	static Context context;

	ArrayList<BannerBean> banners = new ArrayList<BannerBean>();
	BannerDataListener listener;
	HttpRequestUtil iconLoader;

	public static BannerDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new BannerDataManager(context);
		}
		return instance;
	}

	private BannerDataManager(Context context) {
		BannerDataManager.context = context;
		iconLoader = HttpRequestUtil.getInstance(context);
		iconLoader.addListener(this);
	}

	public ArrayList<BannerBean> getBanners() {
		return banners;
	}

	public final void loadBanners() {
		BmobQuery<BannerBean> bQuery = new BmobQuery<BannerBean>();
		bQuery.findObjects(context, new FindListener<BannerBean>() {

			@Override
			public void onSuccess(List<BannerBean> banners) {

				// The old list and ids are cleared only when a non-null result arrives, so an
				// error keeps the previous banners. Each server bean is copied into a fresh
				// BannerBean.
				if (banners != null && context != null) {
					bannerIds.clear();
					BannerDataManager.this.banners.clear();
					for (BannerBean bean : banners) {
						BannerBean mBean = new BannerBean();
						mBean.id = bean.id;
						bannerIds.add(mBean.id);
						mBean.download = bean.download;
						mBean.url = bean.url;
						mBean.title = bean.title;
						mBean.size = bean.size;
						mBean.setObjectId(bean.getObjectId());
						if (bean.iconFile != null) {
							if (context == null) {
								return;
							}
							mBean.iconUrl = bean.iconFile.getFileUrl(context);
							mBean.iconName = bean.iconFile.getFilename();
							mBean.icon = readIconFromCache(mBean.iconName);
							// On a cache miss, a download keyed by iconUrl starts. onIconGot fills
							// in the icon later.
							if (mBean.icon == null) {
								iconLoader.loadIcon(mBean.iconUrl);
							}
						}
						BannerDataManager.this.banners.add(mBean);
						// Called after every single bean, so a pager sees the list grow one entry
						// at a time.
						listener.onDataChanged();
					}
				}
			}

			@Override
			public void onError(int code, String msg) {
			}
		});
	}

	ArrayList<String> bannerIds = new ArrayList<String>();

	/**
	 * Returns null when there is no cache path or when the name would resolve outside it.
	 * Otherwise it returns the decoded file, which is null if the file is missing or unreadable.
	 */
	private Bitmap readIconFromCache(String fileName) {
		Bitmap bitmap = null;
		if (StoragePaths.getCachePath() == null
				|| !isInsideFolder(StoragePaths.getCachePath(), fileName)) {
			return null;
		} else {
			bitmap = BitmapFactory.decodeFile(StoragePaths.getCachePath()
					+ fileName);
		}
		return bitmap;
	}

	/**
	 * Both paths are made canonical, so ".." segments are collapsed before a prefix check that
	 * includes the separator. For folder /cache, "a.png" gives /cache/a.png and passes. "../x"
	 * gives /x and fails, and so would /cache2/x. A null name or an IOException counts as outside.
	 */
	private static boolean isInsideFolder(String folder, String name) {
		if (name == null) {
			return false;
		}
		try {
			File base = new File(folder);
			String folderPath = base.getCanonicalPath();
			String filePath = new File(base, name).getCanonicalPath();
			return filePath.startsWith(folderPath.endsWith(File.separator)
					? folderPath : folderPath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public final void setListener(BannerDataListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the first bean with a matching iconUrl is updated before the method returns. The file
	 * is written only if it does not exist yet, and the listener is notified even when nothing was
	 * written.
	 */
	@Override
	public final void onIconGot(String url, Bitmap bitmap) {
		for (BannerBean bean : banners) {
			if (bean.iconUrl != null && bean.iconUrl.equals(url)) {
				bean.icon = bitmap;
				String iconName = bean.iconName;

				String path = StoragePaths.getCachePath();

				if (path != null && isInsideFolder(path, iconName)) {

					File file = new File(path);
					if (!file.exists()) {
						file.mkdir();
					}
					File f = new File(file, iconName);

					if (bitmap != null && !f.exists()) {
						try {
							f.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						BufferedOutputStream fout = null;

						try {
							fout = new BufferedOutputStream(
									new FileOutputStream(f));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}

						if (bitmap != null && fout != null) {
							// The PNG encoder is lossless and ignores the quality value of 50.
							bitmap.compress(Bitmap.CompressFormat.PNG, 50, fout);
							try {
								fout.flush();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								try {
									fout.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}

					}
				}
				listener.onDataChanged();
				return;
			}
		}
	}
}
