/*
 * Shows the caller's list as it is: the adapter keeps the very ArrayList it is given, so the owner
 * changes that list and then calls notifyDataSetChanged. A row view offered by the list view is
 * reused.
 */
package com.selvedex.wifishare.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvedex.wifishare.R;

import java.util.ArrayList;

/**
 * Lists the recommended apps: icon, name and detail.
 */
public class AppAdapter extends BaseAdapter {
	private final ArrayList<AppItem> apps;
	private final LayoutInflater inflater;

	public AppAdapter(Context context, ArrayList<AppItem> apps) {
		this.apps = apps;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when the list is re-sorted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot false applies the parent's layout parameters without adding the row
			// twice.
			convertView = inflater.inflate(R.layout.app_item, parent, false);
		}
		AppItem app = apps.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);
		if (app.iconBitmap != null) {
			icon.setImageBitmap(app.iconBitmap);
		} else {
			// A recycled row may still show another app's icon, so both cases set it.
			icon.setImageResource(R.drawable.ic_launcher);
		}
		((TextView) convertView.findViewById(R.id.app_name)).setText(app.appName);
		((TextView) convertView.findViewById(R.id.app_detail)).setText(app.detail);
		return convertView;
	}
}
