// Part of the replacement backend for the app's server and movie-ticket service: the in-memory state and its log.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 全部状态。所有访问都在 Store.class 锁下（见 Backend.Dispatcher），reset() 换一个新的实例。
 */
final class Store {

	static Store s = new Store();
	private static final StringBuilder LOG = new StringBuilder();

	final Random random = new Random();
	private final Map<String, Integer> seqs = new HashMap<String, Integer>();

	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	/** 手机号 -> 最近一次发出的短信验证码。 */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final List<Card> cards = new ArrayList<Card>();
	final List<Bottle> bottles = new ArrayList<Bottle>();
	final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
	final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
	final List<FriendRequest> requests = new ArrayList<FriendRequest>();
	final List<SysMsg> messages = new ArrayList<SysMsg>();
	final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	/** 上传的文件：路径（/Uploads/…）-> 内容。 */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final List<Ticket> tickets = new ArrayList<Ticket>();
	final List<Record> records = new ArrayList<Record>();
	final Map<String, Shop.Order> orders = new LinkedHashMap<String, Shop.Order>();
	final Shop.Catalogue goods = new Shop.Catalogue();
	final Movies.Catalogue movies = new Movies.Catalogue();

	static void reset() {
		s = new Store();
		LOG.setLength(0);
	}

	static void log(String line) {
		System.out.println("[backend] " + line);
		LOG.append(line).append('\n');
	}

	static String logText() {
		return LOG.toString();
	}

	int next(String kind) {
		Integer n = seqs.get(kind);
		n = n == null ? 1 : n + 1;
		seqs.put(kind, n);
		return n;
	}

