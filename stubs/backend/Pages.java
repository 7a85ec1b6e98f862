// Part of the replacement backend for the app's server and movie-ticket service: pages, uploaded files and images it serves.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import backend.Backend.Route;

/**
 * 静态内容：上传的图片（/Uploads/…）、服务器自己的图片（/images/{类别}/{名字}.png：卡片模板、海报、商品、
 * 品牌、横幅、默认头像，按名字生成的 PNG）、地图服务的静态地图、用户协议页、应用落地页（分享与邀请链接指向的主机根路径）。
 */
final class Pages {

	private Pages() {
	}

	static void register(Map<String, Route> routes) {
		routes.put("Uploads/*", Pages::uploaded);
		routes.put("images/*", Pages::image);
		routes.put("user/agreement", Pages::agreement);
		routes.put("v3/staticmap", Pages::staticMap);
		routes.put("", Pages::landing);
	}

	static String avatar(String base) {
		return base + "/images/avatar/default.png";
	}

	/** 存一个上传的文件，返回它的路径 /Uploads/{dir}/{n}.jpg|png。 */
	static String upload(String dir, byte[] data) {
		boolean png = data.length > 4 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
		String path = "/Uploads/" + dir + "/" + Store.s.next("upload") + (png ? ".png" : ".jpg");
		Store.s.uploads.put(path, data);
		return path;
	}

	static void uploaded(Req r) throws Exception {
		String path = r.ex.getRequestURI().getPath();
		byte[] data = Store.s.uploads.get(path);
		if (data == null) {
			r.send(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		r.send(200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
	}

	static void image(Req r) throws Exception {
		String path = r.ex.getRequestURI().getPath();
		String[] parts = path.split("/");
		if (parts.length != 4 || !parts[3].endsWith(".png")) {
			r.send(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String kind = parts[2];
		int w = 400;
		int h = 400;
		if ("poster".equals(kind)) {
			w = 300;
			h = 420;
		} else if ("banner".equals(kind)) {
			w = 720;
			h = 300;
		} else if ("goods".equals(kind)) {
			h = 300;
		} else if ("avatar".equals(kind)) {
			w = 160;
			h = 160;
		} else if ("cards".equals(kind)) {
			w = 600;
			h = 600;
		}
		r.send(200, "image/png", png(w, h, path.hashCode()));
	}

	/** 地图服务的静态地图（聊天里位置消息的预览）：/v3/staticmap?location=经度,纬度&size=宽*高，按位置着色。 */
	static void staticMap(Req r) throws Exception {
		String[] size = r.get("size").split("\\*");
		r.send(200, "image/png", png(Integer.parseInt(size[0]), Integer.parseInt(size[1]), r.get("location").hashCode()));
	}

	/** 一张 w×h 的渐变 PNG，颜色由 seed 定。 */
	static byte[] png(int w, int h, int seed) throws IOException {
		int red = 120 + (seed & 0x7f);
		int green = 80 + ((seed >> 8) & 0x7f);
		int blue = 100 + ((seed >> 16) & 0x7f);
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		byte[] line = new byte[1 + w * 3];
		for (int y = 0; y < h; y++) {
			int k = 100 + 60 * y / h;
			for (int x = 0; x < w; x++) {
				line[1 + x * 3] = (byte) Math.min(255, red * k / 100);
				line[2 + x * 3] = (byte) Math.min(255, green * k / 100);
				line[3 + x * 3] = (byte) Math.min(255, blue * k / 100);
			}
			z.write(line);
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
				+ "</title></head><body style=\"font-family:sans-serif;padding:12px;line-height:1.6\"><h2>" + esc(title)
				+ "</h2>" + body + "</body></html>";
	}

	static void landing(Req r) throws Exception {
		r.html(page("此处有表白！", "<p>表白卡：写一张卡片，把心意送给那个TA。</p>"
				+ "<p>送给好友、送到手机号、扔进大海做漂流瓶，还能附上一场电影或一份下午茶。</p>"
				+ "<p>收到暗语的朋友，下载表白卡登录后输入暗语即可领取。</p>"));
	}

	static void agreement(Req r) throws Exception {
		r.html(page("表白卡用户协议", "<p>欢迎使用表白卡。使用本应用即表示您同意以下条款。</p>"
				+ "<h3>一、账号</h3><p>您可以用手机号（短信验证码）、微博或微信登录。请妥善保管您的设备与账号，"
				+ "同一账号只在最近一次登录的设备上有效。</p>"
				+ "<h3>二、表白卡内容</h3><p>您对自己制作、发送的表白卡内容负责，不得发布违法、骚扰、侵犯他人权益的内容。"
				+ "匿名发送的卡片不向收件人显示您的身份，但不免除您的责任。漂流瓶中的不当内容可被举报。</p>"
				+ "<h3>三、礼物与支付</h3><p>电影票与商品券在支付成功后生成，随表白卡送出；券码与取票码请在有效期内使用，"
				+ "过期作废。未支付的订单可以取消，已支付的电影票不能退换。</p>"
				+ "<h3>四、隐私</h3><p>我们只为匹配通讯录好友使用您提交的手机号码，不向第三方提供您的个人信息。</p>"
				+ "<h3>五、其他</h3><p>本协议的修改将在应用内公布。如有疑问，请通过“意见反馈”联系我们。</p>"));
	}
}
