// Stand-in for the Bmob cloud SDK: callback for BmobObject.save, answered on the main looper.
package cn.bmob.v3.listener;

public abstract class SaveListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
