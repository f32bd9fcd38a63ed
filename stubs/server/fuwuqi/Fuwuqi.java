package fuwuqi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.talbenia.DES3;

/**
 * Stand-in for the app's server (every api.*.example host and m.media-host.example, one path scheme
 * /index.php/...), run in-process on 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (TLS, key store stubs/server.jks).
 * stubs/hosts points the host names here (-Djdk.net.hosts.file). Replies are {code,text,data} JSON encoded
 * with the app's own DES3 on one line; /yishu/tuisong answers the push poll in plain text; /upload/... and
 * every other path outside /index.php serves a stored upload or a solid-colour placeholder PNG.
 * Handlers: Fang (houses), Xinfang (new houses, client reports, news), Yonghu (accounts, agencies, requests,
 * back office). Start with Fuwuqi.qidong(); Fuwuqi.chongzhi() puts the tables back to the seed.
 */
public class Fuwuqi {
	static final String BIAOZHI = "fuwuqi.yiqidong";

	/** 载入种子并在后台（守护）线程里开两个监听；可重复调用，整个JVM只开一次 */
	public static void qidong() {
		synchronized ("fuwuqi.suo".intern()) {
			if (System.getProperty(BIAOZHI) != null) return;
			try {
				String jks = System.getProperty("javax.net.ssl.trustStore", "stubs/server.jks");
				File mulu = new File(jks).getAbsoluteFile().getParentFile();
				Shuju.zhongziwenjian = new File(System.getProperty("fuwuqi.zhongzi", new File(mulu, "seed.json").getPath()));
				Shuju.zairu();
				final Exception[] cuowu = new Exception[1];
				final File jksw = new File(jks);
				// 在守护线程里启动，服务器自己的线程继承守护属性，不会拦住JVM退出
				Thread t = new Thread(new Runnable() {
					public void run() {
						try {
							kaishi(jksw);
						} catch (Exception e) {
							cuowu[0] = e;
						}
					}
				});
				t.setDaemon(true);
				t.start();
				t.join();
				if (cuowu[0] instanceof BindException) {
					System.out.println("fuwuqi: port in use, assuming another server is running: " + cuowu[0]);
				} else if (cuowu[0] != null) {
					throw cuowu[0];
				}
				System.setProperty(BIAOZHI, "1");
			} catch (Exception e) {
				throw new RuntimeException("fuwuqi: start failed", e);
			}
		}
	}

