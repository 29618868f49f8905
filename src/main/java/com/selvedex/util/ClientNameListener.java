/*
 * Called with a client's ARP row as ip, and with its host name.
 */
package com.selvedex.util;

public interface ClientNameListener {

	void updateClientName(String ip, String name);

}