	String digits(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(random.nextInt(10));
		}
		return b.toString();
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	static String hash(String text, int len) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x));
			}
			return b.substring(0, len);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 只留数字，去掉 +86/86 前缀。 */
	static String mobile(String raw) {
		String m = raw == null ? "" : raw.replaceAll("[^0-9]", "");
		if (m.length() == 13 && m.startsWith("86")) {
			m = m.substring(2);
		}
		return m;
	}

	// ---- 用户 ----

	static final class User {
		int id;
		String mobile = "";
		String nickname = "";
		String headimgurl = "";
		String biaobaiId = "";
		String imname = "";
		String pwd = "";
		String ryId = "";
		String ryToken = "";
		/** 登录时绑定的设备标识（请求里的 token）。 */
		String token = "";
		String unionid = "";
		String wxname = "";
		String blogid = "";
		String blogname = "";
		String blogtoken = "";
		String blogtime = "";
		String cityid = "";
		String cityname = "";
		/** 最近一张匿名卡的签名（/user/anonymous 回它）。 */
		String anonymous = "神秘人";
		int integral;
	}

	User user(String id) {
		try {
			return users.get(Integer.valueOf(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	User userByMobile(String m) {
		for (User u : users.values()) {
			if (!m.isEmpty() && m.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * 新用户：表白号、环信账号 imname/pwd、融云 ry_id/ry_token 随之发放。
	 */
	User newUser(String base) {
		User u = new User();
		u.id = next("user");
		u.biaobaiId = String.valueOf(52000000 + u.id);
		u.imname = "bbk" + u.id;
		u.pwd = hash("easemob:" + u.imname, 16);
		u.ryId = "ry" + u.id;
		u.ryToken = u.ryId + ":" + hash("rong:" + u.ryId, 32);
		u.nickname = "表白者" + u.biaobaiId.substring(4);
		u.headimgurl = Pages.avatar(base);
		users.put(u.id, u);
		message(u, "欢迎来到表白卡！写一张表白卡，把心意送给那个TA吧。");
		return u;
	}

	/** 登录类接口回的完整用户（User_Bean.data）。 */
	Map<String, Object> self(User u) {
		return Req.map("id", String.valueOf(u.id), "unionid", u.unionid, "biaobaiId", u.biaobaiId,
				"headimgurl", u.headimgurl, "nickname", u.nickname, "integral", String.valueOf(u.integral),
				"cityid", u.cityid, "cityname", u.cityname, "imname", u.imname, "pwd", u.pwd,
				"mobile", u.mobile, "blogid", u.blogid, "blogname", u.blogname, "blogtoken", u.blogtoken,
				"blogtime", u.blogtime, "wxname", u.wxname, "ry_id", u.ryId, "ry_token", u.ryToken,
				"cardscount", String.valueOf(unread(u)));
	}

	/** 别人看到的用户（bean.Users）：不含密码、令牌、手机号。 */
	Map<String, Object> profile(User u, User viewer) {
		return Req.map("id", String.valueOf(u.id), "nickname", u.nickname, "headimgurl", u.headimgurl,
				"biaobaiId", u.biaobaiId, "imname", u.imname, "ry_id", u.ryId, "cityid", u.cityid,
				"cityname", u.cityname, "integral", String.valueOf(u.integral),
				"bbCardCount", String.valueOf(receivedTotal(u)), "isFriend", isFriend(u, viewer),
				"blogid", u.blogid, "blogname", u.blogname, "wxname", u.wxname);
	}

	// ---- 好友 ----

	static final class FriendRequest {
		User from;
		User to;
		boolean seen;
	}

	boolean isFriend(User a, User b) {
		Set<Integer> f = friends.get(a.id);
		return b != null && f != null && f.contains(b.id);
	}

	void befriend(User a, User b) {
		link(a, b);
		link(b, a);
	}

	private void link(User a, User b) {
		Set<Integer> f = friends.get(a.id);
		if (f == null) {
			f = new HashSet<Integer>();
			friends.put(a.id, f);
		}
		f.add(b.id);
	}

	int newRequests(User u) {
		int n = 0;
		for (FriendRequest q : requests) {
			if (q.to == u && !q.seen) {
				n++;
			}
		}
		return n;
	}

	// ---- 表白卡 ----

	static final class Card {
		int id;
		User sender;
		String usercardsimg = "";
		String content = "";
		String name = "";
		String address = "";
		String time = "";
		int type;
		int page;
		int alignment;
		int anonymous;
		int wordtype;
		String orderid = "";
		int ordertype;
		/** 暗语：凭它领取。 */
		String code = "";
		String url = "";
		/** 已送出（给好友、手机号或扔进大海）。 */
		boolean sent;
		boolean bottle;
		/** 送往尚未领取的手机号。 */
		String pendingMobile = "";
		User recipient;
		String read = "1";
		boolean senderDeleted;
		boolean recipientDeleted;
		/** 送达（或制作）的先后，列表按它从新到旧排。 */
		int order;
	}

	Card card(String id) {
		for (Card c : cards) {
			if (String.valueOf(c.id).equals(id.trim())) {
				return c;
			}
		}
		return null;
	}

	/** 收到且未读、未删的卡片数（cardscount / noReceivedCardCount）。 */
	int unread(User u) {
		int n = 0;
		for (Card c : cards) {
			if (c.recipient == u && !c.recipientDeleted && "1".equals(c.read)) {
				n++;
			}
		}
		return n;
	}

	/** 收到过的卡片总数（bbCardCount、countcards.count）。 */
	int receivedTotal(User u) {
		int n = 0;
		for (Card c : cards) {
			if (c.recipient == u) {
				n++;
			}
		}
		return n;
	}

	/** 把卡片送到收件人手里；卡上附带的礼物随之转给收件人。 */
	void deliver(Card c, User to) {
		c.sent = true;
		c.recipient = to;
		c.pendingMobile = "";
		c.read = "1";
		c.order = next("order");
		for (Ticket t : tickets) {
			if (t.card == c) {
				t.holder = to;
				t.order = c.order;
			}
		}
	}

	/**
	 * 卡片在列表里的样子。side 1 = 收件人看（发件人身份，匿名时隐去头像与 id，只留 imname 供匿名聊天），
	 * 2/3 = 发件人看已送出/未送出（对方是收件人、待领取的手机号或“漂流瓶”）。
	 */
	Map<String, Object> cardView(Card c, int side, String base) {
		Map<String, Object> m = Req.map("id", String.valueOf(c.id), "usercardsimg", c.usercardsimg,
				"content", c.content, "name", c.name, "time", c.time, "address", c.address, "type", c.type,
				"page", c.page, "alignment", c.alignment, "anonymous", c.anonymous, "wordtype", c.wordtype,
				"orderid", c.orderid, "ordertype", c.ordertype, "read", c.read, "url", c.url);
		if (side == 1) {
			boolean hidden = c.anonymous == 1;
			m.put("headimgurl", hidden ? Pages.avatar(base) : c.sender.headimgurl);
			m.put("imname", c.sender.imname);
			m.put("friend_id", hidden ? "" : String.valueOf(c.sender.id));
			m.put("nickname", c.recipient.nickname);
			m.put("nickheadimgurl", c.recipient.headimgurl);
		} else {
			User to = c.recipient;
			m.put("headimgurl", c.sender.headimgurl);
			m.put("imname", to == null ? "" : to.imname);
			m.put("friend_id", to == null ? "" : String.valueOf(to.id));
			m.put("nickname", to != null ? to.nickname : !c.pendingMobile.isEmpty() ? c.pendingMobile : c.bottle ? "漂流瓶" : "");
			m.put("nickheadimgurl", to == null ? Pages.avatar(base) : to.headimgurl);
		}
		return m;
	}

	// ---- 漂流瓶 ----

	static final class Bottle {
		int id;
		Card card;
		/** 捡到它、还没处理的人；null 时在海里漂着。 */
		User picker;
		final Set<Integer> reportedBy = new HashSet<Integer>();
	}

	// ---- 礼物（电影票、商品券） ----

	static final class Ticket {
		int id;
		/** 1 电影，2 商品。 */
		int ordertype;
		String orderid = "";
		User buyer;
		User holder;
		Card card;
		int order;
		String goodsid = "";
		String goodsimg = "";
		String goodsname = "";
		String goodsexp = "";
		String ticketschange = "";
		String channelmsg = "";
		String movieimg = "";
		String moviename = "";
		String hallname = "";
		String featuretime = "";
		String ordermsg = "";
		/** 过了这个时刻（商品券有效期、电影开场）就算过期。 */
		LocalDateTime validUntil;
		/** 各人从收到(1)、送出(2)、未送出(3)列表里删掉的记录。 */
		final Set<String> hiddenFor = new HashSet<String>();
	}

	// ---- 系统消息、交易记录 ----

	static final class SysMsg {
		int id;
		User owner;
		String time;
		String content;
	}

	void message(User u, String content) {
		SysMsg m = new SysMsg();
		m.id = next("msg");
		m.owner = u;
		m.time = now();
		m.content = content;
		messages.add(0, m);
	}

	static final class Record {
		User owner;
		String name;
		String times;
		String zprice;
	}
}
