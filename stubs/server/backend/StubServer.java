package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend: a small in-memory HTTP server (JDK HttpServer, Gson) that
 * answers the paths the app calls, computing each reply from the request and from its Store.
 * The tests start it in-process on the address of the system property URLHead; run alone with
 * {@code java -cp ... backend.StubServer <port>}. A leading /Eyou (the context path some URLs
 * carry), doubled slashes and a ;jsessionid= suffix are ignored.
 */
public class StubServer {

	/** Answers one request: a String is sent as text, any other object as its JSON, a Reply as is. */
	public interface Route {
		Object handle(Req req) throws Exception;
	}

	private static StubServer running;

	public final Store store = new Store();
	/** Requests being answered now: the tests wait for none before a test ends. */
	public final AtomicInteger busy = new AtomicInteger();
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Gson gson = new Gson();
	private HttpServer http;

	public StubServer() {
		StartRoutes.register(this);
		CommonRoutes.register(this);
		UserRoutes.register(this);
		GoodsRoutes.register(this);
		PublishRoutes.register(this);
		BuyerOrderRoutes.register(this);
		SellerRoutes.register(this);
		MeRoutes.register(this);
		AuctionRoutes.register(this);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The route of a path, for a test that answers it another way a while (late, say) and then puts it back. */
	public Route route(String path) {
		return routes.get(path);
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
	}

	/** The server on the port of the URLHead property, started once per JVM. */
	public static synchronized StubServer get() {
		if (running == null) {
			StubServer server = new StubServer();
			try {
				server.start(URI.create(System.getProperty("URLHead", "http://127.0.0.1:18080")).getPort());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			running = server;
		}
		return running;
	}

	public static String path(String raw) {
		String path = raw.replaceAll("/{2,}", "/");
		int semicolon = path.indexOf(';');
		if (semicolon >= 0) {
			path = path.substring(0, semicolon);
		}
		if (path.startsWith("/Eyou/")) {
			path = path.substring(5);
		}
		return path;
	}

	private void serve(HttpExchange exchange) throws IOException {
		busy.incrementAndGet();
		try {
			answer(exchange);
		} finally {
			busy.decrementAndGet();
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			// The request line as sent: a path that starts with "//" is not an authority here.
			String target = exchange.getRequestURI().toString();
			store.requestLines.add(exchange.getRequestMethod() + " " + target);
			int query = target.indexOf('?');
			Req req = new Req(exchange.getRequestMethod(), path(query < 0 ? target : target.substring(0, query)),
					exchange.getRequestHeaders().getFirst("Content-Type"), query < 0 ? null : target.substring(query + 1),
					readAll(exchange.getRequestBody()));
			Route route = routes.get(req.path);
			if (route == null) {
				reply = Reply.status(404, "no such path: " + req.path);
			} else {
				Object result;
				synchronized (store) {
					result = route.handle(req);
				}
				if (result instanceof Reply) {
					reply = (Reply) result;
				} else if (result instanceof String) {
					reply = Reply.text((String) result);
				} else {
					reply = Reply.json(gson.toJson(result));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500, String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	public static void main(String[] args) throws IOException {
		new StubServer().start(Integer.parseInt(args[0]));
		System.out.println("stub backend on http://127.0.0.1:" + args[0]);
	}
}
