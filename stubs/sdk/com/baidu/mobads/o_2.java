// Ad SDK stand-in: serves no real ad. The splash ad's listener: a() shown, b() closed, c() failed.
package com.baidu.mobads;

public interface o_2 {

	void a();

	void b();

	void c();
}
