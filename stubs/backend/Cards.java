// Part of the replacement backend for the app's server and movie-ticket service: cards, gifts attached to cards, and drift bottles.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import backend.Backend.Route;
import backend.Store.Bottle;
import backend.Store.Card;
import backend.Store.Ticket;
import backend.Store.User;

/** 表白卡：制作、送出（好友、手机号、暗语、漂流瓶）、列表、详情、已读、删除；卡上的礼物；漂流瓶。 */
final class Cards {

	private Cards() {
	}

	/** 服务器上的卡片模板：id、名字。 */
	static final String[][] TEMPLATES = { { "101", "星空" }, { "102", "海边" }, { "103", "花束" }, { "104", "雨天" },
			{ "105", "咖啡" }, { "106", "信笺" } };
	private static final String[] WORDS = { "遇见你，是我最美的意外。", "想和你一起看遍四季。", "今天也很想你。",
			"你笑起来真好看。", "余生请多指教。", "喜欢你，没有理由。", "我想把世界上最好的都给你。" };

	static void register(Map<String, Route> routes) {
		routes.put("cards/makecards", Cards::make);
		routes.put("cards/cardsimg", Cards::templates);
		// 今日卡片配置（CardConfigCallback：/cards/cardsconfig）
		routes.put("cards/cardsconfig", Cards::config);
		routes.put("cards/cardsdetail", Cards::detail);
		routes.put("cards/mycardslist", Cards::received);
		routes.put("cards/youcardslist", Cards::sent);
		routes.put("cards/uncardslist", Cards::unsent);
		routes.put("cards/cardsdelete", Cards::delete);
		routes.put("cards/mycardstatus", Cards::markRead);
		routes.put("cards/share", Cards::sharePage);
		routes.put("user/mysend", Cards::sendToFriend);
		routes.put("user/message", Cards::sendToMobile);
		routes.put("user/getcode", Cards::claim);
		routes.put("cards/myticketslist", r -> tickets(r, 1));
		routes.put("cards/youticketslist", r -> tickets(r, 2));
		routes.put("cards/unticketslist", r -> tickets(r, 3));
		routes.put("cards/ticketdelete", Cards::deleteTicket);
		routes.put("cards/ticketdetail", Cards::ticketDetail);
		routes.put("bottle/sendBottle", Cards::throwIntoSea);
		routes.put("bottle/getRandBottle", Cards::fish);
		routes.put("bottle/getBottleList", Cards::picked);
		routes.put("bottle/receiveBottle", Cards::acceptBottle);
		routes.put("bottle/throwBottle", Cards::throwBack);
		routes.put("bottle/reportBottle", Cards::report);
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- 制作 ----

	/** 制作：存图，卡片成为“未送出”；匿名卡的签名记为用户的匿名签名；带 orderid 时把该订单未送出的礼物挂到这张卡上。 */
	static void make(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		byte[] img = r.files.get("usercardsimg");
		if (img == null || img.length == 0) {
			r.fail("100", "图片不能为空");
			return;
		}
		// 编辑页不把空白的文字放进卡片（buildExpressBean），没有文字的卡不收
		if (r.get("content").isEmpty()) {
			r.fail("100", "表白内容不能为空");
			return;
		}
		Store st = Store.s;
		Card c = new Card();
		c.id = st.next("card");
		c.sender = u;
		c.usercardsimg = r.base() + Pages.upload("usercardsimg/" + u.id, img);
		c.content = r.get("content");
		c.name = r.get("name");
		c.address = r.get("address");
		c.time = r.get("time");
		c.type = num(r.get("type"));
		c.page = num(r.get("page"));
		c.alignment = num(r.get("alignment"));
		c.anonymous = num(r.get("anonymous"));
		c.wordtype = num(r.get("wordtype"));
		c.orderid = r.get("orderid");
		c.ordertype = num(r.get("ordertype"));
		if (c.anonymous == 1 && !c.name.isEmpty()) {
			u.anonymous = c.name;
		}
		c.code = newCode();
		c.url = r.base() + "/cards/share/id/" + c.id;
		c.order = st.next("order");
		st.cards.add(c);
		if (!c.orderid.isEmpty()) {
			for (Ticket t : st.tickets) {
				if (c.orderid.equals(t.orderid) && t.buyer == u && t.holder == null) {
					t.card = c;
				}
			}
		}
		r.ok(Req.map("cardsid", String.valueOf(c.id), "url", c.url));
	}

	private static String newCode() {
		while (true) {
			String code = Store.s.digits(6);
			boolean used = false;
			for (Card c : Store.s.cards) {
				used |= code.equals(c.code);
			}
			if (!used) {
				return code;
			}
		}
	}

	static void templates(Req r) throws Exception {
		List<Object> list = new ArrayList<Object>();
		for (String[] t : TEMPLATES) {
			list.add(Req.map("id", t[0], "img", r.base() + "/images/cards/" + t[0] + ".png", "name", t[1]));
		}
		r.ok(Req.map("info", list));
	}

	/** 今日卡片：按日期轮换模板、主题与默认文字。 */
	static void config(Req r) throws Exception {
		int day = LocalDate.now().getDayOfYear();
		String[] t = TEMPLATES[day % TEMPLATES.length];
		r.ok(Req.map("cards", r.base() + "/images/cards/" + t[0] + ".png", "page", String.valueOf(day % 8 + 1),
				"words", WORDS[day % WORDS.length]));
	}

	// ---- 列表、详情 ----

	private static List<Object> views(List<Card> list, int side, Req r) {
		Collections.sort(list, new Comparator<Card>() {
			public int compare(Card a, Card b) {
				return b.order - a.order;
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (Card c : list) {
			out.add(Store.s.cardView(c, side, r.base()));
		}
		return out;
	}

	static void received(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		List<Card> list = new ArrayList<Card>();
		for (Card c : Store.s.cards) {
			if (c.recipient == u && !c.recipientDeleted) {
				list.add(c);
			}
		}
		r.page(views(list, 1, r), Req.map("cardscount", String.valueOf(Store.s.unread(u))));
	}

	static void sent(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		List<Card> list = new ArrayList<Card>();
		for (Card c : Store.s.cards) {
			if (c.sender == u && c.sent && !c.senderDeleted) {
				list.add(c);
			}
		}
		r.page(views(list, 2, r), Req.map("cardscount", String.valueOf(Store.s.unread(u))));
	}

	static void unsent(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		List<Card> list = new ArrayList<Card>();
		for (Card c : Store.s.cards) {
			if (c.sender == u && !c.sent && !c.senderDeleted) {
				list.add(c);
			}
		}
		r.page(views(list, 3, r), Req.map("cardscount", String.valueOf(Store.s.unread(u))));
	}

	/** 详情：uid 是收件人或发件人时给出（cardstype 1 收到、2 送出、3 自己做的）。 */
	static void detail(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		Card c = Store.s.card(r.get("cardsid"));
		if (c != null && c.recipient == u && !c.recipientDeleted && !"2".equals(r.get("cardstype"))
				&& !"3".equals(r.get("cardstype"))) {
			r.ok(Store.s.cardView(c, 1, r.base()));
		} else if (c != null && c.sender == u && !c.senderDeleted) {
			r.ok(Store.s.cardView(c, c.sent ? 2 : 3, r.base()));
		} else if (c != null && c.recipient == u && !c.recipientDeleted) {
			r.ok(Store.s.cardView(c, 1, r.base()));
		} else {
			r.fail("100", "表白卡不存在");
		}
	}

	/** 删除：cardstype 1 从我收到的里删（回新的未读数），2 从我送出或未送出的里删；对方的那份不动。 */
	static void delete(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		Card c = Store.s.card(r.get("id"));
		if ("1".equals(r.get("cardstype"))) {
			if (c == null || c.recipient != u || c.recipientDeleted) {
				r.fail("100", "删除失败");
				return;
			}
			c.recipientDeleted = true;
			r.ok("删除成功", Req.map("cardscount", String.valueOf(Store.s.unread(u))));
			return;
		}
		if (c == null || c.sender != u || c.senderDeleted) {
			r.fail("100", "删除失败");
			return;
		}
		c.senderDeleted = true;
		if (!c.sent) {
			// 没送出的卡删了，挂在上面的礼物可以另做一张卡
			for (Ticket t : Store.s.tickets) {
				if (t.card == c) {
					t.card = null;
				}
			}
		}
		r.ok("删除成功", null);
	}

	static void markRead(Req r) throws Exception {
		User u = Store.s.user(r.get("uid"));
		Card c = Store.s.card(r.get("id"));
		if (u == null || c == null || c.recipient != u) {
			r.fail("100", "表白卡不存在");
			return;
		}
		c.read = "2";
		r.ok(Req.map("cardscount", String.valueOf(Store.s.unread(u))));
	}

	// ---- 送出 ----

	/** 能送出的卡：自己做的、没删、还没送出；否则回过答复并返回 null。 */
	private static Card sendable(Req r, User u, String id) throws Exception {
		Card c = Store.s.card(id);
		if (c == null || c.sender != u || c.senderDeleted) {
			r.fail("101", "表白卡不存在");
			return null;
		}
		if (c.sent) {
			r.fail("100", "已送出的表白卡不能再次发送");
			return null;
		}
		return c;
	}

	static void sendToFriend(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		User to = Store.s.user(r.get("juid"));
		if (to == null) {
			r.fail("101", "好友不存在");
			return;
		}
		Card c = sendable(r, u, r.get("cardsid"));
		if (c == null) {
			return;
		}
		Store.s.deliver(c, to);
		r.ok("发送成功", null);
	}

	/**
	 * 送到手机号：号码已注册就直接送达；否则卡片记为已送出、等这个号码的主人，
	 * 并“发出”带暗语与卡片页面的短信（写进日志），号码的主人注册后凭暗语领取（user/getcode）。
	 */
	static void sendToMobile(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		String m = Store.mobile(r.get("mobile"));
		if (m.length() < 5) {
			r.fail("101", "手机号码不正确");
			return;
		}
		Card c = sendable(r, u, r.get("cardsid"));
		if (c == null) {
			return;
		}
		User to = Store.s.userByMobile(m);
		if (to != null) {
			Store.s.deliver(c, to);
		} else {
			c.sent = true;
			c.pendingMobile = m;
			c.order = Store.s.next("order");
			Store.log("SMS " + m + ": " + (c.anonymous == 1 ? "有人" : u.nickname) + "给你送来一张表白卡，暗语 " + c.code
					+ "，下载表白卡后输入暗语领取，先看一眼：" + c.url);
		}
		r.ok("发送成功", null);
	}

	/** 凭暗语领取：没送出的卡（微信分享出去的）谁都能领，等手机号的卡只有那个号码的主人能领。 */
	static void claim(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		String code = r.get("code");
		for (Card c : Store.s.cards) {
			if (!code.isEmpty() && code.equals(c.code) && !c.senderDeleted && c.recipient == null && c.sender != u
					&& (!c.sent || (!c.pendingMobile.isEmpty() && c.pendingMobile.equals(u.mobile)))) {
				Store.s.deliver(c, u);
				r.ok("终于等到你", null);
				return;
			}
		}
		r.fail("100", "验证码错误");
	}

	/** 卡片的网页（makecards 回的 url，微信分享用）。 */
	static void sharePage(Req r) throws Exception {
		Card c = Store.s.card(r.get("id"));
		if (c == null || c.senderDeleted) {
			r.send(404, "text/html; charset=utf-8", Pages.page("表白卡", "<p>这张表白卡不存在。</p>").getBytes("UTF-8"));
			return;
		}
		String from = c.anonymous == 1 ? "一位神秘人" : Pages.esc(c.sender.nickname);
		StringBuilder b = new StringBuilder();
		b.append("<p>").append(from).append(" 给你写了一张表白卡</p>");
		b.append("<p><img style=\"max-width:100%\" src=\"").append(Pages.esc(c.usercardsimg)).append("\"></p>");
		b.append("<p>").append(Pages.esc(c.content)).append("</p>");
		b.append("<p>—— ").append(Pages.esc(c.name)).append(" ").append(Pages.esc(c.time)).append("</p>");
		if (c.recipient == null && !c.bottle) {
			b.append("<p>暗语：<b>").append(c.code).append("</b>（下载表白卡，登录后输入暗语领取）</p>");
		}
		r.html(Pages.page("此处有表白！", b.toString()));
	}

	// ---- 礼物 ----

	/** 礼物在列表里的样子；side 1 收到（对方是送礼人）、2 送出（对方是收礼人）、3 未送出。 */
	static Map<String, Object> ticketView(Ticket t, int side, String base) {
		boolean expired = t.validUntil != null && LocalDateTime.now().isAfter(t.validUntil);
		boolean hidden = t.card != null && t.card.anonymous == 1;
		User other = side == 1 ? t.buyer : side == 2 ? t.holder : null;
		Map<String, Object> m = Req.map("ticketsid", String.valueOf(t.id), "ticketstatus", expired ? "2" : "1",
				"cardsid", t.card == null ? "" : String.valueOf(t.card.id), "ticketsorder", t.orderid,
				"anonymous", hidden ? "1" : "2");
		if (other == null) {
			m.put("nickname", "");
			m.put("headimgurl", Pages.avatar(base));
			m.put("imname", "");
			m.put("friend_id", "");
		} else {
			boolean anon = side == 1 && hidden;
			m.put("nickname", anon ? t.card.name : other.nickname);
			m.put("headimgurl", anon ? Pages.avatar(base) : other.headimgurl);
			m.put("imname", other.imname);
			m.put("friend_id", anon ? "" : String.valueOf(other.id));
		}
		if (t.ordertype == 1) {
			m.putAll(Req.map("movieimg", t.movieimg, "moviename", t.moviename, "hallname", t.hallname,
					"featuretime", t.featuretime, "ordermsg", t.ordermsg));
		} else {
			m.putAll(Req.map("goodsid", t.goodsid, "goodsimg", t.goodsimg, "goodsname", t.goodsname,
					"goodsexp", t.goodsexp, "ticketschange", t.ticketschange, "channelmsg", t.channelmsg));
		}
		return m;
	}

	private static boolean onSide(Ticket t, User u, int side) {
		if (t.hiddenFor.contains(side + ":" + u.id)) {
			return false;
		}
		if (side == 1) {
			return t.holder == u;
		}
		return t.buyer == u && (side == 2 ? t.holder != null : t.holder == null);
	}

	/** 礼物列表：1 收到、2 送出、3 买了还没送出（不分页）；按 ordertype 分电影(1)与商品(2)。 */
	static void tickets(Req r, int side) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		int type = r.num("ordertype", 2);
		List<Ticket> list = new ArrayList<Ticket>();
		for (Ticket t : Store.s.tickets) {
			if (t.ordertype == type && onSide(t, u, side)) {
				list.add(t);
			}
		}
		Collections.sort(list, new Comparator<Ticket>() {
			public int compare(Ticket a, Ticket b) {
				return b.order - a.order;
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (Ticket t : list) {
			out.add(ticketView(t, side, r.base()));
		}
		if (side == 3 && r.get("page").isEmpty()) {
			r.p.put("size", String.valueOf(Math.max(1, out.size())));
		}
		r.page(out, null);
	}

	static void deleteTicket(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		int side = r.num("tickettype", 0);
		for (Ticket t : Store.s.tickets) {
			if (String.valueOf(t.id).equals(r.get("id")) && onSide(t, u, side)) {
				t.hiddenFor.add(side + ":" + u.id);
				r.ok("删除成功", null);
				return;
			}
		}
		r.fail("100", "删除失败");
	}

	/** 礼物详情：按订单号与类型，ticketstype 1 以收礼人、2 以送礼人的身份看。 */
	static void ticketDetail(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		int side = r.num("ticketstype", 1) == 2 ? 2 : 1;
		for (Ticket t : Store.s.tickets) {
			if (t.orderid.equals(r.get("orderid")) && t.ordertype == r.num("ordertype", 0)
					&& (side == 1 ? t.holder == u : t.buyer == u && t.holder != null)) {
				r.ok(ticketView(t, side, r.base()));
				return;
			}
		}
		r.fail("100", "礼物不存在");
	}

	// ---- 漂流瓶 ----

	private static Map<String, Object> bottleView(Bottle b, String base) {
		Card c = b.card;
		return Req.map("id", String.valueOf(b.id), "card_id", String.valueOf(c.id),
				"juid", b.picker == null ? "" : String.valueOf(b.picker.id), "uid", String.valueOf(c.sender.id),
				"address", c.address, "read", "1", "status", "1", "ordertype", String.valueOf(c.ordertype),
				"type", String.valueOf(c.type), "cards_status", "1", "usercardsimg", c.usercardsimg,
				"headimgurl", c.anonymous == 1 ? Pages.avatar(base) : c.sender.headimgurl, "s_status", "1",
				"j_status", "1", "name", c.name, "alignment", String.valueOf(c.alignment),
				"wordtype", String.valueOf(c.wordtype), "time", c.time, "pageurl", c.url,
				"page", String.valueOf(c.page), "content", c.content, "random", "",
				"anonymous", String.valueOf(c.anonymous), "orderid", c.orderid);
	}

	/** 扔进大海：没带礼物、还没送出的卡成为一只漂流瓶。 */
	static void throwIntoSea(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		Card c = sendable(r, u, r.get("card_id"));
		if (c == null) {
			return;
		}
		if (!c.orderid.isEmpty() || c.ordertype != 0) {
			r.fail("101", "带礼物的表白卡不能扔进大海");
			return;
		}
		c.sent = true;
		c.bottle = true;
		c.order = Store.s.next("order");
		Bottle b = new Bottle();
		b.id = Store.s.next("bottle");
		b.card = c;
		Store.s.bottles.add(b);
		r.ok("已扔进大海", null);
	}

	/** 捞一只：随机一只在海里漂着的、不是自己扔的、自己没举报过的；捞到的进“捡到未接收”。 */
	static void fish(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		List<Bottle> sea = new ArrayList<Bottle>();
		for (Bottle b : Store.s.bottles) {
			if (b.picker == null && b.card.sender != u && !b.reportedBy.contains(u.id)) {
				sea.add(b);
			}
		}
		if (sea.isEmpty()) {
			r.ok(Req.map("type", 3, "message", "什么也没捞到"));
			return;
		}
		Bottle b = sea.get(Store.s.random.nextInt(sea.size()));
		b.picker = u;
		r.ok(Req.map("type", 1, "message", "", "bottle_data", bottleView(b, r.base())));
	}

	static void picked(Req r) throws Exception {
		r.list = true;
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		List<Object> list = new ArrayList<Object>();
		for (Bottle b : Store.s.bottles) {
			if (b.picker == u) {
				list.add(bottleView(b, r.base()));
			}
		}
		r.ok(list);
	}

	private static Bottle mine(User u, String cardId) {
		for (Bottle b : Store.s.bottles) {
			if (b.picker == u && String.valueOf(b.card.id).equals(cardId)) {
				return b;
			}
		}
		return null;
	}

	/** 接收：卡片成为自己收到的卡，瓶子离开大海。 */
	static void acceptBottle(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		Bottle b = mine(u, r.get("card_id"));
		if (b == null) {
			r.fail("100", "漂流瓶不存在");
			return;
		}
		Store.s.bottles.remove(b);
		Store.s.deliver(b.card, u);
		r.ok("接收成功", null);
	}

	static void throwBack(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		Bottle b = mine(u, r.get("card_id"));
		if (b == null) {
			r.fail("100", "漂流瓶不存在");
			return;
		}
		b.picker = null;
		r.ok("已扔回大海", null);
	}

	/** 举报：记下举报，瓶子回到海里，举报人不会再捞到它。 */
	static void report(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		Bottle b = mine(u, r.get("card_id"));
		if (b == null) {
			r.fail("100", "举报失败");
			return;
		}
		b.picker = null;
		b.reportedBy.add(u.id);
		Store.s.reports.add(Req.map("uid", String.valueOf(u.id), "card_id", String.valueOf(b.card.id),
				"reason", r.get("reason"), "time", Store.now()));
		r.ok("举报成功", null);
	}
}
