// Stand-in for the app's API server, which can't be had: HTTP front end on 127.0.0.1 (main, or start/stop from tests).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Every API call is a POST to /miaoda/... answered with {"errNo","errStr","data"}; files at /files/NAME;
 * log uploader at GET /stats/rule and POST /stats/report; update check at GET /update/check?versioncode=N
 * and the package at the path named in update.json; test controls at /stub/*.
 * A StubServer returned by start() for a port that another class loader or process already serves
 * drives that server through /stub/* (reset, counters, switches work the same; stop() leaves it running).
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8765;
    public static final int USER_NOT_LOGIN = 10001, ANTISPAM_SIGNERR = 20001, ANTISPAM_REQUESTID_DULPLICATE = 20002;
    /** errNo of /miaoda/common/antispam while setAntispamFail(true). */
    public static final int ANTISPAM_FAILED = 20003;

    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";

    private final int port;
    private final HttpServer http;              // null: the server runs elsewhere, use /stub/*
    private final ExecutorService pool;
    private volatile Store store;
    private volatile Update update;
    private final AtomicInteger reports = new AtomicInteger();
    private volatile String lastReport = "";
    private volatile boolean antispamFail;
    private final Map<String, Object[]> failNext = new HashMap<>();

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        if (s.http == null) {
            System.err.println("a stub server already runs on port " + port);
            System.exit(1);
        }
        System.out.println("stub server listening on " + s.baseUrl());
    }

    public static StubServer start() { return start(DEFAULT_PORT); }

    /** Starts the server on 127.0.0.1:port, or returns the one already running there. */
    public static synchronized StubServer start(int port) {
        StubServer s = RUNNING.get(port);
        if (s != null) return s;
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (BindException e) {
            if (ping(port)) return new StubServer(port, null);
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s = new StubServer(port, http);
        RUNNING.put(port, s);
        return s;
    }

    private StubServer(int port, HttpServer http) {
        this.port = port;
        this.http = http;
        if (http == null) {
            pool = null;
            return;
        }
        seed();
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server-" + port);
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public int port() { return port; }

    public String baseUrl() { return "http://127.0.0.1:" + port; }

    public void stop() {
        if (http == null) return;
        synchronized (StubServer.class) {
            http.stop(0);
            pool.shutdownNow();
            RUNNING.remove(port);
        }
    }

    /** Empties the store (topics and banners re-read from the seed), the stats counter and the test switches; update.json re-read. */
    public void reset() {
        if (http == null) { control("/stub/reset"); return; }
        seed();
        reports.set(0);
        lastReport = "";
        antispamFail = false;
        synchronized (failNext) { failNext.clear(); }
    }

    /** A fresh store and newest release from the seed files. */
    private void seed() {
        store = new Store(StubServer::readSeed);
        update = GSON.fromJson(new String(readSeed("update.json"), StandardCharsets.UTF_8), Update.class);
    }

    /** Number of POSTs to /stats/report since start or reset. */
    public int reportCount() {
        if (http == null) return GSON.fromJson(control("/stub/state"), JsonObject.class).get("reports").getAsInt();
        return reports.get();
    }

    /** Last /stats/report body, gunzipped, as UTF-8 text ("" if none). */
    public String lastReport() {
        if (http == null) return GSON.fromJson(control("/stub/state"), JsonObject.class).get("lastReport").getAsString();
        return lastReport;
    }

    /** While true, /miaoda/common/antispam answers errNo ANTISPAM_FAILED. */
    public void setAntispamFail(boolean fail) {
        if (http == null) { control("/stub/control?antispamFail=" + (fail ? 1 : 0)); return; }
        antispamFail = fail;
    }

    /** The next call to path (e.g. "/miaoda/home/homepage") answers errNo/errStr instead, once. */
    public void failNext(String path, int errNo, String errStr) {
        if (http == null) { control("/stub/control?failPath=" + enc(path) + "&errNo=" + errNo + "&errStr=" + enc(errStr)); return; }
        synchronized (failNext) { failNext.put(path, new Object[]{errNo, errStr}); }
    }

    /** The push channel id registered for uid ("" if none). */
    public String pushChannel(String uid) {
        if (http == null) return GSON.fromJson(control("/stub/push?uid=" + enc(uid)), JsonObject.class).get("channelId").getAsString();
        return store.pushChannel(uid);
    }

    /** The newest release that /update/check compares with, until reset. */
    public void setNewestVersion(String versionName, int versionCode) {
        if (http == null) { control("/stub/control?updateName=" + enc(versionName) + "&updateCode=" + versionCode); return; }
        update.setVersion(versionName, versionCode);
    }

    /** The uid the server gives to the user with this BDUSS cookie. */
    public static String uidFor(String bduss) { return Store.uidFor(bduss); }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/miaoda/")) {
                api(ex, path, body);
            } else if (path.startsWith("/files/")) {
                String name = path.substring(7);
                if (method.equals("PUT") || method.equals("POST")) {
                    if (!name.matches("[A-Za-z0-9._-]+")) { send(ex, 400, JSON, bytes("{}")); return; }
                    store.putFile(name, body, Store.typeOf(name));
                    send(ex, 200, JSON, bytes(GSON.toJson(Store.m("url", "http://" + host(ex) + "/files/" + name))));
                } else {
                    Store.FileEntry f = store.file(name);
                    if (f == null) send(ex, 404, JSON, bytes("{}")); else send(ex, 200, f.type, f.data);
                }
            } else if (path.startsWith("/stats/rule") || path.equals("/rule/app.rule")) {
                send(ex, 200, JSON, bytes("{}"));
            } else if (path.startsWith("/stats/report") || path.equals("/ctj/app")) {
                Object[] failure;
                synchronized (failNext) { failure = failNext.remove(path); }
                if (failure != null) { send(ex, 500, JSON, bytes("{}")); return; }
                lastReport = gunzip(body);
                reports.incrementAndGet();
                send(ex, 200, JSON, bytes("{}"));
            } else if (path.equals("/update/check")) {
                Map<String, String> q = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), q);
                send(ex, 200, JSON, bytes(GSON.toJson(update.check(Integer.parseInt(q.get("versioncode")), host(ex)))));
            } else if (path.equals(update.path)) {
                send(ex, 200, "application/vnd.android.package-archive", update.pkg());
            } else if (path.equals("/hotfix/common/clientlog")) {
                send(ex, 200, JSON, bytes("{}"));
            } else if (path.startsWith("/share/")) {
                String html = store.sharePage(path.substring(7));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", bytes(html == null ? "" : html));
            } else if (path.equals("/apply")) {
                send(ex, 200, "text/html; charset=utf-8", bytes(Store.applyHtml()));
            } else if (path.startsWith("/stub/")) {
                stubControl(ex, path);
            } else {
                send(ex, 404, JSON, bytes("{}"));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, 500, JSON, bytes("{}")); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Store.Part> files = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = ctype == null ? null : attr(ctype, "boundary");
        if (ctype != null && ctype.toLowerCase().startsWith("multipart/") && boundary != null) {
            parseMultipart(body, boundary, params, files);
        } else {
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(new String(body, StandardCharsets.UTF_8), form);
            params.putAll(form);
        }
        Store.Req r = new Store.Req(path, params, files, cookie(ex, "BDUSS"), host(ex));

        Object[] inj;
        synchronized (failNext) { inj = failNext.remove(path); }
        if (inj != null) { reply(ex, (Integer) inj[0], (String) inj[1], Store.m()); return; }

        if (path.equals("/miaoda/common/antispam")) {
            if (antispamFail) reply(ex, ANTISPAM_FAILED, "反作弊初始化失败", Store.m());
            else reply(ex, 0, "", Store.m("data", "stub-" + UUID.randomUUID().toString().replace("-", "")));
            return;
        }
        if (path.equals("/miaoda/common/audioget")) {
            Store.FileEntry f = store.audio(r.p("aid"));
            if (f == null) send(ex, 404, JSON, bytes("{}")); else send(ex, 200, f.type, f.data);
            return;
        }
        try {
            Object data = store.call(r);
            if (data == null) send(ex, 404, JSON, bytes("{}")); else reply(ex, 0, "", data);
        } catch (Store.ApiError e) {
            reply(ex, e.no, e.getMessage(), Store.m());
        }
    }

    private void stubControl(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        switch (path) {
            case "/stub/ping": break;
            case "/stub/reset": reset(); break;
            case "/stub/state":
                send(ex, 200, JSON, bytes(GSON.toJson(Store.m("stub", true, "reports", reports.get(), "lastReport", lastReport))));
                return;
            case "/stub/push":
                send(ex, 200, JSON, bytes(GSON.toJson(Store.m("stub", true, "channelId", pushChannel(q.getOrDefault("uid", ""))))));
                return;
            case "/stub/control":
                if (q.containsKey("antispamFail")) antispamFail = "1".equals(q.get("antispamFail"));
                if (q.containsKey("updateCode")) setNewestVersion(q.get("updateName"), Integer.parseInt(q.get("updateCode")));
                if (q.containsKey("failPath")) failNext(q.get("failPath"), Integer.parseInt(q.get("errNo")), q.getOrDefault("errStr", ""));
                break;
            default:
                send(ex, 404, JSON, bytes("{}"));
                return;
        }
        send(ex, 200, JSON, bytes("{\"stub\":true}"));
    }

    private static void reply(HttpExchange ex, int errNo, String errStr, Object data) throws IOException {
        send(ex, 200, JSON, bytes(GSON.toJson(Store.m("errNo", errNo, "errStr", errStr, "data", data))));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head || b.length == 0 ? -1 : b.length);
        if (!head && b.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(b);
        }
    }

    // ---------------------------------------------------------------- parsing

    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null || h.isEmpty() ? "127.0.0.1:" + port : h;
    }

    /** Cookie value (URL-decoded), "" if absent; every Cookie header, pairs split on ';'. */
    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return "";
        for (String h : headers) {
            for (String pair : h.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) return dec(pair.substring(eq + 1).trim());
            }
        }
        return "";
    }

    private static void parseForm(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
        }
    }

    /** Text parts fill params not already given in the URL query; parts with a filename become files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Store.Part> files) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) return;
        int start = pos + first.length;
        while (start + 1 < body.length && !(body[start] == '-' && body[start + 1] == '-')) {
            start += 2;                                    // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hEnd = indexOf(body, blank, start);
            if (hEnd >= 0 && hEnd < next) {
                String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
                String disp = "", type = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    int c = line.indexOf(':');
                    if (c < 0) continue;
                    String k = line.substring(0, c).trim().toLowerCase(), v = line.substring(c + 1).trim();
                    if (k.equals("content-disposition")) disp = v; else if (k.equals("content-type")) type = v;
                }
                String name = attr(disp, "name"), filename = attr(disp, "filename");
                byte[] content = Arrays.copyOfRange(body, hEnd + 4, next);
                if (name != null && filename != null) files.put(name, new Store.Part(filename, type, content));
                else if (name != null) params.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + delim.length;
        }
    }

    /** key=value or key="value" after ';' (or at the start) of a header value. */
    private static String attr(String header, String key) {
        Matcher m = Pattern.compile("(?:^|;)\\s*" + key + "=(\"([^\"]*)\"|[^;\\s]*)", Pattern.CASE_INSENSITIVE).matcher(header);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String gunzip(byte[] body) {
        if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            try { return new String(readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body))), StandardCharsets.UTF_8); }
            catch (IOException e) { return ""; }
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private static String enc(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** Seed file stubs/server/NAME under the working directory, else under the system property stub.server.dir; null if none. */
    private static byte[] readSeed(String name) {
        String dir = System.getProperty("stub.server.dir");
        for (File f : new File[]{new File("stubs/server", name), dir == null ? null : new File(dir, name), new File(name)}) {
            try {
                if (f != null && f.isFile()) return Files.readAllBytes(f.toPath());
            } catch (IOException ignored) { }
        }
        System.err.println("stub server: " + name + " not found (cwd " + new File("").getAbsolutePath() + ")");
        return null;
    }

    // ---------------------------------------------------------------- remote control (server in another class loader or process)

    private static boolean ping(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/stub/ping").openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(2000);
            boolean ok = c.getResponseCode() == 200 && new String(readAll(c.getInputStream()), StandardCharsets.UTF_8).contains("stub");
            c.disconnect();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    private String control(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + pathAndQuery).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            if (c.getResponseCode() != 200) throw new IOException("stub control " + pathAndQuery + ": HTTP " + c.getResponseCode());
            String s = new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
            c.disconnect();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
