/*
 * The constructor opens apps.db at version 1 and loads every app row in idx order, decoding each
 * icon and sale icon from the icon table. The in-memory list rules between starts: add, addSale
 * and update change only memory. putIcon writes its icon row at once. commit writes all apps in
 * one transaction. The constructor reads the database on the caller's thread.
 */
package com.selvedex.wifishare.date;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The recommended apps and their icons, kept across starts in a database. The loaded apps stay
 * in memory: get() hands out the same objects the list shows, and commit() writes them back.
 */
public class AppManager extends SQLiteOpenHelper {
	/**
	 * Order matters: the constructor reads columns by position, from 0 for appId up to 10 for idx.
	 */
	private static final String[] COLUMNS = { "appId", "packageName", "appName", "url",
			"detail", "download", "sale", "iconUrl", "saleIconUrl", "size", "idx" };
	private final ArrayList<AppItem> apps = new ArrayList<AppItem>();
	private AppItem saleApp;

	public AppManager(Context context) {
		super(context, "apps.db", null, 1);
		Cursor c = getReadableDatabase().query("app", COLUMNS, null, null, null, null, "idx");
		while (c.moveToNext()) {
			AppItem app = new AppItem();
			app.appId = c.getString(0);
			app.packageName = c.getString(1);
			app.appName = c.getString(2);
			app.url = c.getString(3);
			app.detail = c.getString(4);
			app.download = c.getString(5);
			app.sale = c.getString(6);
			app.iconUrl = c.getString(7);
			app.saleIconUrl = c.getString(8);
			app.size = c.getInt(9);
			app.index = c.getInt(10);
			app.iconBitmap = readIcon(app.iconUrl);
			app.saleIconBitmap = readIcon(app.saleIconUrl);
			apps.add(app);
			// If several rows are marked sale, the one with the highest idx wins, because later
			// rows overwrite saleApp.
			if ("sale".equals(app.sale)) {
				saleApp = app;
			}
		}
		c.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE app (appId TEXT PRIMARY KEY, packageName TEXT, appName TEXT,"
				+ " url TEXT, detail TEXT, download TEXT, sale TEXT, iconUrl TEXT,"
				+ " saleIconUrl TEXT, size INTEGER, idx INTEGER)");
		db.execSQL("CREATE TABLE icon (url TEXT PRIMARY KEY, data BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The stored apps, the sale app among them.
	 */
	public ArrayList<AppItem> getApps() {
		return apps;
	}

	public AppItem get(String appId) {
		for (AppItem app : apps) {
			if (app.appId != null && app.appId.equals(appId)) {
				return app;
			}
		}
		return null;
	}

	public void add(AppItem app) {
		// AppItem does not override equals, so only the very same object is skipped; an equal copy
		// is added again.
		if (!apps.contains(app)) {
			apps.add(app);
		}
	}

	/**
	 * The sale app also joins the main list, so commit writes it too.
	 */
	public void addSale(AppItem app) {
		saleApp = app;
		add(app);
	}

	public void update(AppItem app) {
		// A non-sale app leaves saleApp as it is; nothing is written until commit.
		if ("sale".equals(app.sale)) {
			saleApp = app;
		}
	}

	/**
	 * Keeps an icon under its url and hands it to the apps that show it.
	 */
	public void putIcon(String url, Bitmap bitmap) {
		// Every app that uses this url gets the same bitmap, in either role.
		for (AppItem app : apps) {
			if (url.equals(app.iconUrl)) {
				app.iconBitmap = bitmap;
			}
			if (url.equals(app.saleIconUrl)) {
				app.saleIconBitmap = bitmap;
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality value of 100.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("data", out.toByteArray());
		// replace keys on url, so fetching the same icon again overwrites its row.
		getWritableDatabase().replace("icon", null, values);
	}

	public void markLoaded() {
		for (AppItem app : apps) {
			app.loaded = true;
		}
	}

	public boolean hasSale() {
		return saleApp != null;
	}

	public AppItem getSaleApp() {
		return saleApp;
	}

	public void commit() {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (AppItem app : apps) {
				ContentValues values = new ContentValues();
				values.put("appId", app.appId);
				values.put("packageName", app.packageName);
				values.put("appName", app.appName);
				values.put("url", app.url);
				values.put("detail", app.detail);
				values.put("download", app.download);
				values.put("sale", app.sale);
				values.put("iconUrl", app.iconUrl);
				values.put("saleIconUrl", app.saleIconUrl);
				values.put("size", app.size);
				values.put("idx", app.index);
				// replace keys on appId, so an existing row is overwritten; rows for apps that are
				// no longer in memory stay in the table.
				db.replace("app", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			// If setTransactionSuccessful was not reached, as after an exception, endTransaction
			// rolls back every row.
			db.endTransaction();
		}
	}

	private Bitmap readIcon(String url) {
		if (url == null) {
			return null;
		}
		Cursor c = getReadableDatabase().query("icon", new String[] { "data" }, "url = ?",
				new String[] { url }, null, null, null);
		try {
			if (c.moveToFirst()) {
				byte[] data = c.getBlob(0);
				// Gives null when the url has no stored icon, and AppAdapter then shows the
				// launcher icon.
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			return null;
		} finally {
			c.close();
		}
	}
}