	/** 把表恢复成种子（通过正在运行的服务器，哪个类加载器开的都行） */
	public static void chongzhi() {
		qidong();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/fuwuqi/chongzhi").openConnection();
			c.getInputStream().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void kaishi(File jks) throws Exception {
		ExecutorService zhixing = Executors.newSingleThreadExecutor(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "fuwuqi");
				t.setDaemon(true);
				return t;
			}
		});
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", new Chuliqi());
		http.setExecutor(zhixing);
		if (jks.exists()) {
			KeyStore ks = KeyStore.getInstance("JKS");
			ks.load(new FileInputStream(jks), "changeit".toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", new Chuliqi());
			https.setExecutor(zhixing);
			https.start();
		} else {
			System.out.println("fuwuqi: no key store " + jks + ", https not served");
		}
		http.start();
	}

	/** 一个请求：路径（去掉 /index.php 和 .html）、参数（地址栏和表单合在一起）、原始正文 */
	static class Qingqiu {
		String fangfa, lujing, leixing;
		byte[] zhengwen;
		Map<String, String> canshu = new HashMap<String, String>();

		String s(String k) {
			String v = canshu.get(k);
			return v == null ? "" : v.trim();
		}

		boolean you(String k) {
			return s(k).length() > 0;
		}

		int i(String k, int moren) {
			try {
				return (int) Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return moren;
			}
		}

		int i(String k) {
			return i(k, 0);
		}

		double d(String k) {
			try {
				return Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		boolean post() {
			return "POST".equals(fangfa);
		}
	}

	static class Chuliqi implements HttpHandler {
		public void handle(HttpExchange he) {
			try {
				String lujing = he.getRequestURI().getRawPath();
				byte[] ti = duquan(he.getRequestBody());
				if (lujing.startsWith("/index.php")) {
					Qingqiu q = new Qingqiu();
					q.fangfa = he.getRequestMethod();
					q.zhengwen = ti;
					q.leixing = he.getRequestHeaders().getFirst("Content-Type");
					String l = lujing.substring("/index.php".length()).replaceAll("^/+|/+$", "").replaceAll("\\.html$", "");
					q.lujing = l;
					String cx = he.getRequestURI().getRawQuery();
					if (cx != null) biaodan(cx.getBytes(StandardCharsets.ISO_8859_1), q.canshu);
					if (q.leixing == null || !q.leixing.startsWith("multipart")) biaodan(ti, q.canshu);
					JSONObject jg;
					synchronized (Shuju.class) {
						jg = Fang.chuli(l, q);
						if (jg == null) jg = Xinfang.chuli(l, q);
						if (jg == null) jg = Yonghu.chuli(l, q);
					}
					if (jg == null) {
						fasong(he, 404, "text/plain", ("no such call: " + l).getBytes(StandardCharsets.UTF_8));
					} else {
						fasong(he, 200, "text/plain; charset=UTF-8", DES3.encode(jg.toString()).getBytes(StandardCharsets.US_ASCII));
					}
				} else if (lujing.startsWith("/yishu/tuisong")) {
					Map<String, String> m = new HashMap<String, String>();
					biaodan(ti, m);
					String da = "无";
					synchronized (Shuju.class) {
						for (JSONObject x : Shuju.shai("xiaoxi", "uid", m.get("yonghuid"))) {
							if (x.optInt("yidu") == 0) {
								x.put("yidu", 1);
								da = "有";
							}
						}
					}
					fasong(he, 200, "text/plain; charset=UTF-8", da.getBytes(StandardCharsets.UTF_8));
				} else if (lujing.equals("/fuwuqi/chongzhi")) {
					Shuju.zairu();
					fasong(he, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
				} else {
					File f = new File(shangchuanmulu(), lujing);
					fasong(he, 200, "image/png", f.isFile() ? Files.readAllBytes(f.toPath()) : tupian(lujing));
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					fasong(he, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				} catch (Exception e2) {
					he.close();
				}
			}
		}
	}

	static void fasong(HttpExchange he, int daima, String leixing, byte[] b) throws Exception {
		he.getResponseHeaders().set("Content-Type", leixing);
		he.sendResponseHeaders(daima, b.length);
		OutputStream o = he.getResponseBody();
		o.write(b);
		o.close();
	}

	static byte[] duquan(InputStream in) throws Exception {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) o.write(b, 0, n);
		return o.toByteArray();
	}

	/** 宽松地解析表单：%XX 还原成字节，其它字节原样；先按 UTF-8，不合法（或像是 GBK）时按 GBK */
	static void biaodan(byte[] b, Map<String, String> m) {
		int i = 0;
		while (i < b.length) {
			int j = i;
			while (j < b.length && b[j] != '&') j++;
			int k = i;
			while (k < j && b[k] != '=') k++;
			String jian = jiema(b, i, k);
			if (jian.length() > 0) m.put(jian, k < j ? jiema(b, k + 1, j) : "");
			i = j + 1;
		}
	}

	static String jiema(byte[] b, int s, int e) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int i = s; i < e; i++) {
			int c = b[i] & 0xff;
			if (c == '+') {
				o.write(' ');
			} else if (c == '%' && i + 2 < e && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0) {
				o.write(Character.digit(b[i + 1], 16) * 16 + Character.digit(b[i + 2], 16));
				i += 2;
			} else {
				o.write(c);
			}
		}
		byte[] r = o.toByteArray();
		String u = yange(StandardCharsets.UTF_8, r);
		boolean guai = false;
		for (int i = 0; u != null && i < u.length(); i++) {
			char c = u.charAt(i);
			if (c >= 0x100 && c < 0x2e80 && (c < 0x2000 || c >= 0x2070)) guai = true;
		}
		if (u != null && !guai) return u;
		// GBK 的字节有时恰好也是合法的 UTF-8（如“元”），解出来是少见的字母时改按 GBK
		String g = yange(Charset.forName("GBK"), r);
		return g != null ? g : u != null ? u : new String(r, StandardCharsets.UTF_8);
	}

	static String yange(Charset zifuji, byte[] r) {
		try {
			return zifuji.newDecoder().decode(ByteBuffer.wrap(r)).toString();
		} catch (CharacterCodingException x) {
			return null;
		}
	}

	static File shangchuanmulu() {
		return new File(System.getProperty("fuwuqi.shangchuan", "target/fuwuqi-shangchuan"));
	}

	/** multipart 上传（字段 Filedata）：存到 target/fuwuqi-shangchuan/upload/<lei>/<id>.<扩展名>，返回相对路径 */
	static String baocun(Qingqiu q, String lei) throws Exception {
		String bj = q.leixing == null ? "" : q.leixing.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1");
		String ti = new String(q.zhengwen, StandardCharsets.ISO_8859_1);
		int tou = ti.indexOf("\r\n\r\n");
		if (bj.length() == 0 || tou < 0) return null;
		String toubu = ti.substring(0, tou);
		int wei = ti.indexOf("\r\n--" + bj, tou + 4);
		if (wei < 0) wei = ti.length();
		String ming = toubu.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
		String kuozhan = ming.contains(".") && !ming.equals(toubu) ? ming.substring(ming.lastIndexOf('.')).toLowerCase() : ".jpg";
		String lujing = "/upload/" + lei + "/" + Shuju.xinid() + kuozhan;
		File f = new File(shangchuanmulu(), lujing);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), ti.substring(tou + 4, wei).getBytes(StandardCharsets.ISO_8859_1));
		return lujing;
	}

	static Map<Integer, byte[]> tupianhuancun = new HashMap<Integer, byte[]>();
	static final int[] YANSE = {0x8fb8de, 0xa8d5a2, 0xf2c28b, 0xd9a5c9, 0xb0b0b0, 0x9ed9d9};

	/** 占位图：一张纯色的 PNG，颜色由路径决定 */
	static synchronized byte[] tupian(String lujing) throws Exception {
		int yanse = YANSE[Math.abs(lujing.hashCode() % YANSE.length)];
		byte[] b = tupianhuancun.get(yanse);
		if (b == null) {
			BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 160; x++) {
				for (int y = 0; y < 120; y++) img.setRGB(x, y, yanse);
			}
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			ImageIO.write(img, "png", o);
			b = o.toByteArray();
			tupianhuancun.put(yanse, b);
		}
		return b;
	}
}
