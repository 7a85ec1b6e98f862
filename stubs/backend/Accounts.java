// Part of the replacement backend for the app's server and movie-ticket service: accounts, login, bindings, configuration, counts and system messages.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import backend.Backend.Route;
import backend.Store.Record;
import backend.Store.SysMsg;
import backend.Store.User;

/** 账号与“我的”：短信验证码登录、微博/微信登录与绑定、昵称头像、配置与计数、系统消息、交易记录、反馈。 */
final class Accounts {

	private Accounts() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("tel_login/get_code", Accounts::sendCode);
		routes.put("tel_login/login", Accounts::login);
		routes.put("tel_login/demo_login", Accounts::demoLogin);
		routes.put("wb_login/index", Accounts::weiboLogin);
		routes.put("wb_login/regist", Accounts::weiboRegist);
		routes.put("wx_login/regist", Accounts::wechatRegist);
		routes.put("login/bindwb", Accounts::bindWeibo);
		routes.put("login/unbindwx", Accounts::unbindWechat);
		routes.put("login/unbindwb", Accounts::unbindWeibo);
		routes.put("user/xgnick", Accounts::nickname);
		routes.put("user/xgheadimg", Accounts::avatar);
		routes.put("user/configuration", Accounts::configuration);
		routes.put("sys_api/getTick", Accounts::tick);
		routes.put("user/countcards", Accounts::countCards);
		routes.put("user/systemlist", Accounts::systemList);
		routes.put("user/systemdelete", Accounts::systemDelete);
		routes.put("user/myrecord", Accounts::records);
		// 版本检查（VersionCheckCallback：/user/version&uid=&token=）
		routes.put("user/version", Accounts::version);
		// 匿名签名：用户最近一张匿名卡的签名，还没有时是默认的（AnonymousSettingCallback：/user/anonymous&uid=&token=）
		routes.put("user/anonymous", Accounts::anonymous);
		// 意见反馈（FeedbackActivity：POST /user/feedback，content、token，登录后加 uid）
		routes.put("user/feedback", Accounts::feedback);
	}

	/** 应用里最低可用的版本号（versionCode）。 */
	private static final String MIN_VERSION = "1";

	// ---- 短信验证码与登录 ----

	static void sendCode(Req r) throws Exception {
		String m = Store.mobile(r.get("mobile"));
		if (m.length() < 5) {
			r.reply("100", "手机号码不正确", null);
			return;
		}
		String code = Store.s.digits(4);
		Store.s.smsCodes.put(m, code);
		Store.log("SMS " + m + ": 您的验证码是 " + code + "，10分钟内有效。");
		r.reply("200", "验证码已发送", null);
	}

	/** 核对并用掉短信验证码。 */
	private static boolean codeOk(String mobile, String code) {
		String c = Store.s.smsCodes.get(mobile);
		if (c != null && !code.isEmpty() && c.equals(code)) {
			Store.s.smsCodes.remove(mobile);
			return true;
		}
		return false;
	}

	/** 按手机号找用户，没有就注册一个。 */
	private static User byMobile(Req r, String m) {
		User u = Store.s.userByMobile(m);
		if (u == null) {
			u = Store.s.newUser(r.base());
			u.mobile = m;
			u.nickname = "表白者" + m.substring(m.length() - 4);
		}
		return u;
	}

	private static void signedIn(Req r, User u) throws Exception {
		u.token = r.get("token");
		r.ok("登录成功", Store.s.self(u));
	}

	static void login(Req r) throws Exception {
		r.bare = true;
		String m = Store.mobile(r.get("mobile"));
		if (!codeOk(m, r.get("code"))) {
			r.fail("100", "验证码错误");
			return;
		}
		signedIn(r, byMobile(r, m));
	}

	/** 测试用登录（Long_ceshi）：只凭手机号。 */
	static void demoLogin(Req r) throws Exception {
		r.bare = true;
		String m = Store.mobile(r.get("mobile"));
		if (m.length() < 3) {
			r.fail("100", "手机号码不正确");
			return;
		}
		signedIn(r, byMobile(r, m));
	}

	private static void weiboFields(Req r, User u) {
		u.blogid = r.get("blogid");
		if (!r.get("blogname").isEmpty()) {
			u.blogname = r.get("blogname");
		}
		u.blogtoken = r.get("blogtoken");
		u.blogtime = r.get("blogtime");
	}

	private static User byField(String field, String value) {
		for (User u : Store.s.users.values()) {
			String v = "blogid".equals(field) ? u.blogid : u.unionid;
			if (!value.isEmpty() && value.equals(v)) {
				return u;
			}
		}
		return null;
	}

	/** 新的第三方账号：还没有手机号，客户端随后要求绑定（regist）。 */
	private static User provisional(Req r, String name) {
		User u = Store.s.newUser(r.base());
		if (!name.isEmpty()) {
			u.nickname = name;
		}
		if (!r.get("headimgurl").isEmpty()) {
			u.headimgurl = r.get("headimgurl");
		}
		return u;
	}

	static void weiboLogin(Req r) throws Exception {
		r.bare = true;
		if (r.get("blogid").isEmpty()) {
			r.fail("100", "微博账号不正确");
			return;
		}
		User u = byField("blogid", r.get("blogid"));
		if (u == null) {
			u = provisional(r, r.get("blogname"));
		}
		weiboFields(r, u);
		signedIn(r, u);
	}

	/**
	 * 第三方账号绑定手机号：验证码对了，手机号已有账号就把第三方信息并到那个账号上（去掉临时账号），
	 * 否则给第三方账号（没有就新建）配上手机号。
	 */
	private static User bindMobile(Req r, String field, String value, String name) {
		String m = Store.mobile(r.get("mobile"));
		User owner = Store.s.userByMobile(m);
		User third = byField(field, value);
		if (owner == null) {
			owner = third != null ? third : provisional(r, name);
			owner.mobile = m;
		} else if (third != null && third != owner && third.mobile.isEmpty()) {
			Store.s.users.remove(third.id);
		}
		return owner;
	}

	static void weiboRegist(Req r) throws Exception {
		r.bare = true;
		if (!codeOk(Store.mobile(r.get("mobile")), r.get("code"))) {
			r.fail("100", "验证码错误");
			return;
		}
		User u = bindMobile(r, "blogid", r.get("blogid"), r.get("blogname"));
		weiboFields(r, u);
		signedIn(r, u);
	}

	static void wechatRegist(Req r) throws Exception {
		r.bare = true;
		if (!codeOk(Store.mobile(r.get("mobile")), r.get("code"))) {
			r.fail("100", "验证码错误");
			return;
		}
		User u = bindMobile(r, "unionid", r.get("unionid"), r.get("nickname"));
		u.unionid = r.get("unionid");
		u.wxname = r.get("nickname");
		signedIn(r, u);
	}

	// ---- 已登录用户的绑定、昵称、头像 ----

	static void bindWeibo(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		User other = byField("blogid", r.get("blogid"));
		if (r.get("blogid").isEmpty() || (other != null && other != u)) {
			r.fail("102", "该微博已绑定其他账号");
			return;
		}
		weiboFields(r, u);
		r.ok("绑定成功", null);
	}

	static void unbindWechat(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		u.unionid = "";
		u.wxname = "";
		r.ok("解绑成功", null);
	}

	static void unbindWeibo(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		u.blogid = "";
		u.blogname = "";
		u.blogtoken = "";
		u.blogtime = "";
		r.ok("解绑成功", null);
	}

	static void nickname(Req r) throws Exception {
		r.bare = true;
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		if (r.get("nickname").isEmpty()) {
			r.fail("100", "昵称不能为空");
			return;
		}
		u.nickname = r.get("nickname");
		r.ok("修改成功", Store.s.self(u));
	}

	/** 头像：存成 /Uploads/userheadimg/{uid}/{n}.jpg，地址用请求的主机。 */
	static void avatar(Req r) throws Exception {
		r.bare = true;
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		byte[] img = r.files.get("userheadimg");
		if (img == null || img.length == 0) {
			r.fail("100", "请选择头像图片");
			return;
		}
		u.headimgurl = r.base() + Pages.upload("userheadimg/" + u.id, img);
		r.ok("头像上传成功", Store.s.self(u));
	}

	// ---- 配置、计数 ----

	/** 配置：字段平铺在顶层，同时放进 data；未登录（没有 uid）时计数为 0。 */
	static void configuration(Req r) throws Exception {
		User u = null;
		if (!r.get("uid").isEmpty()) {
			u = r.auth("uid");
			if (u == null) {
				return;
			}
		}
		Map<String, Object> conf = Req.map("vnum", MIN_VERSION, "vmsg", "", "vurl", "",
				"cardscount", String.valueOf(u == null ? 0 : Store.s.unread(u)),
				"friendRequestCount", String.valueOf(u == null ? 0 : Store.s.newRequests(u)));
		Map<String, Object> m = Req.map("status", "200", "info", "成功");
		m.putAll(conf);
		m.put("data", conf);
		r.json(m);
	}

	static void tick(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		r.ok(Req.map("friendRequestCount", String.valueOf(Store.s.newRequests(u)),
				"noReceivedCardCount", String.valueOf(Store.s.unread(u))));
	}

	static void countCards(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		r.ok(Req.map("integral", String.valueOf(u.integral), "count", String.valueOf(Store.s.receivedTotal(u))));
	}

	static void version(Req r) throws Exception {
		if (!r.get("uid").isEmpty() && r.auth("uid") == null) {
			return;
		}
		r.ok(Req.map("min_version", MIN_VERSION));
	}

	static void anonymous(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		r.ok(Req.map("anonymous", u.anonymous));
	}

	/** 未登录也可以反馈（客户端只在登录后带 uid）；带 uid 时核对 token。 */
	static void feedback(Req r) throws Exception {
		String uid = "";
		if (!r.get("uid").isEmpty()) {
			User u = r.auth("uid");
			if (u == null) {
				return;
			}
			uid = String.valueOf(u.id);
		}
		if (r.get("content").isEmpty()) {
			r.fail("100", "反馈内容不能为空");
			return;
		}
		Store.s.feedback.add(Req.map("uid", uid, "content", r.get("content"), "time", Store.now()));
		Store.log("feedback from " + (uid.isEmpty() ? "guest" : uid) + ": " + r.get("content"));
		r.ok("感谢您的反馈", null);
	}

	// ---- 系统消息、交易记录 ----

	static void systemList(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		List<Object> list = new ArrayList<Object>();
		for (SysMsg m : Store.s.messages) {
			if (m.owner == u) {
				list.add(Req.map("id", String.valueOf(m.id), "add_time", m.time, "content", m.content));
			}
		}
		r.page(list, null);
	}

	static void systemDelete(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		List<String> ids = Arrays.asList(r.get("id").split(","));
		for (Iterator<SysMsg> it = Store.s.messages.iterator(); it.hasNext();) {
			SysMsg m = it.next();
			if (m.owner == u && ids.contains(String.valueOf(m.id))) {
				it.remove();
			}
		}
		r.ok("删除成功", null);
	}

	static void records(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		List<Object> list = new ArrayList<Object>();
		for (Record x : Store.s.records) {
			if (x.owner == u) {
				list.add(Req.map("name", x.name, "times", x.times, "zprice", x.zprice));
			}
		}
		r.page(list, null);
	}
}
