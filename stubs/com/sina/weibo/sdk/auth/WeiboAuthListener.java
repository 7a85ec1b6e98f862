// Stand-in for the Sina Weibo SDK (obfuscated name as called): the sign-in listener: a() cancelled, a(Bundle) done, a(exception) failed.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {

	void a();

	void a(Bundle values);

	void a(com.sina.weibo.sdk.b.c e);
}
