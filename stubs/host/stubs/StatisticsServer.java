package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the statistics server (a server of the maker's, not rebuilt here): plain HTTP on
 * this machine at the address of the setting "stats.base.url" (the app's VMNetWorkConfig reads the
 * same setting). It logs every event posted to it and answers CommonResult JSON with code 200.
 */
public class StatisticsServer {
    private final HttpServer server;
    /** Each event as "path body". */
    public final List<String> events = new CopyOnWriteArrayList<>();

    public StatisticsServer() throws IOException {
        URI base = URI.create(System.getProperty("stats.base.url", "http://127.0.0.1:18089/"));
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/event/eventStatistics/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String event = exchange.getRequestURI().getPath() + " " + body;
            events.add(event);
            System.out.println("statistics: " + event);
            byte[] answer = "{\"code\":200,\"msg\":\"success\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
    }

    public StatisticsServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }
}
