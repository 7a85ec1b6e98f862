// Part of the replacement backend for the app's server and movie-ticket service: the movie-ticket API (cities, films, dates, cinemas, plans, seats, orders).
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import backend.Backend.Route;

/**
 * 电影票接口 /movie/service?action=…（GET 或 POST 表单都行，多余的 app_key、版本、签名等参数不管）。
 * 目录是内存里的一小份：几个城市、每城两家影院、三部影片、明天起三天每天三场；
 * 每场一张 8 排 10 座（第 5、6 座之间是过道）的座位图，下单锁座、删单放座。
 */
final class Movies {

	/** 应用与电影票服务共有的密钥（应用里 MovieApi.createDefault 配的那个）。 */
	private static final String SECRET = "YOUR_APP_SECRET";

	private Movies() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("movie/service", Movies::service);
	}

	static final class City {
		int id;
		String name;
		String pinyin;
		int hot;
		String lat;
		String lng;
	}

	static final class Cinema {
		int id;
		String name;
		String address;
		City city;
		int districtId;
		String district;
		String lat;
		String lng;
	}

	static final class Movie {
		String id;
		String name;
		String type;
		String country;
		String director;
		String actor;
		int length;
		String score;
		String publishTime;
		boolean has3D;
		String intro;

		String poster(String base) {
			return base + "/images/poster/" + id + ".png";
		}
	}

	static final class Plan {
		int id;
		Movie movie;
		Cinema cinema;
		String date;
		String featureTime;
		String hall;
		String screenType;
		String price;
		/** 座位号 -> 锁住它的订单。 */
		final Map<String, Booking> taken = new HashMap<String, Booking>();

		String seatNo(Seat s) {
			return id + "-" + s.row + "-" + s.col;
		}
	}

	static final class Seat {
		int graphRow;
		int graphCol;
		int row;
		int col;
	}

	/** 一个座位的订单（order_Add）。 */
	static final class Booking {
		String id;
		Plan plan;
		Seat seat;
		String mobile;
		/** "1" 已锁座，"2" 已出票。 */
		String status = "1";
		boolean deleted;
		/** 合并订单号（/movie/movorder 登记后）。 */
		String order;
	}

	static final class Catalogue {
		final List<City> cities = new ArrayList<City>();
		final List<Cinema> cinemas = new ArrayList<Cinema>();
		final List<Movie> movies = new ArrayList<Movie>();
		final Map<Integer, Plan> plans = new LinkedHashMap<Integer, Plan>();
		final List<Seat> layout = new ArrayList<Seat>();
		final Map<String, Booking> bookings = new HashMap<String, Booking>();

		Catalogue() {
			city(36, "北京", "beijing", 1, "39.904200", "116.407400", "朝阳区", "海淀区");
			city(58, "上海", "shanghai", 1, "31.230400", "121.473700", "黄浦区", "徐汇区");
			city(62, "广州", "guangzhou", 1, "23.129100", "113.264400", "天河区", "越秀区");
			city(66, "深圳", "shenzhen", 1, "22.543100", "114.057900", "南山区", "福田区");
			city(71, "成都", "chengdu", 0, "30.572800", "104.066800", "锦江区", "武侯区");
			city(80, "杭州", "hangzhou", 0, "30.274100", "120.155100", "西湖区", "上城区");
			movie("1001", "心动时刻", "爱情/剧情", "中国", "林晓", "陈一鸣,苏小雨", 112, "8.6", false,
					"两个在城市里擦肩而过的年轻人，因为一张写错地址的卡片重新相遇。");
			movie("1002", "星际旅程", "科幻/冒险", "美国", "J. Carter", "M. Stone,A. Reed", 136, "8.2", true,
					"一支探险队穿越虫洞，寻找人类的新家园。");
			movie("1003", "欢喜冤家", "喜剧/爱情", "中国", "王乐", "赵大宝,李甜甜", 98, "7.9", false,
					"一对从小斗嘴的邻居，在一场婚礼上发现彼此才是对方的那个人。");
			for (int row = 1; row <= 8; row++) {
				for (int col = 1; col <= 10; col++) {
					Seat s = new Seat();
					s.row = row;
					s.col = col;
					s.graphRow = row;
					s.graphCol = col <= 5 ? col : col + 1;
					layout.add(s);
				}
			}
			String[] times = { "10:30:00", "14:00:00", "19:30:00" };
			int id = 50000;
			for (Cinema c : cinemas) {
				for (Movie m : movies) {
					for (int day = 1; day <= 3; day++) {
						for (int t = 0; t < times.length; t++) {
							Plan p = new Plan();
							p.id = ++id;
							p.movie = m;
							p.cinema = c;
							p.date = LocalDate.now().plusDays(day).toString();
							p.featureTime = p.date + " " + times[t];
							p.hall = (t + 1) + "号厅";
							p.screenType = m.has3D && t == 2 ? "3D" : "2D";
							p.price = m.has3D && t == 2 ? "45.00" : "35.00";
							plans.put(p.id, p);
						}
					}
				}
			}
		}

		private void city(int id, String name, String pinyin, int hot, String lat, String lng, String... districts) {
			City c = new City();
			c.id = id;
			c.name = name;
			c.pinyin = pinyin;
			c.hot = hot;
			c.lat = lat;
			c.lng = lng;
			cities.add(c);
			String[] brands = { "星光影城", "银幕国际影城" };
			for (int i = 0; i < districts.length; i++) {
				Cinema k = new Cinema();
				k.id = id * 100 + i + 1;
				k.name = brands[i % brands.length] + "（" + districts[i] + "店）";
				k.address = name + "市" + districts[i] + "光影大街" + (i + 1) * 18 + "号";
				k.city = c;
				k.districtId = i + 1;
				k.district = districts[i];
				k.lat = String.format("%.6f", Double.parseDouble(lat) + 0.02 * (i + 1));
				k.lng = String.format("%.6f", Double.parseDouble(lng) - 0.02 * (i + 1));
				cinemas.add(k);
			}
		}

		private void movie(String id, String name, String type, String country, String director, String actor,
				int length, String score, boolean has3D, String intro) {
			Movie m = new Movie();
			m.id = id;
			m.name = name;
			m.type = type;
			m.country = country;
			m.director = director;
			m.actor = actor;
			m.length = length;
			m.score = score;
			m.publishTime = LocalDate.now().minusDays(7 * movies.size() + 3).toString();
			m.has3D = has3D;
			m.intro = intro;
			movies.add(m);
		}

		/** 放开一个座位的订单。 */
		void release(Booking b) {
			b.deleted = true;
			b.plan.taken.remove(b.plan.seatNo(b.seat));
		}
	}

	private static Catalogue cat() {
		return Store.s.movies;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static void service(Req r) throws Exception {
		String action = r.get("action");
		Map<String, Object> out;
		if ("city_query".equals(action)) {
			out = cities();
		} else if ("movie_Query".equals(action)) {
			out = r.get("movie_id").isEmpty() ? movies(r) : movie(r);
		} else if ("plan_date".equals(action)) {
			out = dates(r);
		} else if ("cinema_Query".equals(action)) {
			out = cinemas(r);
		} else if ("plan_Query".equals(action)) {
			out = plans(r);
		} else if ("seat_Query".equals(action)) {
			out = seats(r);
		} else if ("order_Add".equals(action)) {
			out = addOrder(r);
		} else if ("order_Delete".equals(action)) {
			out = deleteOrder(r);
		} else {
			out = Req.map("status", "1", "error", "unknown action");
		}
		Map<String, Object> m = Req.map("action", action);
		m.putAll(out);
		r.json(m);
	}

	private static Map<String, Object> cities() {
		List<Object> list = new ArrayList<Object>();
		for (City c : cat().cities) {
			int n = 0;
			for (Cinema k : cat().cinemas) {
				n += k.city == c ? 1 : 0;
			}
			list.add(Req.map("cityId", c.id, "cityName", c.name, "cityPinYin", c.pinyin, "cityHot", c.hot,
					"latitude", c.lat, "longitude", c.lng, "allCinemaCnt", n));
		}
		return Req.map("status", 0, "cities", list);
	}

	private static Map<String, Object> movieView(Movie m, String base) {
		int plans = 0;
		String min = null;
		for (Plan p : cat().plans.values()) {
			if (p.movie == m) {
				plans++;
				min = min == null || p.price.compareTo(min) < 0 ? p.price : min;
			}
		}
		return Req.map("movieId", m.id, "movieName", m.name, "movieType", m.type, "country", m.country,
				"director", m.director, "actor", m.actor, "movieLength", m.length, "score", m.score,
				"pathVerticalS", m.poster(base), "pathHorizonB", m.poster(base), "pathSquare", m.poster(base),
				"publishTime", m.publishTime, "has2D", true, "has3D", m.has3D, "hasImax", false, "hot", 1,
				"hot_planCount", plans, "hot_priority", cat().movies.indexOf(m) + 1, "minPrice", min,
				"minVipPrice", min);
	}

	/** 影片列表：city_id 给该城有场次的影片，cinema_id 给该影院有场次的影片。 */
	private static Map<String, Object> movies(Req r) {
		int city = num(r.get("city_id"));
		int cinema = num(r.get("cinema_id"));
		List<Object> list = new ArrayList<Object>();
		for (Movie m : cat().movies) {
			for (Plan p : cat().plans.values()) {
				if (p.movie == m && (p.cinema.city.id == city || p.cinema.id == cinema)) {
					list.add(movieView(m, r.base()));
					break;
				}
			}
		}
		return Req.map("status", 0, "total", list.size(), "movies", list);
	}

	private static Map<String, Object> movie(Req r) {
		for (Movie m : cat().movies) {
			if (m.id.equals(r.get("movie_id"))) {
				Map<String, Object> v = movieView(m, r.base());
				v.put("intro", m.intro);
				return Req.map("status", 0, "movie", v);
			}
		}
		return Req.map("status", 1, "error", "影片不存在");
	}

	private static boolean inRange(Plan p, Req r) {
		String begin = r.get("begin_date");
		String end = r.get("end_date");
		return (begin.isEmpty() || p.date.compareTo(begin) >= 0) && (end.isEmpty() || p.date.compareTo(end) < 0);
	}

	/** 影片在某城有场次的日期（参数名是 city_Id、movie_Id）。 */
	private static Map<String, Object> dates(Req r) {
		TreeSet<String> dates = new TreeSet<String>();
		for (Plan p : cat().plans.values()) {
			if (p.movie.id.equals(r.get("movie_Id")) && p.cinema.city.id == num(r.get("city_Id"))) {
				dates.add(p.date);
			}
		}
		return Req.map("status", "0", "dates", new ArrayList<String>(dates));
	}

	private static Map<String, Object> cinemaView(Cinema k, int planCount) {
		return Req.map("cinemaId", k.id, "cinemaName", k.name, "cinemaAddress", k.address, "cityId", k.city.id,
				"cityName", k.city.name, "districtId", k.districtId, "districtName", k.district, "hot", 1,
				"latitude", k.lat, "longitude", k.lng, "machineType", 0, "platform", 10001, "ticketType", 1,
				"validPlanCount", planCount);
	}

	/** 某城在日期范围内放映该片的影院。 */
	private static Map<String, Object> cinemas(Req r) {
		List<Object> list = new ArrayList<Object>();
		for (Cinema k : cat().cinemas) {
			int n = 0;
			for (Plan p : cat().plans.values()) {
				if (p.cinema == k && k.city.id == num(r.get("city_id")) && p.movie.id.equals(r.get("movie_id"))
						&& inRange(p, r)) {
					n++;
				}
			}
			if (n > 0) {
				list.add(cinemaView(k, n));
			}
		}
		return Req.map("status", 0, "cinemas", list);
	}

	private static Map<String, Object> planView(Plan p, String base) {
		return Req.map("planId", p.id, "movieId", p.movie.id, "cinemaId", p.cinema.id, "hallName", p.hall,
				"screenType", p.screenType, "language", "国语", "featureTime", p.featureTime, "price", p.price,
				"cinema", cinemaView(p.cinema, 0), "movie", movieView(p.movie, base));
	}

	private static Map<String, Object> plans(Req r) {
		List<Object> list = new ArrayList<Object>();
		for (Plan p : cat().plans.values()) {
			if (p.movie.id.equals(r.get("movie_id")) && String.valueOf(p.cinema.id).equals(r.get("cinema_id"))
					&& inRange(p, r)) {
				list.add(planView(p, r.base()));
			}
		}
		return Req.map("status", 0, "plans", list);
	}

	/** 座位图：seatState 0 可选，1 已被订。 */
	private static Map<String, Object> seats(Req r) {
		Plan p = cat().plans.get(num(r.get("plan_id")));
		if (p == null) {
			return Req.map("status", 1, "error", "场次不存在");
		}
		List<Object> list = new ArrayList<Object>();
		for (Seat s : cat().layout) {
			list.add(Req.map("graphRow", s.graphRow, "graphCol", s.graphCol, "seatRow", String.valueOf(s.row),
					"seatCol", String.valueOf(s.col), "seatNo", p.seatNo(s),
					"seatState", p.taken.containsKey(p.seatNo(s)) ? 1 : 0));
		}
		return Req.map("status", 0, "seats", list);
	}

	/** 下单时的 mobile：客户端以共有密钥做 DES 密钥加密、再 Base64；解不开时为 null。 */
	private static String mobile(String sent) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(SECRET.getBytes("UTF-8"))));
			return new String(cipher.doFinal(Base64.getDecoder().decode(sent)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** 下单锁一个座位；mobile 解开后保存号码本身。 */
	private static Map<String, Object> addOrder(Req r) {
		Plan p = cat().plans.get(num(r.get("plan_id")));
		Seat seat = null;
		for (Seat s : cat().layout) {
			if (p != null && p.seatNo(s).equals(r.get("seat_no"))) {
				seat = s;
			}
		}
		if (seat == null) {
			return Req.map("status", "1", "error", "座位不存在");
		}
		if (p.taken.containsKey(r.get("seat_no"))) {
			return Req.map("status", "1", "error", "座位已被占用");
		}
		String mobile = mobile(r.get("mobile"));
		if (mobile == null) {
			return Req.map("status", "1", "error", "手机号无效");
		}
		Booking b = new Booking();
		b.id = String.valueOf(7000000 + Store.s.next("booking"));
		b.plan = p;
		b.seat = seat;
		b.mobile = mobile;
		cat().bookings.put(b.id, b);
		p.taken.put(p.seatNo(seat), b);
		String seatInfo = p.hall + "_" + seat.row + "_" + seat.col;
		Map<String, Object> plan = planView(p, r.base());
		plan.put("seatNo", p.seatNo(seat));
		plan.put("seatInfo", seatInfo);
		return Req.map("status", "0", "error", "", "order", Req.map("orderId", b.id, "mobile", b.mobile,
				"money", p.price, "orderStatus", b.status, "seatNo", p.seatNo(seat), "seatInfo", seatInfo, "plan", plan));
	}

	private static Map<String, Object> deleteOrder(Req r) {
		Booking b = cat().bookings.get(r.get("order_id"));
		if (b == null || b.deleted || "2".equals(b.status)) {
			return Req.map("status", "1", "error", "订单不存在或已出票");
		}
		cat().release(b);
		return Req.map("status", "0", "error", "");
	}
}
