/*
 * Shows one banner image and keeps the data used when it is clicked. bind stores the url, title,
 * size, download flag and object id, and shows the bitmap now or once the view exists. The
 * BannerClickListener attached in onCreateView uses startDownload to launch DownLoadService with
 * those values, and increaseClickTimes to raise a counter on the server.
 */
package com.selvedex.banner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvedex.wifishare.R;

public final class BannerFragment extends Fragment {
	private ImageView imageView;
	/**
	 * Holds a bitmap bound before onCreateView, so the view can show it once it is inflated.
	 */
	private Bitmap pendingBitmap;
	String url;
	String title;
	int size = 0;
	String download = "false";
	String objectId;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_item, null);
		imageView = (ImageView) view;

		if (pendingBitmap != null) {
			imageView.setImageBitmap(pendingBitmap);
		}

		view.setOnClickListener(new BannerClickListener(this));

		return view;
	}

	public final static BannerFragment newInstance() {
		return new BannerFragment();
	}

	/**
	 * Can be called before or after the view exists. In both cases the text and id fields are
	 * replaced at once.
	 */
	public final void bind(Bitmap bitmap, String url, String title,
			int size, String download,String objectId) {
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			pendingBitmap = bitmap;
		}
		this.url = url;
		this.title = title;
		this.size = size;
		this.download = download;
		this.objectId = objectId;
	}

	/**
	 * The extras "url", "size" and "name" are the keys DownLoadService reads, and it treats size
	 * as kilobytes. The fragment must be attached, because getActivity supplies the context.
	 */
	void startDownload() {
		Toast.makeText(getActivity(), "开始准备下载，请等待", Toast.LENGTH_LONG).show();
		Intent intent = new Intent(getActivity(), DownLoadService.class);
		intent.putExtra("url", url);
		intent.putExtra("size", size);
		intent.putExtra("name", title);
		getActivity().startService(intent);
	}

	/**
	 * Sends only an increment of "clickTimes" for the row objectId, without reading it first.
	 * ClickUpdateListener receives the result.
	 */
	void increaseClickTimes() {
		BannerBean bean = new BannerBean();
		bean.setObjectId(objectId);
		bean.increment("clickTimes");
		bean.update(getActivity(), objectId, new ClickUpdateListener(this));
	}
}
