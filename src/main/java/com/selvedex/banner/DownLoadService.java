/*
 * Downloads an APK from the "url" extra into the cache folder, names it after the "name" extra,
 * shows a progress notification, and then opens the package installer on it. An existing file of
 * about the expected size is installed without a new download, while a shorter one is deleted and
 * fetched again. As an IntentService, it handles intents one after another on a worker thread, so
 * the shared progress and notification fields serve one download at a time.
 */
package com.selvedex.banner;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.selvedex.constdata.StoragePaths;
import com.selvedex.fragment.MainActivity;
import com.selvedex.wifishare.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadService extends IntentService {
	private final int notificationId = 1;
	private Notification notification;
	NotificationManager notificationManager;
	private float progress;
	private String appName;

	public DownLoadService(String name) {
		super(name);
	}

	public DownLoadService() {
		// The system instantiates the service through this no-argument constructor. The name only
		// labels the worker thread.
		super(null);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String downUrl = intent.getStringExtra("url");

		if (downUrl != null) {
			appName = intent.getStringExtra("name");
			int size = intent.getIntExtra("size", 0);
			// The "size" extra is in kilobytes. Multiplying by 1024L uses long arithmetic, so 2048
			// gives 2097152 bytes without int overflow.
			long sizeLong = size * 1024L;
			progress = 0f;
			String fileName = appName + ".apk";
			File file;
			File tempFile;

			// number of 256-byte reads expected for the whole file
			float expectedReads = sizeLong / 256f;

			if (StoragePaths.getCachePath() == null) {
				return;
			} else {
				file = new File(StoragePaths.getCachePath());
			}

			if (!file.exists()) {
				file.mkdir();
			}

			tempFile = new File(file, fileName);

			// Stops when the name from the intent, for example one containing "../", would put the
			// file outside the cache folder.
			if (!isInsideFolder(file, tempFile)) {
				return;
			}

			if (!tempFile.exists()) {
				try {
					tempFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// Compares whole kilobytes. With size 2048, a 2046 KB file differs by 2, so it is
				// deleted and fetched again. A 2047 KB file differs by only 1, so it and anything
				// larger counts as complete and is installed.
				long length = (long) (tempFile.length() / 1024f);
				if (length < size
						&& Math.abs(length - size) > 1) {
					tempFile.delete();
					try {
						tempFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					try {
						installApk(tempFile);
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			URL url = null;
			try {
				url = new URL(downUrl);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			if (url != null) {
				try {

					showProgressNotification();

					HttpURLConnection conn;

					conn = (HttpURLConnection) url.openConnection();

					InputStream in;

					in = conn.getInputStream();

					FileOutputStream out;
					out = new FileOutputStream(tempFile);

					byte[] btArr = new byte[256];
					int readLen = 0;
					int readTime = 0;
					conn.connect();
					if (conn.getResponseCode() < 400) {
						while (null != in) {
							readLen = in.read(btArr);
							if (readLen <= 0) {
								break;
							} else {
								readTime++;
								// set notification view

								float percentF = readTime / expectedReads * 100;
								// Progress is reads done divided by expected reads, capped at 100.
								// A 2048 KB file expects 8192 reads, so read 1000 gives 12%. With
								// size 0, expectedReads is 0, the ratio is infinite, and every
								// read reports 100%.
								int percent = Math.min(100, (int) percentF);
								// The notification is rebuilt only when progress rises by more
								// than 8 points or reaches 100, for example at 9, 18, 27 and so
								// on, which limits how often it is updated.
								if ((percent - progress) > 8 || percent == 100) {

									showProgressNotification();
									notification.contentView.setTextViewText(
											R.id.down_percent, percent + "%");
									notificationManager.notify(notificationId,
											notification);
									progress = percent;

								}

								out.write(btArr, 0, readLen);
							}

						}
					} else {
						// 连接超时
						Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
					}

					conn.disconnect();
					out.close();
					in.close();
				} catch (IOException e) {
					tempFile.delete();
					e.printStackTrace();
				}
			}

			if (notificationManager != null) {
				notificationManager.cancel(notificationId);
			}
			// a failed download leaves no file, a malformed url an empty one
			if (tempFile.length() > 0) {
				installApk(tempFile);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private static boolean isInsideFolder(File folder, File file) {
		try {
			String folderPath = folder.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(folderPath.endsWith(File.separator)
					? folderPath : folderPath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Opens the file through a file URI with the package-archive MIME type. FLAG_ACTIVITY_NEW_TASK
	 * is needed because a service has no activity task to start into. Always returns true.
	 */
	private boolean installApk(File file) {
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(i);
		return true;
	}

	/**
	 * Builds a new ongoing notification on every call, showing the app name and opening
	 * MainActivity when tapped. Both SDK branches set the same fields, only in a different order.
	 * The manager is fetched and the notification posted only on the first call; after that, the
	 * read loop posts the updates itself.
	 */
	private void showProgressNotification() {
		RemoteViews contentView;

		int sdkVersion = Build.VERSION.SDK_INT;

		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;

		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		if (sdkVersion > Build.VERSION_CODES.GINGERBREAD_MR1) {
			contentView = new RemoteViews(getPackageName(),
					R.layout.notification);
			notification.contentView = contentView;

			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, MainActivity.class), 0);

			notification.contentIntent = pendingIntent;
		} else {
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, MainActivity.class), 0);

			notification.contentIntent = pendingIntent;

			contentView = new RemoteViews(getPackageName(),
					R.layout.notification);
			notification.contentView = contentView;
		}

		notification.contentView.setTextViewText(R.id.down_name, appName
				+ "下载中");

		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(notificationId, notification);
		}
	}

}
