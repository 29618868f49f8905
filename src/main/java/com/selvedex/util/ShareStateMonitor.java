/*
 * getInstance ignores its context and always returns one shared monitor. Each registerClient call
 * runs on its own daemon thread, so a lookup never blocks the caller or keeps the process alive.
 * Only the listener calls are posted to the main thread. unregister drops every listener at once.
 */
package com.selvedex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selvedex.wifishare.date.ClientInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Finds the names of the clients connected to the hotspot. A client is known by its IP address;
 * its row in /proc/net/arp gives its hardware address, and its name is the host name its IP
 * address resolves to. Names are reported on the main thread with the client's ARP row.
 */
public final class ShareStateMonitor {

	private static ShareStateMonitor sInstance;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<ClientNameListener> mListeners = new ArrayList<ClientNameListener>();

	private ShareStateMonitor() {
	}

	public static synchronized ShareStateMonitor getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ShareStateMonitor();
		}
		return sInstance;
	}

	public void addClientNameListener(ClientNameListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unregister() {
		mListeners.clear();
	}

	public void registerClient(final String address, final ClientInfo client) {
		Thread lookup = new Thread(new Runnable() {

			@Override
			public void run() {
				// With no ARP row, the client gets no hardware address and no name lookup, and
				// stays as it was.
				final String row = findArpRow(address);
				if (row == null) {
					return;
				}
				// The fourth whitespace-separated field, after IP address, HW type and flags, is
				// the hardware address.
				client.mac = row.split(" +")[3];
				try {
					final String name = InetAddress.getByName(address).getCanonicalHostName();
					// getCanonicalHostName returns the address text itself when no name is found,
					// so that case is not reported.
					if (!name.equals(address)) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								for (ClientNameListener listener : new ArrayList<ClientNameListener>(mListeners)) {
									// The listener gets the whole ARP row, not just the bare
									// address.
									listener.updateClientName(row, name);
								}
							}
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		lookup.setDaemon(true);
		lookup.start();
	}

	private static String findArpRow(String address) {
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));
			try {
				String line;
				while ((line = br.readLine()) != null) {
					String[] fields = line.trim().split(" +");
					// The header line and short lines fail this check; the first row whose IP
					// field matches wins.
					if (fields.length >= 4 && fields[0].equals(address)) {
						return line.trim();
					}
				}
			} finally {
				br.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
