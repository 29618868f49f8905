// Ad SDK stand-in: serves no real ad. The banner ad's listener; the stand-in tells it nothing.
package com.baidu.mobads;

public interface l_2 {
}
