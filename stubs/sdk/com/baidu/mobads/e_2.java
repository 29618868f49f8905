// Ad SDK stand-in: serves no real ad. The interstitial ad's listener; the stand-in tells it nothing.
package com.baidu.mobads;

public interface e_2 {
}
