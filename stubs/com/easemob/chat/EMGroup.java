// Stand-in for the EaseMob chat SDK: an in-process chat service.
package com.easemob.chat;

public class EMGroup {
	private final String groupId;

	EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}
}
