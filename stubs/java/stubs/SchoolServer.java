// Stands in for the school's server and for the app store's version lookup, so the app and its
// tests can run on this machine. Every answer is a record file under stubs/data/.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers GET requests from the record chosen by one request parameter:
 * <pre>
 * /vehicle/route?studentprofileid=ID   stubs/data/vehicle/ID.json   unknown: {"data":[]}
 * /gallery/alumni?profileid=ID         stubs/data/gallery/ID.json   unknown: {"images":[]}
 * /partner/token?username=ID           stubs/data/partner/ID.json   unknown: 404
 * /quiz/details?quizid=ID              stubs/data/quiz/ID.json      unknown: 404
 * /store/version?id=ID                 stubs/data/store/ID.json     unknown: 404
 * /file?key=K                          stubs/data/files/K           unknown: 404
 * </pre>
 * In JSON records, "{{base}}" is replaced by this server's base URL.
 */
public class SchoolServer {
    private static final Path DATA = Paths.get("stubs", "data");

    private final HttpServer server;

    private SchoolServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static SchoolServer start(int port) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        SchoolServer stub = new SchoolServer(http);
        stub.record("/vehicle/route", "vehicle", "studentprofileid", "{\"data\":[]}");
        stub.record("/gallery/alumni", "gallery", "profileid", "{\"images\":[]}");
        stub.record("/partner/token", "partner", "username", null);
        stub.record("/quiz/details", "quiz", "quizid", null);
        stub.record("/store/version", "store", "id", null);
        http.createContext("/file", exchange -> {
            Path file = find(exchange, "/file", "files", "key", "");
            if (file == null) {
                send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = file.toString().endsWith(".png") ? "image/png" : "application/octet-stream";
                send(exchange, 200, type, Files.readAllBytes(file));
            }
        });
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void record(String path, String folder, String param, String unknownAnswer) {
        server.createContext(path, exchange -> {
            Path file = find(exchange, path, folder, param, ".json");
            if (file != null) {
                String body = new String(Files.readAllBytes(file), StandardCharsets.UTF_8)
                        .replace("{{base}}", baseUrl());
                send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } else if (unknownAnswer != null && exchange.getRequestURI().getPath().equals(path)) {
                send(exchange, 200, "application/json; charset=utf-8", unknownAnswer.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** The record file named by the parameter's value, or null for a missing or unknown one. */
    private static Path find(HttpExchange exchange, String path, String folder, String param, String suffix) {
        if (!exchange.getRequestURI().getPath().equals(path)) {
            return null;
        }
        String key = query(exchange).get(param);
        if (key == null || !key.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*")) {
            return null;
        }
        Path file = DATA.resolve(folder).resolve(key + suffix);
        return Files.isRegularFile(file) ? file : null;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        SchoolServer stub = start(port);
        System.out.println("School server stand-in at " + stub.baseUrl());
    }
}
