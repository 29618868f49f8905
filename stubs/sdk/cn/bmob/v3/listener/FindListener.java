// Stand-in for the Bmob cloud SDK: callback for BmobQuery.findObjects, answered on the main looper.
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {
	public abstract void onSuccess(List<T> list);

	public abstract void onError(int code, String msg);
}
