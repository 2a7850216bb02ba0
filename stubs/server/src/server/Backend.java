// Stand-in for the app's backend at Contact.addressurl, which can't be had: a small working replacement on
// 127.0.0.1 (the JDK's HTTP server and Gson). It keeps its store in memory, seeded from stubs/server/data.json,
// and computes every answer from the store and from what the app posted. Each area of the app registers its
// endpoints in its own class (Accounts, Home, Channels, Follow, Video, Works).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Each request goes to the synchronized serve method, so handlers run one at a time against the
 * shared store. A path under uploads/ or files/ is served from disk. Any other path is looked up
 * in routes, its query and its form or multipart body are parsed into a Request, and the handler's
 * answer is sent as HTML when it is a String and as JSON otherwise, with recode 400 for success
 * and 401 for failure. The store is a mutable JsonObject: table creates a missing array, and
 * insert gives each new row an id one above the largest present.
 */
public class Backend {

    /** One endpoint: computes the JSON answer (or an HTML page as a String) from the request and the store. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** What the app posted: form or multipart fields, and the uploaded files. */
    public static class Request {
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, File> files = new HashMap<String, File>();

        public String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int integer(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    public static final int SUCCESS = 400;
    public static final int FAILURE = 401;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Map<String, Handler> routes = new HashMap<String, Handler>();
    /** The store: one array (table) or object per name, seeded from data.json. */
    public final JsonObject store;
    /** The SMS codes sent, by mobile number (there is no SMS gateway: they are printed on the console). */
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    public final File uploads;
    private final HttpServer http;
    private final Random random = new Random();

    public Backend(int port) throws IOException {
        String data = System.getProperty("backend.data", "stubs/server/data.json");
        store = new JsonParser().parse(new String(Files.readAllBytes(new File(data).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        uploads = Files.createTempDirectory("backend-uploads").toFile();
        Accounts.register(this);
        Home.register(this);
        Channels.register(this);
        Follow.register(this);
        Video.register(this);
        Works.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the stand-in on the given port (0: a free one). */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(Integer.getInteger("backend.port", 8765));
        System.out.println("backend stand-in listening at " + b.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- answers ----

    public static JsonObject ok(String reinfo, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("recode", SUCCESS);
        o.addProperty("reinfo", reinfo);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject fail(String reinfo) {
        JsonObject o = new JsonObject();
        o.addProperty("recode", FAILURE);
        o.addProperty("reinfo", reinfo);
        return o;
    }

    // ---- the store ----

    public JsonArray table(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    /** The first row of the table whose field equals the value (compared as text), or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Adds the row with the next free "id" and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonElement e : table(table)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        row.addProperty("id", max + 1);
        table(table).add(row);
        return row;
    }

    /** Page `page` (from 1) of `size` rows. */
    public static JsonArray page(JsonArray rows, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, page - 1) * size; i < rows.size() && out.size() < size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** Keeps an uploaded file and gives the URL that serves it back. */
    public String keep(File f) {
        return url() + "uploads/" + f.getName();
    }

    // ---- SMS codes ----

    public String sendCode(String mobile, String operation) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + " (" + operation + "): " + code);
        return code;
    }

    /** True once for the code last sent to that mobile. */
    public boolean checkCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(mobile);
            return true;
        }
        return false;
    }

    // ---- HTTP ----

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("uploads/") || path.startsWith("files/")) {
                File f = path.startsWith("uploads/") ? new File(uploads, path.substring(8))
                        : new File(new File(System.getProperty("backend.data", "stubs/server/data.json")).getParentFile(), path);
                if (!f.isFile()) {
                    reply(ex, 404, "text/plain", new byte[0]);
                } else {
                    reply(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                reply(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request r = new Request();
            parseForm(ex.getRequestURI().getRawQuery(), r);
            readBody(ex, r);
            Object answer = h.handle(r);
            if (answer instanceof String) {
                reply(ex, 200, "text/html;charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        if (body.length > 0) {
            out.write(body);
        }
        out.close();
    }

    private static void parseForm(String query, Request r) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void readBody(HttpExchange ex, Request r) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (!type.startsWith("multipart/")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r);
            return;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (filename == null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                File f = new File(uploads, System.nanoTime() + "_" + new File(filename).getName());
                Files.write(f.toPath(), content);
                r.files.put(name, f);
            }
            at = next;
        }
    }

    private static String attribute(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + name.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
