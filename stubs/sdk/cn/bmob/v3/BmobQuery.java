// Stand-in for the Bmob cloud SDK: reads every row of a bean's table from the local cloud folder.
package cn.bmob.v3;

import android.content.Context;

import org.json.JSONArray;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {
	public BmobQuery() {
	}

	public void findObjects(Context ctx, final FindListener<T> l) {
		final List<T> list = new ArrayList<T>();
		String error = null;
		try {
			Type sup = l.getClass().getGenericSuperclass();
			if (!(sup instanceof ParameterizedType)) {
				throw new IllegalArgumentException("listener does not name its bean class");
			}
			Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
			if (!(arg instanceof Class)) {
				throw new IllegalArgumentException("listener does not name its bean class");
			}
			@SuppressWarnings("unchecked")
			Class<T> type = (Class<T>) arg;
			Constructor<T> make = type.getDeclaredConstructor();
			make.setAccessible(true);
			JSONArray rows;
			synchronized (CloudTables.LOCK) {
				File table = CloudTables.table(type);
				rows = CloudTables.read(table);
			}
			// Every row is returned here, where a Bmob query without setLimit returns at most 10.
			for (int i = 0; i < rows.length(); i++) {
				T bean = make.newInstance();
				CloudTables.fill(bean, rows.getJSONObject(i));
				list.add(bean);
			}
		} catch (Exception e) {
			error = "cloud unreachable: " + e;
		}
		final String msg = error;
		CloudTables.post(new Runnable() {
			@Override
			public void run() {
				if (msg == null) {
					l.onSuccess(list);
				} else {
					l.onError(CloudTables.UNREACHABLE, msg);
				}
			}
		});
	}
}
