// Part of the replacement backend for the app's server and movie-ticket service: entry points (start, reset, log, unreachable).
package backend;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.DynamicMBean;
import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * 替代服务器：127.0.0.1:80 (http) 与 127.0.0.1:443 (https, 密钥 stubs/server.jks)，内存中保存全部状态。
 * 每个 JVM 只启动一次；状态登记在平台 MBeanServer 上，所以 Robolectric 的不同沙箱类加载器看到的是同一个服务器。
 */
public final class Backend {

	private static final String NAME = "backend:type=Server";
	private static final String KEYSTORE = "stubs/server.jks";
	private static final char[] PASSWORD = "changeit".toCharArray();

	private Backend() {
	}

	/** 启动服务器（已启动则什么也不做）。 */
	public static synchronized void start() {
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		try {
			try {
				mbs.registerMBean(new Control(), new ObjectName(NAME));
			} catch (InstanceAlreadyExistsException e) {
				return;
			}
			final Exception[] failure = new Exception[1];
			// 在守护线程里启动，服务器的分发线程随之成为守护线程，不会拖住 JVM 退出
			Thread starter = new Thread(new Runnable() {
				public void run() {
					try {
						listen();
					} catch (Exception e) {
						failure[0] = e;
					}
				}
			}, "backend-start");
			starter.setDaemon(true);
			starter.start();
			starter.join();
			if (failure[0] != null) {
				mbs.unregisterMBean(new ObjectName(NAME));
				throw failure[0];
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("backend failed to start", e);
		}
	}

	/** 清空全部状态（用户、卡片、订单、日志…），商品与影片目录回到初始值。 */
	public static void reset() {
		call("reset");
	}

	/** 网络断开（true）或恢复（false）：断开时每个连接不回答就关掉，客户端的请求以失败告终。 */
	public static void unreachable(boolean down) {
		call(down ? "down" : "up");
	}

	/** 服务器日志全文：它“发出”的短信、微博私信等。 */
	public static String log() {
		return (String) call("log");
	}

	private static Object call(String op) {
		start();
		try {
			return ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(NAME), op, null, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void listen() throws Exception {
		Map<String, Route> routes = new HashMap<String, Route>();
		Accounts.register(routes);
		Cards.register(routes);
		Friends.register(routes);
		Shop.register(routes);
		Movies.register(routes);
		Pages.register(routes);
		HttpHandler handler = new Dispatcher(routes);
		Executor pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});

		KeyStore ks = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(KEYSTORE);
		try {
			ks.load(in, PASSWORD);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		// 监听地址可由 -Dbackend.address 指定（另一个回环地址），以便几个测试进程同时运行
		String address = System.getProperty("backend.address", "127.0.0.1");
		HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
		http.createContext("/", handler);
		http.setExecutor(pool);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.setExecutor(pool);
		http.start();
		https.start();
		Store.log("backend listening on " + address + ":80 and " + address + ":443");
	}

	/** 一个请求的处理。 */
	interface Route {
		void handle(Req r) throws Exception;
	}

	/** 按路由表分发；处理在全局锁下进行，状态因此无需各自加锁。 */
	private static final class Dispatcher implements HttpHandler {
		private final Map<String, Route> routes;

		Dispatcher(Map<String, Route> routes) {
			this.routes = routes;
		}

		public void handle(HttpExchange ex) {
			try {
				if (down) {
					return;
				}
				Req r = new Req(ex);
				Route route = routes.get(r.route);
				if (route == null && r.route.indexOf('/') > 0) {
					// 静态前缀：/Uploads/…、/images/…
					route = routes.get(r.route.substring(0, r.route.indexOf('/')) + "/*");
				}
				if (route == null) {
					r.send(404, "application/json; charset=utf-8",
							Req.GSON.toJson(Req.map("status", "404", "info", "no such request: " + r.route)).getBytes("UTF-8"));
					return;
				}
				synchronized (Store.class) {
					route.handle(r);
				}
			} catch (Throwable t) {
				t.printStackTrace();
				try {
					ex.sendResponseHeaders(500, -1);
				} catch (Exception ignored) {
				}
			} finally {
				ex.close();
			}
		}
	}

	/** 网络是否断开（见 unreachable）。 */
	private static volatile boolean down;

	/** 跨类加载器的控制入口：reset、down、up、log。 */
	private static final class Control implements DynamicMBean {
		public Object invoke(String op, Object[] params, String[] signature) {
			synchronized (Store.class) {
				if ("reset".equals(op)) {
					Store.reset();
					return null;
				}
				if ("down".equals(op) || "up".equals(op)) {
					down = "down".equals(op);
					return null;
				}
				return Store.logText();
			}
		}

		public MBeanInfo getMBeanInfo() {
			return new MBeanInfo(Control.class.getName(), "replacement backend", null, null, null, null);
		}

		public Object getAttribute(String attribute) {
			return null;
		}

		public void setAttribute(Attribute attribute) {
		}

		public AttributeList getAttributes(String[] attributes) {
			return new AttributeList();
		}

		public AttributeList setAttributes(AttributeList attributes) {
			return new AttributeList();
		}
	}
}
