// Ad SDK stand-in: serves no real ad. The splash ad's request mode.
package com.baidu.mobads;

public enum n_2 {
	REAL_TIME
}
