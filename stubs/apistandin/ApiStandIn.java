// Stand-in for the app's API server (Api_Manage.php, Api_Sponser.php, the privacy page and the sponsor logos),
// serving the files in stubs/api/ on 127.0.0.1. "${base}" in a served file becomes baseUrl().
package apistandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ApiStandIn {
    private final HttpServer server;

    private ApiStandIn(HttpServer server) {
        this.server = server;
    }

    public static ApiStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final ApiStandIn standIn = new ApiStandIn(server);
        server.createContext("/", exchange -> {
            try {
                standIn.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name;
        switch (exchange.getRequestURI().getPath()) {
            case "/Api_Manage.php":
                name = "Api_Manage.json";
                break;
            case "/Api_Sponser.php":
                name = "Api_Sponser.json";
                break;
            case "/privacy.html":
                name = "privacy.html";
                break;
            default:
                name = exchange.getRequestURI().getPath().substring(1);
                if (!name.matches("logo\\d+\\.png")) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
        }
        Path file = Paths.get("stubs", "api", name);
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        boolean logo = name.endsWith(".png");
        byte[] body = logo ? Files.readAllBytes(file) : new String(Files.readAllBytes(file), StandardCharsets.UTF_8)
                .replace("${base}", baseUrl())
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", logo ? "image/png"
                : name.endsWith(".json") ? "application/json" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
