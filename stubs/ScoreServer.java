/*
 * Stand-in for the game's online score server, which cannot be had here: a small HTTP server on
 * a loopback port. Start it with `java stubs/ScoreServer.java PORT` and give the game
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT: the game's URLs stay as they are and reach
 * this server through Java's HTTP proxy setting, in absolute form; it answers by path.
 *
 * /submit?id=&name=&version=&secu=&map=&lvl=&score= keeps the best score of each id on each map.
 * /webscores answers with every kept score, one tab-separated line each: position, URL-encoded
 * name, id, map, level, version, score; sorted by map, then best score first; the position is
 * the line's number in the whole answer. An empty line ends the answer.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	private final Map<String, Map<String, String>> mBest = new HashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		ScoreServer scores = new ScoreServer();
		server.createContext("/submit", exchange -> scores.submit(exchange));
		server.createContext("/webscores", exchange -> scores.list(exchange));
		server.start();
	}

	private synchronized void submit(HttpExchange exchange) throws IOException {
		Map<String, String> entry = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			int equal = pair.indexOf('=');
			if (equal > 0)
				entry.put(pair.substring(0, equal), URLDecoder.decode(pair.substring(equal + 1), StandardCharsets.UTF_8));
		}
		int status = 400;
		try {
			Integer.parseInt(entry.get("map"));
			Integer.parseInt(entry.get("lvl"));
			int score = Integer.parseInt(entry.get("score"));
			String key = entry.get("id") + "\t" + entry.get("map");
			Map<String, String> best = mBest.get(key);
			if (best == null || Integer.parseInt(best.get("score")) < score)
				mBest.put(key, entry);
			status = 200;
		} catch (RuntimeException e) {
			// a submission without a map, level or score is refused
		}
		answer(exchange, status, "");
	}

	private synchronized void list(HttpExchange exchange) throws IOException {
		List<Map<String, String>> rows = new ArrayList<>(mBest.values());
		rows.sort(Comparator.<Map<String, String>>comparingInt(row -> Integer.parseInt(row.get("map")))
				.thenComparing(Comparator.<Map<String, String>>comparingInt(row -> Integer.parseInt(row.get("score"))).reversed()));
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			Map<String, String> row = rows.get(i);
			text.append(i + 1).append('\t').append(URLEncoder.encode(String.valueOf(row.get("name")), StandardCharsets.UTF_8))
					.append('\t').append(row.get("id")).append('\t').append(row.get("map")).append('\t').append(row.get("lvl"))
					.append('\t').append(row.get("version")).append('\t').append(row.get("score")).append('\n');
		}
		answer(exchange, 200, text.append('\n').toString());
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
