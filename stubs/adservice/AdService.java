/*
 * Stand-in for the outside ad service, which cannot be had here. It is not the real server: a small
 * program on the JDK's own HTTP server, bound to 127.0.0.1, that answers what the SDK posts (form
 * field d). init.php gets the init reply, whose command URLs point back here; the ad URL gets the
 * next line of ads.jsonl in turn; the click, logs and mess URLs are recorded; files/NAME is served
 * from this folder. Every command it receives is printed with its payload.
 *
 * Run alone: java stubs/adservice/AdService.java [port] [refresh seconds]   (port 0 = any free one)
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public final class AdService implements HttpHandler {
	private final File dir;
	private final int refreshSeconds;
	private final List<String> ads = new ArrayList<String>();
	private final List<String[]> received = new ArrayList<String[]>();
	private HttpServer server;
	private int nextAd;
	private int pinned = -1;

	public AdService(File dir, int refreshSeconds) throws IOException {
		this.dir = dir;
		this.refreshSeconds = refreshSeconds;
		for (String line : Files.readAllLines(new File(dir, "ads.jsonl").toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty()) {
				ads.add(line.trim());
			}
		}
	}

	public AdService start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The payloads received for one command (init.php, ad.php, click.php, logs.php, mess.php). */
	public synchronized List<String> received(String command) {
		List<String> payloads = new ArrayList<String>();
		for (String[] entry : received) {
			if (entry[0].equals(command)) {
				payloads.add(entry[1]);
			}
		}
		return payloads;
	}

	/** Every ad reply is line {@code index} of ads.jsonl from now on (-1: the lines in turn again). */
	public synchronized void pin(int index) {
		pinned = index;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		if (path.startsWith("files/")) {
			File file = new File(dir, path.substring("files/".length()));
			if (!file.isFile() || file.getName().endsWith(".java")) {
				reply(exchange, 404, new byte[0]);
			} else {
				reply(exchange, 200, Files.readAllBytes(file.toPath()));
			}
			return;
		}
		String payload = readPayload(exchange.getRequestBody());
		String answer;
		synchronized (this) {
			received.add(new String[] {path, payload});
			System.out.println("[ad service] " + path + " d=" + payload);
			if (path.equals("init.php")) {
				answer = initReply();
			} else if (path.equals("ad.php") && !ads.isEmpty()) {
				answer = ads.get(pinned >= 0 ? pinned : nextAd).replace("$BASE", baseUrl());
				nextAd = (nextAd + 1) % ads.size();
			} else {
				answer = "{\"err\":0}";
			}
		}
		reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
	}

	private String initReply() {
		String base = baseUrl();
		return "{\"mt\":1,\"it\":" + refreshSeconds + ",\"iu\":1,\"rurl\":\"" + base + "ad.php\",\"burl\":\""
				+ base + "click.php\",\"lurl\":\"" + base + "logs.php\",\"murl\":\"" + base
				+ "mess.php\",\"bl\":\"" + base + "files/logo.png\",\"err\":0,\"cp\":5}";
	}

	private static String readPayload(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		for (String field : body.toString("UTF-8").split("&")) {
			if (field.startsWith("d=")) {
				return URLDecoder.decode(field.substring(2), "UTF-8");
			}
		}
		return "";
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		int refresh = args.length > 1 ? Integer.parseInt(args[1]) : 5;
		AdService service = new AdService(new File("stubs/adservice"), refresh).start(port);
		System.out.println(service.baseUrl());
	}
}
