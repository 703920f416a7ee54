// Stand-in for the app's own backend (it can't be had): a small HTTP server on loopback, built on
// the JDK's com.sun.net.httpserver. It answers the app's Retrofit endpoints in the envelope the app
// parses ({"code":"0","message":"","data":...}) and does the work in memory and in files (see
// Backend, SyncStore, Office). start() picks a free port on 127.0.0.1 and sets the base-URL
// settings that com.ralvivik.AppConstants reads to its own URL.
package com.ralvivik.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The settings AppConstants reads for its base URLs (system property; env var: upper case, '_'). */
    public static final String[] URL_PROPERTIES = {"elfinbook.api.base", "elfinbook.web.base"};

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static BackendServer instance;

    private final HttpServer http;
    private final String baseUrl;
    final File dataDir;
    final Backend backend;

    private BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        dataDir.mkdirs();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.getInteger("elfinbook.backend.port", 0)), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        backend = new Backend(this);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /**
     * Starts the server once per JVM (later calls return the running one) and points the app's
     * base-URL settings at it (call it before AppConstants is first read). The port is free unless
     * the system property elfinbook.backend.port names one; files go under the directory named by
     * elfinbook.backend.dir, else a new temporary directory.
     */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                String dir = System.getProperty("elfinbook.backend.dir");
                File dataDir = dir != null ? new File(dir) : Files.createTempDirectory("elfinbook-backend").toFile();
                instance = new BackendServer(dataDir);
            } catch (IOException e) {
                throw new IllegalStateException("Backend stand-in could not start", e);
            }
            System.out.println("[backend] listening on " + instance.baseUrl + " (files in " + instance.dataDir + ")");
        }
        for (String p : URL_PROPERTIES) {
            System.setProperty(p, instance.baseUrl);
        }
        return instance;
    }

    public static synchronized BackendServer get() {
        return instance;
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:40123/ */
    public String url() {
        return baseUrl;
    }

    public Backend backend() {
        return backend;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    /** Runs the server on its own until killed: java ... com.ralvivik.backend.BackendServer */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ---- requests and answers ----

    /** One parsed request: path without leading '/', query, form and multipart fields, raw body. */
    public static final class Req {
        public String method;
        public String path;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public String contentType = "";

        public String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? new ArrayList<>() : v;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonElement json() {
            try {
                return JsonParser.parseString(bodyText());
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        void add(String k, String v) {
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    public static final class Part {
        public final String fileName;
        public final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** An answer: either the JSON envelope or raw bytes. */
    public static final class Answer {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] bytes;

        static Answer json(Object o) {
            Answer a = new Answer();
            a.bytes = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
            return a;
        }

        static Answer raw(int status, String type, byte[] bytes) {
            Answer a = new Answer();
            a.status = status;
            a.contentType = type;
            a.bytes = bytes;
            return a;
        }
    }

    static Answer envelope(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return Answer.json(m);
    }

    static Answer ok(Object data) {
        return envelope("0", "", data);
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            Req req = parse(ex);
            answer = backend.route(req);
            if (answer == null) {
                System.out.println("[backend] no endpoint for " + req.method + " /" + req.path);
                answer = envelope("3000", "No such endpoint: " + req.path, null);
                answer.status = 404;
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = envelope("3000", String.valueOf(e), null);
            answer.status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", answer.contentType);
        ex.sendResponseHeaders(answer.status, answer.bytes.length == 0 ? -1 : answer.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(answer.bytes);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        r.path = path.replaceAll("^/+", "").replaceAll("/+$", "");
        addPairs(r, ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            in.transferTo(bos);
            r.body = bos.toByteArray();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        r.contentType = type == null ? "" : type;
        String lower = r.contentType.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            addPairs(r, r.bodyText());
        } else if (lower.startsWith("multipart/")) {
            parseMultipart(r);
        }
        return r;
    }

    private static void addPairs(Req r, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Req r) {
        String boundary = null;
        for (String s : r.contentType.split(";")) {
            s = s.trim();
            if (s.startsWith("boundary=")) boundary = s.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(b, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(b, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(b, dataStart, Math.max(dataStart, dataEnd));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    r.files.put(name, new Part(fileName, data));
                } else {
                    r.add(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
