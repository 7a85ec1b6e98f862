// Stand-in for the Umeng update SDK: what an update check found (here never a new version, so nothing to hold).
package com.umeng.update;

public class UpdateResponse {

	UpdateResponse() {
	}
}
