// Stand-in for the Bmob cloud SDK: base class of the app's beans; saves rows and applies increments in the local JSON tables.
package cn.bmob.v3;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {
	private static final String ID_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	private String objectId;
	private final transient Map<String, Integer> increments = new LinkedHashMap<String, Integer>();

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void increment(String key) {
		synchronized (increments) {
			Integer n = increments.get(key);
			increments.put(key, n == null ? 1 : n + 1);
		}
	}

	public void update(Context ctx, String objectId, final UpdateListener l) {
		int code = 0;
		String msg = null;
		try {
			synchronized (CloudTables.LOCK) {
				File table = CloudTables.table(getClass());
				JSONArray rows = CloudTables.read(table);
				JSONObject row = null;
				for (int i = 0; i < rows.length() && row == null; i++) {
					JSONObject r = rows.getJSONObject(i);
					if (objectId != null && objectId.equals(r.optString("objectId", null))) {
						row = r;
					}
				}
				if (row == null) {
					code = CloudTables.NOT_FOUND;
					msg = "object not found for " + objectId;
				} else {
					// Only the pending increments are written here; field values set on the bean
					// are dropped, while the Bmob SDK's update also sends them.
					synchronized (increments) {
						for (Map.Entry<String, Integer> e : increments.entrySet()) {
							Object old = row.opt(e.getKey());
							if (old instanceof Double || old instanceof Float) {
								row.put(e.getKey(), ((Number) old).doubleValue() + e.getValue());
							} else {
								row.put(e.getKey(), row.optLong(e.getKey(), 0) + e.getValue());
							}
						}
						increments.clear();
					}
					CloudTables.write(table, rows);
				}
			}
		} catch (Exception e) {
			code = CloudTables.UNREACHABLE;
			msg = "cloud unreachable: " + e;
		}
		final int fCode = code;
		final String fMsg = msg;
		CloudTables.post(new Runnable() {
			@Override
			public void run() {
				if (fMsg == null) {
					l.onSuccess();
				} else {
					l.onFailure(fCode, fMsg);
				}
			}
		});
	}

	public void save(Context ctx, final SaveListener l) {
		String msg = null;
		try {
			JSONObject row = new JSONObject();
			for (Class<?> c = getClass(); c != null && c != BmobObject.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					// Only String, int, long, boolean and double fields are stored, so a BmobFile
					// or other object field is lost, which the Bmob SDK would save.
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !savable(f.getType())) {
						continue;
					}
					f.setAccessible(true);
					Object v = f.get(this);
					if (v != null && !row.has(f.getName())) {
						row.put(f.getName(), v);
					}
				}
			}
			// The objectId is made here, where the Bmob service assigns it.
			StringBuilder id = new StringBuilder();
			for (int i = 0; i < 10; i++) {
				id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
			}
			row.put("objectId", id.toString());
			synchronized (CloudTables.LOCK) {
				File table = CloudTables.table(getClass());
				JSONArray rows = table.exists() ? CloudTables.read(table) : new JSONArray();
				rows.put(row);
				CloudTables.write(table, rows);
			}
			objectId = id.toString();
		} catch (Exception e) {
			msg = "cloud unreachable: " + e;
		}
		final String fMsg = msg;
		CloudTables.post(new Runnable() {
			@Override
			public void run() {
				if (fMsg == null) {
					l.onSuccess();
				} else {
					l.onFailure(CloudTables.UNREACHABLE, fMsg);
				}
			}
		});
	}

	private static boolean savable(Class<?> t) {
		return t == String.class || t == Integer.class || t == int.class || t == Long.class || t == long.class
				|| t == Boolean.class || t == boolean.class || t == Double.class || t == double.class;
	}
}
