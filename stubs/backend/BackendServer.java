// Stand-in for the app's backend server: answers http://<host>.example/Fibber/<Endpoint>?... and the media folders.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Start as a program with {@code java -cp <classes>:<h2.jar> backend.BackendServer [port]} (port 80
 * by default, the port of the app's URLs), or in-process with {@link #start(int)}. The store is an
 * in-memory H2 database per start, or the file database named by {@code -Dbackend.db=<path>}.
 * Point the app's hosts at this machine with {@code -Djdk.net.hosts.file=stubs/backend/hosts}.
 */
public final class BackendServer {
    private static final AtomicInteger STARTS = new AtomicInteger();

    private final HttpServer http;
    private final Store store;
    private final Endpoints endpoints;
    private final ExecutorService workers = Executors.newFixedThreadPool(8, r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });

    private BackendServer(HttpServer http, Store store) throws SQLException {
        this.http = http;
        this.store = store;
        this.endpoints = new Endpoints(store);
    }

    /** Starts the server on all interfaces at this port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException, SQLException {
        String db = System.getProperty("backend.db");
        String url = (db == null || db.isEmpty() ? "jdbc:h2:mem:backend" + STARTS.incrementAndGet() : "jdbc:h2:file:" + db)
                + ";DB_CLOSE_DELAY=-1;CASE_INSENSITIVE_IDENTIFIERS=TRUE";
        Store store = new Store(url);
        store.exec("CREATE TABLE IF NOT EXISTS media (mediaId BIGINT AUTO_INCREMENT PRIMARY KEY, folder VARCHAR,"
                + " fileName VARCHAR, data VARBINARY)");
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        BackendServer server = new BackendServer(http, store);
        http.createContext("/", server::serve);
        http.setExecutor(server.workers);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
        try (java.sql.Statement st = store.conn.createStatement()) {
            st.execute("SHUTDOWN"); // frees an in-memory store, closes a file one
        } catch (SQLException ignored) {
            // already closed
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The store's connection, for tests that put records in with plain SQL. */
    public Connection store() {
        return store.conn;
    }

    /** Puts a record into a table as the app would send it; returns its new id. */
    public long insert(String table, Map<String, ?> row) throws SQLException {
        return store.insert(table, row);
    }

    /** insert("org", "orgName", "North", "licenseType", "L", ...) */
    public long insert(String table, Object... keyValues) throws SQLException {
        return store.insert(table, keyValues);
    }

    /** Runs a query against the store; rows come back as text (a failed query throws unchecked, so waits can call it). */
    public List<String[]> query(String sql, Object... args) {
        try {
            return store.rows(sql, args);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 80);
        BackendServer server = start(port);
        System.out.println("backend stand-in listening on port " + server.port());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            int slash = path.indexOf('/', 1);
            String top = slash < 0 ? path.substring(1) : path.substring(1, slash);
            String rest = slash < 0 ? "" : URLDecoder.decode(path.substring(slash + 1), StandardCharsets.UTF_8);
            if (top.equals("Fibber")) {
                Map<String, String> params = new LinkedHashMap<>();
                Map<String, byte[]> files = new LinkedHashMap<>();
                parseQuery(ex.getRequestURI().getRawQuery(), params);
                if ("POST".equals(ex.getRequestMethod())) readBody(ex, params, files);
                String reply;
                try {
                    reply = endpoints.handle(rest, params, files);
                } catch (Exception e) {
                    System.err.println("backend: " + rest + " " + params + ": " + e);
                    reply = "0";
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "text/plain; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                byte[] data = null;
                try {
                    data = endpoints.media(top, rest);
                } catch (SQLException e) {
                    System.err.println("backend: media " + path + ": " + e);
                }
                if (data == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, contentType(rest), data);
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".3gp")) return "audio/3gpp";
        if (n.endsWith(".txt")) return "text/plain";
        return "application/octet-stream";
    }

    /** Query values are URL-decoded; a '+' the app left in a value stays a '+'. */
    static void parseQuery(String raw, Map<String, String> params) {
        parse(raw, params, false);
    }

    /** Form bodies (Volley's getParams) are encoded with '+' for a space. */
    private static void parse(String raw, Map<String, String> params, boolean form) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k, form), decode(v, form));
        }
    }

    private static String decode(String s, boolean form) {
        try {
            return URLDecoder.decode(form ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Reads a form or multipart/form-data body: text parts into params, file parts into files. */
    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.toLowerCase().startsWith("multipart/")) {
            parse(new String(body, StandardCharsets.UTF_8), params, true);
            return;
        }
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, data);
                    params.put(name, fileName);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                String t = part.trim();
                if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

}
