/*
 * An HTTP server for Robolectric tests on localhost port 18080. reply() registers a status,
 * content type, body and delay for an exact path. handle() records every request in received, then
 * sends the matching reply, or an empty 404 for an unknown path. Requests are served on a cached
 * thread pool, so the reply map and the received list are concurrent collections. await() polls
 * from the test thread and pumps the main looper in between, so callbacks posted back to it can
 * run.
 */
package com.minetia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The shop's server for tests, on this machine at the port the settings name: answers each path
 * as set, and keeps what each request sent.
 */
public class LocalServer {

	public static class Received {
		public String method;
		public String path;
		public String contentType;
		public String acceptEncoding;
		public byte[] body;
	}

	private static class Reply {
		int status;
		String contentType;
		byte[] body;
		long delayMs;
	}

	private final HttpServer server;
	/**
	 * Keyed by the exact path without its query, such as "/customer/app/order/"; a later reply()
	 * for the same path replaces the earlier one.
	 */
	private final Map<String, Reply> replies = new ConcurrentHashMap<>();
	public final List<Received> received = new CopyOnWriteArrayList<>();

	public LocalServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public void reply(String path, int status, String contentType, String body) {
		// Text bodies are encoded as UTF-8 and sent with no delay.
		reply(path, status, contentType, body.getBytes(StandardCharsets.UTF_8), 0);
	}

	public void reply(String path, int status, String contentType, byte[] body, long delayMs) {
		Reply reply = new Reply();
		reply.status = status;
		reply.contentType = contentType;
		reply.body = body;
		reply.delayMs = delayMs;
		replies.put(path, reply);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Received request = new Received();
		request.method = exchange.getRequestMethod();
		// getPath drops any query string, so replies and lookups match on the path alone.
		request.path = exchange.getRequestURI().getPath();
		request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		request.acceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		request.body = exchange.getRequestBody().readAllBytes();
		received.add(request);
		Reply reply = replies.get(request.path);
		if (reply == null) {
			reply = new Reply();
			reply.status = 404;
			reply.body = new byte[0];
		}
		try {
			// A delay of zero returns at once; a long delay, such as the 6000 ms used in
			// BaseActivityTest, holds the reply past the client's timeout.
			Thread.sleep(reply.delayMs);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (reply.contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		}
		// A length of -1 tells HttpServer there is no body. A 9-byte body is sent with a fixed
		// length of 9, and writing an empty array afterwards is harmless.
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		exchange.getResponseBody().write(reply.body);
		exchange.close();
	}

	/** Lets the main looper run until the condition holds (replies arrive from worker threads). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Gives up with a failed assertion after 15 seconds, checking every 20 ms.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
