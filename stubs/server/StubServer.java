// Stand-in for the app's server, which can't be had here. Each POST /<name> answers
// {"success":"yes","data":["<text of <name>.txt>"]} from the data folder, or {"success":"no"} when
// that file is missing; GET /<file> serves the file itself (the app icons).
// Start: java stubs/server/StubServer.java [data folder, default stubs/server]; it listens on the
// port of MARATHICAL20_SERVER (default http://127.0.0.1:8080), the address the app is pointed at.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {

    public static void main(String[] args) throws IOException {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/server"));
    }

    public static HttpServer start(Path dataDir) throws IOException {
        String address = System.getenv().getOrDefault("MARATHICAL20_SERVER", "http://127.0.0.1:8080");
        URI uri = URI.create(address);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> answer(exchange, dataDir));
        server.start();
        System.out.println("stand-in server on " + address + ", data in " + dataDir);
        return server;
    }

    private static void answer(HttpExchange exchange, Path dataDir) throws IOException {
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName() + "";
        byte[] body;
        if (exchange.getRequestMethod().equals("POST")) {
            Path file = dataDir.resolve(name + ".txt");
            body = (Files.isRegularFile(file)
                    ? "{\"success\":\"yes\",\"data\":[\"" + json(Files.readString(file).strip()) + "\"]}"
                    : "{\"success\":\"no\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (Files.isRegularFile(dataDir.resolve(name))) {
            body = Files.readAllBytes(dataDir.resolve(name));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String json(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.toString();
    }
}
