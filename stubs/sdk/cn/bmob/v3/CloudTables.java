// Stand-in for the Bmob cloud SDK: shared helpers that read and write the JSON table files and fill beans from rows.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import cn.bmob.v3.datatype.BmobFile;

final class CloudTables {
	/** Guards every read and write of the table files. */
	static final Object LOCK = new Object();
	/** The cloud cannot be reached (no folder, no table, bad data). */
	static final int UNREACHABLE = 9016;
	/** No row with the given objectId. */
	static final int NOT_FOUND = 101;

	private CloudTables() {
	}

	static File folder() throws IOException {
		String dir = System.getProperty("bmob.dir");
		if (dir == null || dir.isEmpty()) {
			throw new IOException("system property bmob.dir is not set");
		}
		File f = new File(dir);
		if (!f.isDirectory()) {
			throw new IOException("cloud folder not found: " + dir);
		}
		return f;
	}

	static File table(Class<?> c) throws IOException {
		return new File(folder(), c.getSimpleName() + ".json");
	}

	static JSONArray read(File f) throws IOException, JSONException {
		if (!f.isFile()) {
			throw new IOException("table not found: " + f.getName());
		}
		return new JSONArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
	}

	static void write(File f, JSONArray rows) throws IOException, JSONException {
		// Android's org.json writes "/" as "\/"; every "\/" in its output is that escape, so undo it for readable files.
		String text = rows.toString(2).replace("\\/", "/");
		Files.write(f.toPath(), (text + "\n").getBytes(StandardCharsets.UTF_8));
	}

	/** Finds a non-static field by name in the class or its superclasses. */
	static Field field(Class<?> c, String name) {
		for (; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		return null;
	}

	/** Copies the row's values into the bean's fields of the same name; unknown keys and JSON null are skipped. */
	static void fill(Object bean, JSONObject row) throws JSONException, IllegalAccessException {
		Iterator<String> keys = row.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Field f = field(bean.getClass(), key);
			if (f == null || row.isNull(key)) {
				continue;
			}
			Class<?> t = f.getType();
			if (t == String.class) {
				f.set(bean, row.getString(key));
			} else if (t == Integer.class || t == int.class) {
				f.set(bean, row.getInt(key));
			} else if (t == Long.class || t == long.class) {
				f.set(bean, row.getLong(key));
			} else if (t == Boolean.class || t == boolean.class) {
				f.set(bean, row.getBoolean(key));
			} else if (t == Double.class || t == double.class) {
				f.set(bean, row.getDouble(key));
			} else if (t == BmobFile.class) {
				JSONObject file = row.optJSONObject(key);
				if (file != null) {
					f.set(bean, new BmobFile(file.optString("filename", null), file.optString("url", null)));
				}
			}
		}
	}

	/** Delivers a callback on the main looper. */
	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
