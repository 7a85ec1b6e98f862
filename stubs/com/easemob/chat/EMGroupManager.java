// Stand-in for the EaseMob chat SDK: an in-process chat service.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组：每个用户加入的群存放在本进程内；登录后 loadAllGroups 把当前用户的群加载进来。
 */
public class EMGroupManager {
	private static EMGroupManager instance = new EMGroupManager();
	private final Map<String, List<EMGroup>> stores = new HashMap<String, List<EMGroup>>();
	private final List<EMGroup> groups = new ArrayList<EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public List<EMGroup> getAllGroups() {
		return groups;
	}

	public void loadAllGroups() {
		groups.clear();
		groups.addAll(store());
	}

	/**
	 * 没有服务器：本进程的存储就是服务器上的群列表。
	 */
	public List<EMGroup> getGroupsFromServer() {
		loadAllGroups();
		return groups;
	}

	void clear() {
		groups.clear();
	}

	private List<EMGroup> store() {
		String user = EMChatManager.getInstance().getCurrentUser();
		List<EMGroup> store = stores.get(user);
		if (store == null) {
			store = new ArrayList<EMGroup>();
			stores.put(user, store);
		}
		return store;
	}
}
