/*
 * Holds one client's address, hardware address and display name; the constructor never sets mac.
 */
package com.selvedex.wifishare.date;

/**
 * A client connected to the hotspot.
 */
public class ClientInfo {
	public String ip;
	public String mac;
	public String name;

	public ClientInfo(String ip, String name) {
		this.ip = ip;
		this.name = name;
	}
}
