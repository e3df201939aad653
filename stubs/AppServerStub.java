// Stand-in for the app's server, which cannot be had here. It serves what ApiClient and the
// paywall ask of it, on this machine only:
//   GET /masks?search=&page=&pageSize=  the mask library: the PNG files in stubs/masks, filtered
//                                        by name, one page of them with the page count
//   GET /thumbs/<name>.png              a mask's thumbnail
//   GET /entitlement?email=             the billing service's answer: unpaid, for every email
//   GET /paywall                        a plain purchase page that returns through the deep link
// Start: java stubs/AppServerStub.java [port]   (JDK only; port 8787 unless given)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AppServerStub {
    private static final Path MASKS = Path.of(System.getProperty("stub.masks", "stubs/masks"));

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/masks", AppServerStub::masks);
        server.createContext("/thumbs/", AppServerStub::thumb);
        server.createContext("/entitlement", ex -> send(ex, 200, "application/json",
                "{\"premium\":false,\"expiresAt\":null,\"productName\":null}"));
        server.createContext("/paywall", ex -> send(ex, 200, "text/html", PAYWALL));
        server.start();
        System.out.println("AppServerStub on http://127.0.0.1:" + port);
    }

    private static void masks(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String search = q.getOrDefault("search", "").toLowerCase();
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("pageSize", "6")));
        List<String> names = maskNames().stream().filter(n -> n.contains(search)).collect(Collectors.toList());
        int totalPage = Math.max(1, (names.size() + size - 1) / size);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        List<String> items = new ArrayList<>();
        for (String name : names.subList(Math.min(names.size(), (page - 1) * size),
                Math.min(names.size(), page * size))) {
            String png = Base64.getEncoder().encodeToString(Files.readAllBytes(MASKS.resolve(name + ".png")));
            items.add("{\"name\":\"" + name + "\",\"thumbnailUrl\":\"" + base + "/thumbs/" + name
                    + ".png\",\"mask\":\"data:image/png;base64," + png + "\"}");
        }
        send(ex, 200, "application/json",
                "{\"masks\":[" + String.join(",", items) + "],\"totalPage\":" + totalPage + "}");
    }

    private static void thumb(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/thumbs/".length()).replace(".png", "");
        if (!maskNames().contains(name)) {
            send(ex, 404, "text/plain", "no such mask");
            return;
        }
        byte[] png = Files.readAllBytes(MASKS.resolve(name + ".png"));
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(png);
        }
    }

    private static List<String> maskNames() throws IOException {
        try (Stream<Path> files = Files.list(MASKS)) {
            return files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".png"))
                    .map(n -> n.substring(0, n.length() - 4)).sorted().collect(Collectors.toList());
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final String PAYWALL = "<!DOCTYPE html><html><head><meta name='viewport' "
            + "content='width=device-width, initial-scale=1'></head><body style='font-family:sans-serif'>"
            + "<h2>Premium</h2><p>All masks and the whole mask library.</p>"
            + "<input id='email' type='email' placeholder='Email'>"
            + "<button onclick=\"Android.onSubscribe();location.href='wordcloudstudio://payment?email='"
            + "+encodeURIComponent(document.getElementById('email').value)+'&txn=stub-'+Date.now()\">"
            + "Subscribe</button></body></html>";
}
