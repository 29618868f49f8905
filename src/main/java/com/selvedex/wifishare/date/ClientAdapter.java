/*
 * Shows a list of ClientInfo entries as rows. Each row is inflated from client_item only when no
 * recycled row is given, then filled with the client's ip and name.
 */
package com.selvedex.wifishare.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvedex.wifishare.R;

import java.util.ArrayList;

/**
 * Lists the connected clients: address and name.
 */
public class ClientAdapter extends BaseAdapter {
	private final ArrayList<ClientInfo> clients;
	private final LayoutInflater inflater;

	/**
	 * Keeps the caller's list itself rather than a copy, so getCount and getView always read its
	 * current contents.
	 */
	public ClientAdapter(ArrayList<ClientInfo> clients, Context context) {
		this.clients = clients;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return clients.size();
	}

	@Override
	public Object getItem(int position) {
		return clients.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when earlier entries are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because the parent adds the returned row itself.
			convertView = inflater.inflate(R.layout.client_item, parent, false);
		}
		// A recycled row still holds an earlier client's text, so both fields are always set
		// again.
		ClientInfo client = clients.get(position);
		((TextView) convertView.findViewById(R.id.client_ip)).setText(client.ip);
		((TextView) convertView.findViewById(R.id.client_name)).setText(client.name);
		return convertView;
	}
}
