// Stand-in for the EaseMob chat SDK: an in-process chat service.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友：每个用户的好友名单存放在本进程内。
 */
public class EMContactManager {
	private static EMContactManager instance = new EMContactManager();
	private final Map<String, List<String>> stores = new HashMap<String, List<String>>();

	public static EMContactManager getInstance() {
		return instance;
	}

	public List<String> getContactUserNames() {
		return new ArrayList<String>(store());
	}

	private List<String> store() {
		String user = EMChatManager.getInstance().getCurrentUser();
		List<String> store = stores.get(user);
		if (store == null) {
			store = new ArrayList<String>();
			stores.put(user, store);
		}
		return store;
	}
}
