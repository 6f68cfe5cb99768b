/*
 * Stand-in for the app's pay order server, which no machine here has. JDK only.
 * GET /pub_v2/app/app_pay.php?plat=android answers a new signed order as the JSON that
 * WeiXinPayActivity reads; any other plat answers {"retcode":-1,"retmsg":"..."}.
 * Start: java stubs/wxpay/PayServer.java PORT, then point the app at it with the system property
 * wxpay.url. Settings (system properties): wxpay.partnerid and wxpay.key, the API key that signs.
 */
package wxpay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;

public class PayServer {
	public static final String PATH = "/pub_v2/app/app_pay.php";
	private static final String APP_ID = "YOUR_WX_APP_ID";

	private static final SecureRandom RANDOM = new SecureRandom();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, PayServer::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + PATH + "?plat=android");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String body = query != null && ("&" + query + "&").contains("&plat=android&")
				? toJson(newOrder())
				: "{\"retcode\":-1,\"retmsg\":\"plat=android is required\"}";
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> newOrder() {
		Map<String, String> order = new TreeMap<>();
		order.put("appid", APP_ID);
		order.put("partnerid", System.getProperty("wxpay.partnerid", "1900000109"));
		order.put("prepayid", "wx" + System.currentTimeMillis() + randomHex(8));
		order.put("noncestr", randomHex(16));
		order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		order.put("package", "Sign=WXPay");
		order.put("sign", sign(order, System.getProperty("wxpay.key", "stand-in-api-key")));
		return order;
	}

	/** Upper-case hex MD5 of the fields sorted by name as name=value joined by &, then &key=. */
	private static String sign(Map<String, String> fields, String key) {
		StringBuilder text = new StringBuilder();
		new TreeMap<>(fields).forEach((name, value) -> text.append(name).append('=').append(value).append('&'));
		text.append("key=").append(key);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().withUpperCase().formatHex(digest);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String randomHex(int bytes) {
		byte[] random = new byte[bytes];
		RANDOM.nextBytes(random);
		return HexFormat.of().formatHex(random);
	}

	private static String toJson(Map<String, String> fields) {
		StringBuilder json = new StringBuilder("{");
		fields.forEach((name, value) -> json.append(json.length() > 1 ? "," : "")
				.append('"').append(name).append("\":\"").append(value).append('"'));
		return json.append('}').toString();
	}
}
