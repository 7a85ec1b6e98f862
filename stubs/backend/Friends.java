// Part of the replacement backend for the app's server and movie-ticket service: friends, friend requests, lookup and invitations.
package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Backend.Route;
import backend.Store.FriendRequest;
import backend.Store.User;

/** 好友：列表、申请、同意（双向）、按 uid 或表白号查人、通讯录匹配、微博邀请。 */
final class Friends {

	private Friends() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("friend/getVerifiedFriendList", Friends::list);
		routes.put("friend/getToBeVerifiedFriendList", Friends::pending);
		routes.put("friend/request", Friends::request);
		routes.put("friend/agree", Friends::agree);
		routes.put("friend/getUserById", Friends::find);
		routes.put("friend/check_mobiles", Friends::contacts);
		routes.put("friend/check_wb_funs", Friends::weiboFriends);
		routes.put("login/sendbolg", Friends::weiboInvite);
	}

	static void list(Req r) throws Exception {
		r.list = true;
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		List<Object> out = new ArrayList<Object>();
		Set<Integer> ids = Store.s.friends.get(u.id);
		for (User f : Store.s.users.values()) {
			if (ids != null && ids.contains(f.id)) {
				out.add(Store.s.profile(f, u));
			}
		}
		if (out.isEmpty()) {
			r.reply("100", "还没有好友", out);
		} else {
			r.reply("200", "", out);
		}
	}

	/** 新的朋友：向我提出、还没处理的申请；看过后不再计入 friendRequestCount。 */
	static void pending(Req r) throws Exception {
		r.list = true;
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		List<Object> out = new ArrayList<Object>();
		for (FriendRequest q : Store.s.requests) {
			if (q.to == u) {
				q.seen = true;
				out.add(Store.s.profile(q.from, u));
			}
		}
		r.reply("200", out.isEmpty() ? "还没有新的朋友" : "", out);
	}

	static void request(Req r) throws Exception {
		User u = r.auth("from");
		if (u == null) {
			return;
		}
		User to = Store.s.user(r.get("to"));
		if (to == null) {
			r.fail("100", "用户不存在");
			return;
		}
		if (to == u) {
			r.fail("100", "不能添加自己为好友");
			return;
		}
		if (Store.s.isFriend(u, to)) {
			r.fail("100", "你们已经是好友了");
			return;
		}
		for (FriendRequest q : Store.s.requests) {
			if (q.from == u && q.to == to) {
				r.ok("发送成功，等待对方验证", null);
				return;
			}
		}
		FriendRequest q = new FriendRequest();
		q.from = u;
		q.to = to;
		Store.s.requests.add(q);
		r.ok("发送成功，等待对方验证", null);
	}

	/** 处理申请：from 是处理的人，to 是申请人；op 2 同意（双方互为好友），3 忽略。 */
	static void agree(Req r) throws Exception {
		User u = r.auth("from");
		if (u == null) {
			return;
		}
		String op = r.get("op");
		for (Iterator<FriendRequest> it = Store.s.requests.iterator(); it.hasNext();) {
			FriendRequest q = it.next();
			if (q.to == u && String.valueOf(q.from.id).equals(r.get("to")) && ("2".equals(op) || "3".equals(op))) {
				it.remove();
				if ("2".equals(op)) {
					Store.s.befriend(u, q.from);
					// 对方若也向我提过申请，一并了结
					for (Iterator<FriendRequest> it2 = Store.s.requests.iterator(); it2.hasNext();) {
						FriendRequest back = it2.next();
						if (back.from == u && back.to == q.from) {
							it2.remove();
						}
					}
					Store.s.message(q.from, u.nickname + " 通过了你的好友申请。");
				}
				r.ok(null);
				return;
			}
		}
		r.fail("100", "好友申请不存在");
	}

	/** 查人：find_id 先当 uid，再当表白号。 */
	static void find(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		String id = r.get("find_id");
		User f = Store.s.user(id);
		if (f == null) {
			for (User x : Store.s.users.values()) {
				if (x.biaobaiId.equals(id)) {
					f = x;
				}
			}
		}
		if (f == null) {
			r.fail("100", "用户不存在");
			return;
		}
		r.ok(Store.s.profile(f, u));
	}

	/** 通讯录：mobiles 以 | 分隔；回已注册的号码（原样）和对应的用户，自己除外。 */
	static void contacts(Req r) throws Exception {
		r.list = true;
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		List<Object> out = new ArrayList<Object>();
		for (String raw : r.get("mobiles").split("\\|")) {
			User f = Store.s.userByMobile(Store.mobile(raw));
			if (f != null && f != u) {
				out.add(Req.map("mobile", raw, "friendId", String.valueOf(f.id), "nickname", f.nickname,
						"headImgUri", f.headimgurl, "isFriend", Store.s.isFriend(u, f) ? "1" : "0"));
			}
		}
		Map<String, Object> m = Req.map("status", "200", "info", "", "next_cursor", 0, "data", out);
		r.json(m);
	}

	/** 微博互粉好友：要问微博开放平台，这里没有它，只能回空列表。 */
	static void weiboFriends(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		r.reply("200", "没有可邀请的微博好友", Req.map("next_cursor", 0, "users", new ArrayList<Object>()));
	}

	/** 微博私信邀请：私信“发出”到日志。blogname 是 [{"name":"…"}] 形式的 JSON。 */
	static void weiboInvite(Req r) throws Exception {
		if (r.get("access_token").isEmpty()) {
			r.fail("100", "邀请失败");
			return;
		}
		List<?> names;
		try {
			names = Req.GSON.fromJson(r.get("blogname"), List.class);
		} catch (RuntimeException e) {
			names = null;
		}
		if (names == null || names.isEmpty()) {
			r.fail("100", "请选择要邀请的好友");
			return;
		}
		for (Object o : names) {
			Object name = o instanceof Map ? ((Map<?, ?>) o).get("name") : o;
			Store.log("WEIBO @" + name + ": 我在用表白卡，快来一起玩吧！");
		}
		r.ok("邀请成功", null);
	}
}
