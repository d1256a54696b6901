// Stand-in server: small HTTP helpers shared by the stand-ins of the ship's box, the core server and
// the VMS key service (JDK HttpServer, routing by path, query/form/multipart parsing, JSON and text
// replies).
package com.norrofen.hifish.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps the JDK HttpServer as a small router. Each Server sends every request through one "/"
 * context, and parse builds a Req with lowercased header names, the query fields copied into form,
 * and the fields of a url-encoded or multipart body. An exact path route answers it, or else the
 * longest matching prefix route, which gets the leftover path in rest. A handler exception becomes
 * a 500 text reply, and a missing route or a null reply becomes a 404.
 */
final class Http {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    /** Answers one request. */
    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** One request: path without the leading "/", query and form fields merged, multipart files. */
    static final class Req {
        String method;
        String path;
        /** For a prefix route: the part of the path after the prefix. */
        String rest;
        final Map<String, String> query = new LinkedHashMap<>();
        /** Query fields, then the url-encoded or multipart text fields of the body. */
        final Map<String, String> form = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        String param(String name) {
            return form.get(name);
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        Part file(String name) {
            for (Part p : files) {
                if (p.name.equals(name)) {
                    return p;
                }
            }
            return null;
        }
    }

    /** One multipart part; fileName is null for a plain field. */
    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static final class Reply {
        int status = 200;
        String contentType = "application/json;charset=UTF-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** JSON reply of a map or object (null members left out). */
    static Reply json(Object o) {
        Reply r = new Reply();
        r.body = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /** Reply of the app's String methods: a plain text body. */
    static Reply text(String s) {
        Reply r = new Reply();
        r.contentType = "text/plain;charset=UTF-8";
        r.body = s.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Reply bytes(byte[] data, String contentType) {
        Reply r = new Reply();
        r.contentType = contentType;
        r.body = data;
        return r;
    }

    static Reply status(int status, String message) {
        Reply r = text(message);
        r.status = status;
        return r;
    }

    /** Runs h while holding lock (the State). */
    static Handler locked(Object lock, Handler h) {
        return q -> {
            synchronized (lock) {
                return h.handle(q);
            }
        };
    }

    /** Ordered map for building replies: map("r", "0", "d", x). */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    /** One listener: exact path routes plus prefix routes, on a loopback address. */
    static final class Server {
        private final HttpServer server;
        private final ExecutorService pool = Executors.newCachedThreadPool();
        private final Map<String, Handler> routes = new ConcurrentHashMap<>();
        private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();

        Server(String host, int port) throws IOException {
            server = HttpServer.create(new InetSocketAddress(host, port), 0);
            server.setExecutor(pool);
            server.createContext("/", this::serve);
            server.start();
        }

        /** Routes a path such as "c/gs" (no leading "/"). */
        Server route(String path, Handler h) {
            routes.put(path, h);
            return this;
        }

        /** Routes every path that starts with prefix; the handler finds the remainder in req.rest. */
        Server prefix(String prefix, Handler h) {
            prefixes.put(prefix, h);
            return this;
        }

        int port() {
            return server.getAddress().getPort();
        }

        void stop() {
            server.stop(0);
            pool.shutdownNow();
        }

        private void serve(HttpExchange ex) throws IOException {
            Reply reply;
            try {
                Req req = parse(ex);
                Handler h = routes.get(req.path);
                if (h == null) {
                    String best = null;
                    for (String p : prefixes.keySet()) {
                        if (req.path.startsWith(p) && (best == null || p.length() > best.length())) {
                            best = p;
                        }
                    }
                    if (best != null) {
                        h = prefixes.get(best);
                        req.rest = req.path.substring(best.length());
                    }
                }
                reply = h == null ? status(404, "no such path: " + req.path) : h.handle(req);
                if (reply == null) {
                    reply = status(404, "not found");
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = status(500, String.valueOf(e));
            }
            for (Map.Entry<String, String> e : reply.headers.entrySet()) {
                ex.getResponseHeaders().set(e.getKey(), e.getValue());
            }
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        }
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        req.path = path.startsWith("/") ? path.substring(1) : path;
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) {
                // Only the first value of a repeated header is kept, under a lowercased name,
                // whereas the JDK Headers map keeps every value of each header.
                req.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        urlEncoded(ex.getRequestURI().getRawQuery(), req.query);
        req.form.putAll(req.query);
        try (InputStream in = ex.getRequestBody()) {
            req.body = in.readAllBytes();
        }
        String type = req.header("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            urlEncoded(new String(req.body, StandardCharsets.UTF_8), req.form);
        } else if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                for (Part p : multipart(req.body, m.group(1))) {
                    if (p.fileName == null) {
                        req.form.put(p.name, p.text());
                    }
                    req.files.add(p);
                }
            }
        }
        return req;
    }

    /** Adds the fields of an url-encoded text ("a=1&b=2") to out. */
    static void urlEncoded(String text, Map<String, String> out) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // A repeated field keeps only its last value, and a body field overwrites a query
            // field of the same name in form.
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"");

    /** Splits a multipart body into its parts. */
    static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        while (pos >= 0) {
            int start = pos + (body[pos] == '\r' ? next.length : first.length);
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int headerEnd = indexOf(body, blank, start);
            int end = headerEnd < 0 ? -1 : indexOf(body, next, headerEnd + 4);
            if (end < 0) {
                break;
            }
            Part p = new Part();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher m = NAME.matcher(line.substring(line.indexOf(':') + 1).trim());
                    p.name = m.find() ? m.group(1) : "";
                    Matcher f = FILE_NAME.matcher(line.substring(line.indexOf(':') + 1).trim());
                    p.fileName = f.find() ? f.group(1) : null;
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            p.data = Arrays.copyOfRange(body, headerEnd + 4, end);
            if (p.name != null) {
                parts.add(p);
            }
            pos = end;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
