/*
 * Stand-in for the scores portal, a game's server and sign-in service that is not part of this
 * project. It answers the launcher's two requests by their path, whatever the host:
 *   /Game/login.php    id=<login>&password=<md5 of the password, hex>  ->  "<number>\n<hash>"
 *   /Game/connect.php  id=<number>&hash=<hash>                         ->  "CONNECTE"
 * and "REFUSE" otherwise. Accounts are read from stubs/accounts.txt; the hash is worked out from
 * the account, so it is still accepted after a restart.
 * Start: java stubs/ScoreServer.java PORT, then run the launcher with
 * -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	static final Path ACCOUNTS = Path.of(System.getProperty("accounts", "stubs/accounts.txt"));

	static String md5(String text) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	static Map<String, String> form(String body) throws Exception {
		Map<String, String> values = new HashMap<>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) values.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		return values;
	}

	static String answer(String path, Map<String, String> request) throws Exception {
		List<String> lines = Files.readAllLines(ACCOUNTS).stream().filter(l -> !l.startsWith("#") && l.contains("\t")).toList();
		for (int i = 0; i < lines.size(); i++) {
			String[] account = lines.get(i).split("\t", 2);
			String number = Integer.toString(i + 1);
			String hash = md5(number + ":" + account[0] + ":" + md5(account[1]));
			if (path.endsWith("/login.php") && account[0].equals(request.get("id")) && md5(account[1]).equals(request.get("password")))
				return number + "\n" + hash + "\n";
			if (path.endsWith("/connect.php") && number.equals(request.get("id")) && hash.equals(request.get("hash")))
				return "CONNECTE\n";
		}
		return "REFUSE\n";
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/Game/", exchange -> {
			try {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				byte[] reply = answer(exchange.getRequestURI().getPath(), form(body)).getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, reply.length);
				try (OutputStream out = exchange.getResponseBody()) { out.write(reply); }
			} catch (Exception e) {
				exchange.sendResponseHeaders(500, -1);
			}
			exchange.close();
		});
		server.start();
		System.out.println("Score server stand-in on port " + args[0]);
	}
}
