/*
 * A plain stand-in for the game's server, a host this project does not rebuild. It answers each
 * POSTed ".XRequest" with the request's own fields under "@class" ".XResponse", so a caller sees
 * what was sent. As a billing stand-in it answers every store purchase unpaid.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameServerStub {

	private static final Gson GSON = new Gson();
	private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() {}.getType();
	private static final List<String> STORE_PURCHASES = Arrays.asList(".GooglePlayBuyGoodsRequest", ".IOSBuyGoodsRequest", ".WindowsBuyGoodsRequest");

	/**
	 * Serves on 127.0.0.1 at the port, or at any free port for 0.
	 */
	static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", GameServerStub::answer);
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange) throws IOException
	{
		Map<String, Object> answer = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), MAP_TYPE);
		String requestClass = (String) answer.get("@class");
		answer.put("@class", requestClass.replaceAll("Request$", "Response"));
		if (STORE_PURCHASES.contains(requestClass)) {
			answer.put("error", "unpaid");
		}
		byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException
	{
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Game server stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
