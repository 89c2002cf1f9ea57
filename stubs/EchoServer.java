// Stand-in for the web endpoint that RequestUrl posts to (it belongs to other programs):
// listens on 127.0.0.1 at the port given as its argument and answers each POST with the body it received.
// Run: java stubs/EchoServer.java <port>

import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class EchoServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
