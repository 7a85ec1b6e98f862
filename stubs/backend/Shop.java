// Part of the replacement backend for the app's server and movie-ticket service: goods catalogue, goods and film orders, payment charges.
package backend;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.Backend.Route;
import backend.Store.Record;
import backend.Store.Ticket;
import backend.Store.User;

/**
 * 早午茶商品（按城市的品牌、商品、库存、推荐、门店）、商品订单与电影订单、支付。
 * 支付接口只为订单开出一张未支付的 charge；这里没有任何东西把订单记为已支付，
 * 只有支付服务的回调（POST /pay/webhooks，charge.succeeded 事件，测试自己发）才会，
 * 已支付的订单才生成礼物（商品券、电影票）与交易记录。
 */
final class Shop {

	private Shop() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("goods/kf_city_list", Shop::cities);
		routes.put("goods/add_city", Shop::setCity);
		routes.put("goods/goods_brand", Shop::brands);
		routes.put("goods/recommend", Shop::recommend);
		routes.put("goods/goods_list", Shop::goodsList);
		routes.put("goods/goods_info", Shop::goodsInfo);
		routes.put("goods/kf_city_brand", Shop::shops);
		routes.put("goods/goodspay", Shop::goodsPay);
		routes.put("movie/userorder", Shop::pendingFilmOrder);
		routes.put("movie/movorder", Shop::filmOrder);
		routes.put("movie/qxmovorder", Shop::cancelFilmOrder);
		routes.put("movie/movpay", Shop::filmPay);
		// 支付服务的付款通知（Ping++ 式 webhook，应用不调用：POST /pay/webhooks，JSON 事件体）
		routes.put("pay/webhooks", Shop::paid);
	}

	// ---- 目录 ----

	static final class City {
		String id;
		String name;
		String pinyin;
		double lat;
		double lng;
		String[] districts;
	}

	static final class Brand {
		int id;
		String name;
		String lable;
		List<City> cities = new ArrayList<City>();
	}

	static final class Goods {
		int id;
		Brand brand;
		String name;
		String price;
		String oldprice;
		/** "1"：数量可选。 */
		String channel;
		String batching;
		/** 评分（0-5）与兑换说明，商品页上显示。 */
		String popular;
		String remark;
		int stock;
		LocalDate exp;
	}

	/** 商品目录；库存随支付减少，reset 时回到初值。 */
	static final class Catalogue {
		final List<City> cities = new ArrayList<City>();
		final List<Brand> brands = new ArrayList<Brand>();
		final List<Goods> goods = new ArrayList<Goods>();

		Catalogue() {
			city("1", "北京市", "beijing", 39.9042, 116.4074, "朝阳区", "海淀区");
			city("2", "上海市", "shanghai", 31.2304, 121.4737, "黄浦区", "徐汇区");
			city("3", "广州市", "guangzhou", 23.1291, 113.2644, "天河区", "越秀区");
			city("4", "深圳市", "shenzhen", 22.5431, 114.0579, "南山区", "福田区");
			city("5", "成都市", "chengdu", 30.5728, 104.0668, "锦江区", "武侯区");
			Brand b = brand(1, "甜蜜时光咖啡", "咖啡·轻食", 1, 2, 3);
			goods(101, b, "双人拿铁套餐", "39.90", "58.00", "1", "拿铁两杯（中杯）", 100, "4.6", "凭券码到店兑换，不设找零，不可兑换现金。");
			goods(102, b, "抹茶蛋糕配美式", "32.00", "45.00", "1", "抹茶蛋糕一块、美式一杯", 50, "4.2", "凭券码到店兑换，限堂食。");
			b = brand(2, "午后茶语", "奶茶·果茶", 1, 2, 4);
			goods(201, b, "招牌奶茶两杯", "26.00", "36.00", "1", "招牌奶茶两杯（大杯）", 80, "4.8", "凭券码到店兑换，可选冷热。");
			goods(202, b, "水果茶礼盒", "48.00", "68.00", "2", "当季水果茶四杯", 0, "4.5", "凭券码到店兑换，水果随季节更换。");
			b = brand(3, "花与甜品", "蛋糕·甜品", 1, 3, 5);
			goods(301, b, "草莓慕斯蛋糕", "58.00", "78.00", "1", "6寸草莓慕斯一个", 30, "4.9", "需提前一天到店预订。");
			goods(302, b, "马卡龙六枚装", "45.00", "60.00", "2", "马卡龙六枚（口味随机）", 40, "4.3", "凭券码到店兑换，口味随机。");
			b = brand(4, "暖心烘焙", "面包·西点", 2, 4, 5);
			goods(401, b, "早餐面包双人份", "22.00", "30.00", "1", "可颂两个、牛奶两瓶", 60, "4.0", "每日上午十一点前兑换。");
			goods(402, b, "手工曲奇礼盒", "35.00", "50.00", "1", "曲奇二十块", 20, "4.7", "凭券码到店兑换，不设找零，不可兑换现金。");
			// 成都的糖果铺货多：一页十件，要往下翻两页才看得全
			b = brand(5, "甜心糖果铺", "糖果·零食", 5);
			for (int i = 1; i <= 21; i++) {
				goods(500 + i, b, "什锦糖果" + i + "号", "9.90", "15.00", "1", "糖果一袋", 99, "4.1", "凭券码到店兑换。");
			}
		}

		private void city(String id, String name, String pinyin, double lat, double lng, String... districts) {
			City c = new City();
			c.id = id;
			c.name = name;
			c.pinyin = pinyin;
			c.lat = lat;
			c.lng = lng;
			c.districts = districts;
			cities.add(c);
		}

		private Brand brand(int id, String name, String lable, int... cityIds) {
			Brand b = new Brand();
			b.id = id;
			b.name = name;
			b.lable = lable;
			for (int c : cityIds) {
				b.cities.add(cities.get(c - 1));
			}
			brands.add(b);
			return b;
		}

		private void goods(int id, Brand b, String name, String price, String oldprice, String channel, String batching,
				int stock, String popular, String remark) {
			Goods g = new Goods();
			g.id = id;
			g.brand = b;
			g.name = name;
			g.price = price;
			g.oldprice = oldprice;
			g.channel = channel;
			g.batching = batching;
			g.stock = stock;
			g.popular = popular;
			g.remark = remark;
			g.exp = LocalDate.now().plusDays(90);
			goods.add(g);
		}

		City city(String id) {
			for (City c : cities) {
				if (c.id.equals(id)) {
					return c;
				}
			}
			return null;
		}

		Goods goods(String id) {
			for (Goods g : goods) {
				if (String.valueOf(g.id).equals(id)) {
					return g;
				}
			}
			return null;
		}
	}

	private static Catalogue cat() {
		return Store.s.goods;
	}

	static void cities(Req r) throws Exception {
		List<Object> list = new ArrayList<Object>();
		for (City c : cat().cities) {
			list.add(Req.map("cityid", c.id, "cityname", c.name, "pcityname", c.pinyin));
		}
		r.ok(Req.map("info", list));
	}

	static void setCity(Req r) throws Exception {
		User u = Store.s.user(r.get("uid"));
		City c = cat().city(r.get("cityid"));
		if (u == null || c == null) {
			r.fail("100", "上传城市失败");
			return;
		}
		u.cityid = c.id;
		u.cityname = c.name;
		r.ok(null);
	}

	static void brands(Req r) throws Exception {
		City c = cat().city(r.get("cityid"));
		List<Object> list = new ArrayList<Object>();
		for (Brand b : cat().brands) {
			if (b.cities.contains(c)) {
				list.add(Req.map("id", b.id, "name", b.name, "lable", b.lable,
						"img", r.base() + "/images/brand/" + b.id + ".png"));
			}
		}
		r.page(list, null);
	}

	/** 推荐横幅：本城各品牌（types 1，sid 为品牌），外加本城第一件有货的商品（types 2，sid 为商品）。 */
	static void recommend(Req r) throws Exception {
		r.list = true;
		City c = cat().city(r.get("cityid"));
		List<Object> list = new ArrayList<Object>();
		Goods pick = null;
		for (Brand b : cat().brands) {
			if (b.cities.contains(c)) {
				list.add(Req.map("t_id", list.size() + 1, "types", 1, "sid", b.id, "name", b.name,
						"img", r.base() + "/images/banner/b" + b.id + ".png"));
				for (Goods g : cat().goods) {
					if (pick == null && g.brand == b && g.stock > 0) {
						pick = g;
					}
				}
			}
		}
		if (pick != null) {
			list.add(Req.map("t_id", list.size() + 1, "types", 2, "sid", pick.id, "name", pick.name,
					"img", r.base() + "/images/banner/g" + pick.id + ".png"));
		}
		if (list.isEmpty()) {
			r.fail("100", "暂无推荐");
		} else {
			r.ok(list);
		}
	}

	private static Map<String, Object> goodsView(Goods g, Req r) {
		return Req.map("id", g.id, "name", g.name, "bname", g.brand.name, "price", g.price, "oldprice", g.oldprice,
				"img", r.base() + "/images/goods/" + g.id + ".png", "channel", g.channel, "num", String.valueOf(g.stock),
				"yname", g.brand.name + "全部门店", "batching", g.batching, "remark", g.remark,
				"exp", g.exp.toString(), "popular", g.popular);
	}

	static void goodsList(Req r) throws Exception {
		List<Object> list = new ArrayList<Object>();
		for (Goods g : cat().goods) {
			if (String.valueOf(g.brand.id).equals(r.get("id"))) {
				list.add(goodsView(g, r));
			}
		}
		r.page(list, null);
	}

	static void goodsInfo(Req r) throws Exception {
		Goods g = cat().goods(r.get("id"));
		if (g == null) {
			r.fail("100", "商品不存在");
			return;
		}
		Map<String, Object> m = goodsView(g, r);
		m.put("id", String.valueOf(g.id));
		r.ok(m);
	}

	/** 品牌在某城的门店（地图）。 */
	static void shops(Req r) throws Exception {
		City c = cat().city(r.get("cid"));
		List<Object> list = new ArrayList<Object>();
		for (Brand b : cat().brands) {
			if (String.valueOf(b.id).equals(r.get("bid")) && b.cities.contains(c)) {
				for (int i = 0; i < c.districts.length; i++) {
					double d = 0.01 * (b.id + i * 3);
					list.add(Req.map("latitude", String.format("%.6f", c.lat + d), "longitude",
							String.format("%.6f", c.lng - d), "name", b.name + "（" + c.districts[i] + "店）",
							"site", c.name + c.districts[i] + "幸福路" + (b.id * 10 + i) + "号"));
				}
			}
		}
		if (list.isEmpty()) {
			r.fail("100", "该城市暂无门店");
		} else {
			r.ok(Req.map("info", list));
		}
	}

	// ---- 订单与支付 ----

	static final class Order {
		String id;
		/** 1 电影，2 商品。 */
		int type;
		User owner;
		String state = "unpaid";
		final List<String> charges = new ArrayList<String>();
		Goods goods;
		int num;
		String channeltype = "";
		String planId = "";
		final List<Movies.Booking> seats = new ArrayList<Movies.Booking>();
		List<?> beans;
	}

	private static BigDecimal amount(Order o) {
		if (o.type == 2) {
			return new BigDecimal(o.goods.price).multiply(BigDecimal.valueOf(o.num));
		}
		BigDecimal sum = BigDecimal.ZERO;
		for (Movies.Booking b : o.seats) {
			sum = sum.add(new BigDecimal(b.plan.price));
		}
		return sum;
	}

	/** 为订单开一张未支付的 charge（Ping++ 的样子）；支付结果由支付服务通知（/pay/webhooks）。 */
	private static Map<String, Object> charge(Order o, String channel, String subject) {
		String id = "ch_" + Store.hash(o.id + ":" + Store.s.next("charge") + ":" + Store.s.random.nextLong(), 24);
		o.charges.add(id);
		long created = Instant.now().getEpochSecond();
		// The credential holds only an empty object under the channel name, whereas a real Ping++
		// charge carries that channel's payment parameters, which the client SDK needs to start a
		// payment.
		return Req.map("id", id, "object", "charge", "created", created, "livemode", false, "paid", false,
				"refunded", false, "app", "app_replacement_backend", "channel", channel, "order_no", o.id,
				"client_ip", "127.0.0.1", "amount", amount(o).movePointRight(2).longValue(), "currency", "cny",
				"subject", subject, "body", subject, "time_expire", created + 1800,
				"credential", Req.map("object", "credential", channel, Req.map()), "description", "");
	}

	static void goodsPay(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		Goods g = cat().goods(r.get("gid"));
		int num = r.num("num", 1);
		if (g == null || num < 1 || r.get("channel").isEmpty()) {
			r.fail("100", "支付失败");
			return;
		}
		if (g.stock < num) {
			r.fail("105", "库存不足");
			return;
		}
		Order o = Store.s.orders.get(r.get("orderid"));
		if (o == null || o.owner != u || o.type != 2 || !"unpaid".equals(o.state)) {
			o = new Order();
			o.id = String.valueOf(600000 + Store.s.next("goodsorder"));
			o.type = 2;
			o.owner = u;
			Store.s.orders.put(o.id, o);
		}
		o.goods = g;
		o.num = num;
		o.channeltype = r.get("channeltype");
		r.ok(Req.map("orderid", o.id, "voucher", charge(o, r.get("channel"), g.name + " ×" + num)));
	}

	/** 这个场次有没有我还没付款的订单：有则 100 并带上两张座位的订单，没有则 200。 */
	static void pendingFilmOrder(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		for (Order o : Store.s.orders.values()) {
			if (o.type == 1 && o.owner == u && "unpaid".equals(o.state) && o.planId.equals(r.get("planid"))) {
				r.reply("100", "该场次有未支付的订单", Req.map("orderId", o.id, "orderinfo", o.beans));
				return;
			}
		}
		r.ok(null);
	}

	/** 登记两张座位的合并订单：order 是两个 Film_Order_bean 的 JSON 数组。 */
	static void filmOrder(Req r) throws Exception {
		Map<String, Object> none = Req.map("orderId", "");
		JsonArray arr;
		try {
			JsonElement e = JsonParser.parseString(r.get("order"));
			arr = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		} catch (RuntimeException e) {
			arr = new JsonArray();
		}
		Order o = new Order();
		o.type = 1;
		for (JsonElement e : arr) {
			JsonObject bean = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
			Movies.Booking b = Store.s.movies.bookings.get(text(bean, "orderId"));
			User u = Store.s.user(text(bean, "uid"));
			if (b == null || b.deleted || b.order != null || u == null || (o.owner != null && o.owner != u)
					|| (!o.planId.isEmpty() && !o.planId.equals(String.valueOf(b.plan.id)))) {
				r.reply("100", "锁定座位失败", none);
				return;
			}
			o.owner = u;
			o.planId = String.valueOf(b.plan.id);
			o.seats.add(b);
		}
		if (o.seats.size() != 2) {
			r.reply("100", "锁定座位失败", none);
			return;
		}
		o.id = String.valueOf(800000 + Store.s.next("filmorder"));
		o.beans = Req.GSON.fromJson(arr, List.class);
		for (Movies.Booking b : o.seats) {
			b.order = o.id;
		}
		Store.s.orders.put(o.id, o);
		r.ok(Req.map("orderId", o.id));
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** 取消没付款的电影订单，两个座位随之放开。 */
	static void cancelFilmOrder(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		Order o = Store.s.orders.get(r.get("orderId"));
		if (o == null || o.type != 1 || o.owner != u) {
			r.fail("100", "订单不存在");
			return;
		}
		if (!"unpaid".equals(o.state)) {
			r.fail("100", "paid".equals(o.state) ? "订单已支付，不能取消" : "订单已取消");
			return;
		}
		o.state = "cancelled";
		for (Movies.Booking b : o.seats) {
			Store.s.movies.release(b);
		}
		r.ok("订单已取消", null);
	}

	static void filmPay(Req r) throws Exception {
		User u = r.auth("uid");
		if (u == null) {
			return;
		}
		Order o = Store.s.orders.get(r.get("orderId"));
		if (o == null || o.type != 1 || o.owner != u || !"unpaid".equals(o.state) || r.get("channel").isEmpty()) {
			r.fail("100", "支付失败");
			return;
		}
		r.ok(charge(o, r.get("channel"), o.seats.get(0).plan.movie.name + " 电影票 ×2"));
	}

	/**
	 * 支付服务的通知：{"type":"charge.succeeded","data":{"object":{"id":"ch_…",…}}}。
	 * 订单记为已支付：商品减库存、每份生成一张商品券；电影两座出票、生成一张电影票礼物；都记一笔交易记录。
	 */
	static void paid(Req r) throws Exception {
		String charge = "";
		try {
			JsonObject ev = JsonParser.parseString(new String(r.body, "UTF-8")).getAsJsonObject();
			if ("charge.succeeded".equals(text(ev, "type"))) {
				charge = text(ev.getAsJsonObject("data").getAsJsonObject("object"), "id");
			}
		} catch (RuntimeException e) {
			charge = "";
		}
		Order o = null;
		for (Order x : Store.s.orders.values()) {
			if (!charge.isEmpty() && x.charges.contains(charge)) {
				o = x;
			}
		}
		if (o == null || !"unpaid".equals(o.state)) {
			r.fail("100", "没有待支付的订单");
			return;
		}
		if (o.type == 2 && o.goods.stock < o.num) {
			r.fail("105", "库存不足");
			return;
		}
		o.state = "paid";
		Record rec = new Record();
		rec.owner = o.owner;
		rec.times = Store.now();
		rec.zprice = amount(o).setScale(2).toPlainString();
		if (o.type == 2) {
			Goods g = o.goods;
			g.stock -= o.num;
			for (int i = 0; i < o.num; i++) {
				Ticket t = ticket(o);
				t.goodsid = String.valueOf(g.id);
				t.goodsimg = r.base() + "/images/goods/" + g.id + ".png";
				t.goodsname = g.name;
				t.goodsexp = g.exp.toString();
				t.ticketschange = Store.s.digits(12);
				t.channelmsg = "凭券码到" + g.brand.name + "任意门店兑换：" + g.batching;
				t.validUntil = g.exp.plusDays(1).atStartOfDay();
			}
			rec.name = g.name + " ×" + o.num;
		} else {
			Movies.Plan p = o.seats.get(0).plan;
			StringBuilder seats = new StringBuilder();
			for (Movies.Booking b : o.seats) {
				b.status = "2";
				seats.append(seats.length() == 0 ? "" : "、").append(b.seat.row).append("排").append(b.seat.col).append("座");
			}
			Ticket t = ticket(o);
			t.movieimg = p.movie.poster("http://api.komovie.cn");
			t.moviename = p.movie.name;
			t.hallname = p.cinema.name + "  " + p.hall;
			LocalDateTime at = LocalDateTime.parse(p.featureTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			t.featuretime = at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
			t.ordermsg = "取票码 " + Store.s.digits(8) + "，" + p.cinema.name + " " + p.hall + " " + seats;
			t.validUntil = at;
			rec.name = p.movie.name + " 电影票 ×" + o.seats.size();
		}
		Store.s.records.add(0, rec);
		r.ok("支付成功", null);
	}

	private static Ticket ticket(Order o) {
		Ticket t = new Ticket();
		t.id = Store.s.next("ticket");
		t.ordertype = o.type;
		t.orderid = o.id;
		t.buyer = o.owner;
		t.order = Store.s.next("order");
		Store.s.tickets.add(t);
		return t;
	}
}
