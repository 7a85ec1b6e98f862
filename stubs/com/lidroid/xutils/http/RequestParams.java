// Stand-in for xUtils 2: body parameters (text and files) of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	/** name/value pairs in the order added; a value is a String or a File */
	public final List<Object[]> params = new ArrayList<Object[]>();

	public void a(String name, String value) {
		params.add(new Object[] { name, value });
	}

	public void a(String name, File file) {
		params.add(new Object[] { name, file });
	}
}
