/*
 * Checks the form POST helper against a local HTTP server on a free port. The request body must be
 * the URL-encoded fields in map order, and the result must be the reply's last line. An empty map
 * gives an empty string, and a refused connection gives null.
 */
package com.gardalio.serv.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class RequestUrlTest {

	@Test
	public void postsFieldsAndReturnsLastLine() throws Exception {
		// A one-slot array lets the handler lambda hand the received body back to the test thread.
		final String[] body = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			// The \A delimiter makes next() return the whole request body at once.
			body[0] = new Scanner(in, "utf-8").useDelimiter("\\A").next();
			byte[] reply = "first\nsecond\nlast".getBytes("utf-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		try {
			Map<String, Object> map = new LinkedHashMap<>();
			map.put("a", 1);
			map.put("b", "2");
			map.put("c", "x&y z");
			map.put("d", null);
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			assertEquals("last", RequestUrl.getInstance().ajaxPostUrl(url, map));
			// The space becomes +, & becomes %26, and the null value is sent as an empty one.
			assertEquals("a=1&b=2&c=x%26y+z&d=", body[0]);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void emptyMapAndUnreachableUrl() throws Exception {
		assertEquals("", RequestUrl.getInstance().ajaxPostUrl("http://127.0.0.1:1/", Collections.<String, Object>emptyMap()));
		// Binding port 0 and then closing the socket yields a port that was just free, so the post
		// to it should be refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		Map<String, Object> map = Collections.<String, Object>singletonMap("a", 1);
		assertNull(RequestUrl.getInstance().ajaxPostUrl("http://127.0.0.1:" + port + "/", map));
	}
}
