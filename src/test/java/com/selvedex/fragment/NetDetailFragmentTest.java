/*
 * Tests the connection-details page. While the hotspot is on, the page lists the clients from the
 * ARP table and shows the traffic used, returning to zero and an empty list when the hotspot
 * stops. The page's handler merges clients by address and formats the usage. arp feeds addresses
 * straight to that handler, so message codes 1, 2 and 3 can be driven without a device.
 */
package com.selvedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Message;

import com.selvedex.Cloud;
import com.selvedex.util.NetUtil;
import com.selvedex.wifishare.date.ClientInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetDetailFragmentTest {
	private NetDetailFragment page;

	@Before
	public void openTheDetailsPage() throws Exception {
		Cloud.use();
		MainActivity main = MainActivityTest.start().get();
		main.findViewById(com.selvedex.wifishare.R.id.tab_detail).performClick();
		Cloud.idle(0);
		page = (NetDetailFragment) main.tabAdapter.getItem(1);
	}

	private String clients() {
		return page.cis.stream().map(c -> c.ip + "=" + c.name).collect(Collectors.joining(","));
	}

	@Test
	public void whileTheHotspotIsOnItListsTheArpClientsAndTheTrafficUsed() throws Exception {
		// Reads the host's /proc/net/arp, skipping the header and entries whose flags column is
		// 0x0. Each remaining address is paired with the page's default name, and the page must
		// list exactly these.
		List<String> arp = Files.readAllLines(Path.of("/proc/net/arp")).stream().skip(1)
				.map(l -> l.trim().split(" +")).filter(f -> !f[2].equals("0x0"))
				.map(f -> f[0] + "=未知").collect(Collectors.toList());
		NetUtil.getInstance().startHotspot("MyShare", "12345678", true);
		// The total matches this pattern only after a real traffic reading has been shown.
		Cloud.waitFor(() -> page.total.getText().toString().matches("已使用 \\d+\\.\\d\\dM"));
		Cloud.waitFor(() -> page.ca.getCount() == arp.size());
		assertEquals(String.join(",", arp), clients());

		NetUtil.getInstance().stopHotspot();
		Cloud.waitFor(() -> page.total.getText().toString().equals("已使用 0.0M") && page.ca.getCount() == 0);
	}

	/**
	 * Replaces the page's address list, then calls handleMessage directly on the test thread,
	 * skipping the queue, so each step can be checked at once.
	 */
	private void arp(int what, String... ips) {
		page.arpIps.clear();
		page.arpIps.addAll(List.of(ips));
		page.handler.handleMessage(Message.obtain(page.handler, what));
	}

	@Test
	public void clientsMergeByAddressAndTheUsageRoundsUpToHundredthsOfAMegabyte() {
		// Message 3 rebuilds the client list from arpIps.
		arp(3, "a", "b");
		assertEquals("a=未知,b=未知", clients());
		ClientInfo b = page.cis.get(1);
		b.name = "phone";
		arp(3, "b", "c");
		assertEquals("b=phone,c=未知", clients());
		// The same object is kept for b, so its hand-set name survives; c is added and a is
		// dropped.
		assertSame(b, page.cis.get(0));
		arp(3);
		assertEquals("", clients());

		// 1000000 / 1048576 = 0.9537, shown as 0.96, so the page rounds up to the next hundredth
		// rather than to the nearest.
		page.used = 1000000;
		arp(1);
		assertEquals("已使用 0.96M", page.total.getText().toString());
		// 1572864 is exactly 1.5 × 1048576, so no rounding happens and the page shows 1.50.
		page.used = 1572864;
		arp(1);
		assertEquals("已使用 1.50M", page.total.getText().toString());
		// Message 2 resets the count: the total reads 0.0M with a single decimal, and baseRx goes
		// back to -1.
		page.baseRx = 5;
		arp(2);
		assertEquals("已使用 0.0M", page.total.getText().toString());
		assertEquals(-1, page.baseRx);
	}
}
