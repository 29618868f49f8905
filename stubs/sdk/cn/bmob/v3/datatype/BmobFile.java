// Stand-in for the Bmob cloud SDK: a file column of a row, i.e. a name and the URL it is served at.
package cn.bmob.v3.datatype;

import android.content.Context;

public class BmobFile {
	private final String filename;
	private final String url;

	public BmobFile(String filename, String url) {
		this.filename = filename;
		this.url = url;
	}

	public String getFilename() {
		return filename;
	}

	public String getFileUrl(Context ctx) {
		return url;
	}
}
