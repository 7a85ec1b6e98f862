// Stand-in for the Umeng update SDK: the result codes of an update check and of the update dialog's buttons.
package com.umeng.update;

public class UpdateStatus {

	public static final int No = 1;
	public static final int Timeout = 3;
	public static final int Update = 5;
}
