// Stand-in for the SDK's servers (ad params, event log, own ads, tracking, landing page): a small
// loopback HTTP server answering from ads.json beside this file; it prints each request it gets.
package adserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class AdServer {

	public static final int PORT = 18600;
	private static AdServer instance;

	private final JsonObject data;
	private final List<String> requests = new ArrayList<>();

	private AdServer() throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
				System.getProperty("adserver.data", "stubs/main/java/adserver/ads.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server once; later calls return the running one. */
	public static synchronized AdServer start() throws IOException {
		if (instance == null) {
			instance = new AdServer();
		}
		return instance;
	}

	/** Sets the answer of a section ("params" by type, "zt" by aid); returns the one it had. */
	public synchronized String put(String section, String key, String json) {
		JsonElement old = data.getAsJsonObject(section).get(key);
		data.getAsJsonObject(section).add(key, JsonParser.parseString(json));
		return String.valueOf(old);
	}

	/** Each request so far, as "METHOD path?query body". */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String line = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + body;
		System.out.println("[ad-server] " + line);
		JsonElement answer;
		synchronized (this) {
			requests.add(line);
			answer = answer(path, body);
		}
		if (path.equals("/h5")) {
			// The landing page: redirect to the click URL of the ClickReport JSON it is given.
			String json = URLDecoder.decode(query.substring(query.indexOf("data=") + 5), "UTF-8");
			exchange.getResponseHeaders().add("Location", JsonParser.parseString(json).getAsJsonObject().get("curl").getAsString());
			send(exchange, 302, "text/plain", new byte[0]);
		} else if (path.endsWith(".gif")) {
			send(exchange, 200, "image/gif", gif());
		} else if (path.equals("/landing")) {
			send(exchange, 200, "text/html", "<html><body>landing page</body></html>".getBytes(StandardCharsets.UTF_8));
		} else if (answer == null) {
			send(exchange, 404, "application/json", "{\"msg\":\"no answer\"}".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Params by the requested type, ZT by the requested aid (an unknown aid gets code 1), and an
	 * empty object for logs and tracking; null where nothing answers.
	 */
	private JsonElement answer(String path, String body) {
		if (path.equals("/params")) {
			return data.getAsJsonObject("params").get(JsonParser.parseString(body).getAsJsonObject().get("apt").getAsString());
		}
		if (path.equals("/zt")) {
			JsonElement ad = data.getAsJsonObject("zt").get(JsonParser.parseString(body).getAsJsonObject().get("aid").getAsString());
			return ad != null ? ad : JsonParser.parseString("{\"code\":1,\"msg\":\"unknown aid\"}");
		}
		return path.equals("/log") || path.startsWith("/track/") ? new JsonObject() : null;
	}

	/** A small solid orange GIF. */
	private static byte[] gif() throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, Color.ORANGE.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "gif", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
