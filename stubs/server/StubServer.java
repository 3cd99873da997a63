// Stand-in for the app's servers (config, banner ads, trash search, image recognition) for local runs.
// JDK only. Run: java stubs/server/StubServer.java [port]   (data dir: -Dstub.data, default stubs/server/data)
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class StubServer {
    static final java.nio.charset.Charset U = StandardCharsets.UTF_8;
    static Path data;

    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8080;
        data = Path.of(System.getProperty("stub.data", "stubs/server/data"));
        if (!Files.isDirectory(data)) data = Path.of("data"); // when started from stubs/server itself
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", StubServer::handle);
        s.start();
        System.out.println("StubServer on http://127.0.0.1:" + port + " data=" + data.toAbsolutePath());
    }

    static void handle(HttpExchange x) throws IOException {
        String m = x.getRequestMethod(), p = x.getRequestURI().getPath(), q = x.getRequestURI().getRawQuery();
        int code;
        try {
            code = route(x, m, p, q);
        } catch (Exception e) {
            code = send(x, 500, "text/plain", ("error: " + e).getBytes(U));
        }
        System.out.println(m + " " + x.getRequestURI() + " -> " + code);
        x.close();
    }

    static int route(HttpExchange x, String m, String p, String q) throws IOException {
        boolean get = m.equals("GET");
        if (get && p.equals("/back/api.php"))
            return send(x, 200, "text/plain", Base64.getEncoder().encode(Files.readString(data.resolve("config.json"), U).trim().getBytes(U)));
        if (get && p.startsWith("/ADMApp/img/")) {
            Path f = data.resolve("img").resolve(Path.of(p.substring(12)).getFileName().toString());
            return Files.isRegularFile(f) ? send(x, 200, "image/png", Files.readAllBytes(f)) : notFound(x);
        }
        if (get && p.matches("/ADMApp/[^/]+/?")) {
            String base = "http://" + Objects.requireNonNullElse(x.getRequestHeaders().getFirst("Host"), "127.0.0.1");
            return json(x, 200, Files.readString(data.resolve("banner.json"), U).trim().replace("{base}", base));
        }
        if (get && p.equals("/trash/search")) return search(x, param(q, "name"));
        if (m.equals("POST") && p.equals("/trash/image")) return image(x);
        if (get && (p.equals("/wap") || p.equals("/update")))
            return send(x, 200, "text/html; charset=utf-8", ("<!doctype html><meta charset=utf-8><title>Stub</title><h1>Stub page " + p + "</h1>").getBytes(U));
        return notFound(x);
    }

    static int search(HttpExchange x, String name) throws IOException {
        if (name == null || name.isBlank()) return json(x, 400, "{\"code\":400,\"msg\":\"missing name\"}");
        name = name.trim();
        List<String> exact = new ArrayList<>(), part = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve("trash.tsv"), U)) {
            String[] c = line.split("\t");
            if (c.length < 2) continue;
            String row = "{\"Name\":" + str(c[0]) + ",\"Kind\":" + Integer.parseInt(c[1].trim()) + ",\"msg\":\"\"}";
            if (c[0].equals(name)) exact.add(row); else if (c[0].contains(name)) part.add(row);
        }
        exact.addAll(part);
        if (exact.isEmpty()) exact.add("{\"Name\":" + str(name) + ",\"Kind\":1008,\"msg\":\"暂未收录该物品，换个词试试\"}");
        return json(x, 200, "{\"code\":200,\"data\":[" + String.join(",", exact) + "]}");
    }

    static int image(HttpExchange x) throws IOException {
        // Bytes as ISO-8859-1 keep a 1:1 mapping, so raw UTF-8 filenames can be re-decoded afterwards.
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), fn = null;
        for (String h : body.split("\r\n")) {
            if (!h.toLowerCase().startsWith("content-disposition:") || !h.contains("filename")) continue;
            int i = h.indexOf("filename*=");
            if (i >= 0) {
                String v = h.substring(i + 10).split(";")[0].trim().replace("\"", "");
                fn = URLDecoder.decode(v.substring(v.indexOf("''") + 2).replace("+", "%2B"), U);
            } else if ((i = h.indexOf("filename=\"")) >= 0) {
                fn = new String(h.substring(i + 10, h.indexOf('"', i + 10)).getBytes(StandardCharsets.ISO_8859_1), U);
            }
            break;
        }
        if (fn == null || fn.isBlank()) return json(x, 400, "{\"code\":400,\"msg\":\"no file part\"}");
        fn = fn.substring(Math.max(fn.lastIndexOf('/'), fn.lastIndexOf('\\')) + 1);
        if (fn.lastIndexOf('.') > 0) fn = fn.substring(0, fn.lastIndexOf('.'));
        return json(x, 200, "{\"code\":200,\"name\":" + str(fn) + "}");
    }

    static String param(String rawQuery, String key) {
        if (rawQuery == null) return null;
        for (String kv : rawQuery.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && URLDecoder.decode(kv.substring(0, i), U).equals(key)) return URLDecoder.decode(kv.substring(i + 1), U);
        }
        return null;
    }

    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        return b.append('"').toString();
    }

    static int json(HttpExchange x, int code, String s) throws IOException {
        return send(x, code, "application/json; charset=utf-8", s.getBytes(U));
    }

    static int notFound(HttpExchange x) throws IOException {
        return send(x, 404, "text/plain; charset=utf-8", "not found".getBytes(U));
    }

    static int send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
        return code;
    }
}
