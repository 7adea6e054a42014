// Stand-in for the app's backend (Api.URL) and for Facebook's Graph API, which can't be had here: one
// small HTTP server on loopback (127.0.0.1) with its state in memory, seeded from a data file (system
// property spark.stub.seed, default stubs/server/seed.json relative to the working directory).
//   /api/v1/...  the backend (Backend.java)        /graph/...  the Graph stand-in (Graph.java)
//   /media/NAME  plain one-colour placeholder images (intro, perk, event, Facebook photos)
//   /page/NAME   the pages perks link to ("Visit now")
// SMS (OTP codes) and mails are kept in the outbox and printed on the console.
// Run: java -cp target/test-classes:<gson jar> stubserver.StubServer [port]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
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

import javax.imageio.ImageIO;

public final class StubServer {

    public static final String SEED_PROPERTY = "spark.stub.seed";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final HttpServer http;
    private final ExecutorService executor;
    private final String seedPath;
    private final Backend backend = new Backend(this);
    private final Graph graph = new Graph(this);
    private final Map<String, byte[]> imageCache = new ConcurrentHashMap<>();
    private volatile State state;
    /** While set, the network is down: each request's connection is closed unanswered. */
    public volatile boolean offline;
    /** While not 0, every backend call is answered with this HTTP status, as a failing backend answers it. */
    public volatile int failStatus;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(int port) throws IOException {
        seedPath = System.getProperty(SEED_PROPERTY, DEFAULT_SEED);
        state = State.load(seedPath);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0: a free port). */
    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String apiUrl() {
        return baseUrl() + "api/v1/";
    }

    public String graphUrl() {
        return baseUrl() + "graph/";
    }

    /** Fresh state from the seed file, and backend calls answered again. */
    public synchronized void reset() {
        offline = false;
        failStatus = 0;
        try {
            state = State.load(seedPath);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seedPath, e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    Graph graph() {
        return graph;
    }

    /** The state (read only for tests). */
    public State state() {
        return state;
    }

    /** The code of the last SMS sent to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        State.Sent sent = last("sms", phone);
        return sent == null ? null : sent.code;
    }

    /** The text of the last mail sent to the address, or null. */
    public synchronized String lastMailTo(String email) {
        State.Sent sent = last("mail", email);
        return sent == null ? null : sent.text;
    }

    private State.Sent last(String kind, String to) {
        List<State.Sent> outbox = state.outbox;
        for (int i = outbox.size() - 1; i >= 0; i--) {
            State.Sent sent = outbox.get(i);
            if (sent.kind.equals(kind) && sent.to.equalsIgnoreCase(to)) return sent;
        }
        return null;
    }

    void send(String kind, String to, String text, String code) {
        State.Sent sent = new State.Sent();
        sent.kind = kind;
        sent.to = to;
        sent.text = text;
        sent.code = code;
        state.outbox.add(sent);
        System.out.println("[stub " + kind + " to " + to + "] " + text);
    }

    /** A served image's URL, or "" for no image. */
    String media(String name) {
        return name == null || name.isEmpty() ? "" : baseUrl() + "media/" + name;
    }

    // ---- HTTP ----

    /** A request: its path below the part's prefix (decoded), its query and form fields, its files. */
    static final class Req {
        String method, path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();

        /** The first value of a field, "" when absent. */
        String p(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() || values.get(0) == null ? "" : values.get(0);
        }

        List<String> all(String name) {
            List<String> values = params.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    static final class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    Res json(int status, Object body) {
        return new Res(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (offline) {
            exchange.close();
            return;
        }
        Res res;
        try {
            Req req = parse(exchange);
            String path = req.path;
            if (path.startsWith("/api/v1/")) {
                req.path = path.substring("/api/v1/".length());
                synchronized (this) {
                    res = failStatus != 0 ? json(failStatus, Map.of("error", Map.of("message", "server error"))) : backend.handle(req);
                }
            } else if (path.startsWith("/graph/")) {
                req.path = path.substring("/graph/".length());
                synchronized (this) {
                    res = graph.handle(req);
                }
            } else if (path.startsWith("/media/") && req.method.equals("GET")) {
                res = image(path.substring("/media/".length()));
            } else if (path.startsWith("/page/") && req.method.equals("GET")) {
                res = page(path.substring("/page/".length()));
            } else {
                res = null;
            }
            if (res == null) res = json(404, Map.of("error", Map.of("message", "no such path: " + path)));
        } catch (Exception e) {
            e.printStackTrace();
            res = json(500, Map.of("error", Map.of("message", String.valueOf(e))));
        }
        exchange.getResponseHeaders().set("Content-Type", res.type);
        exchange.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(res.body);
        }
    }

    private static Req parse(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        req.path = exchange.getRequestURI().getPath();   // decoded: "device_token%20" -> "device_token "
        parseForm(exchange.getRequestURI().getRawQuery(), req);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req);
        } else if (type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), req);
        }
        return req;
    }

    private static void parseForm(String text, Req req) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.add(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern PART_FILE = Pattern.compile("(?:^|[;\\s])filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /**
     * Splits a multipart body at its boundary. A part's name and file name come from its
     * Content-Disposition, read loosely: the app's file part arrives as
     * {@code form-data; name="file"; filename="photo.jpg" "}.
     */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            while (start < body.length && (body[start] == '\r' || body[start] == '\n')) start++;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int end = indexOf(body, next, headerEnd + 4);
            if (end < 0) break;
            String disposition = "";
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) disposition = line.substring(line.indexOf(':') + 1).trim();
            }
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, end);
            Matcher name = PART_NAME.matcher(disposition);
            if (name.find()) {
                Matcher file = PART_FILE.matcher(disposition);
                if (file.find()) {
                    req.files.put(name.group(1), data);
                    req.fileNames.put(name.group(1), file.group(1));
                } else {
                    req.add(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- Served images and pages ----

    /** Seeded images by name; a Facebook photo "fb_ID.jpg" (960x720) or "fb_ID_s.jpg" (130x130). */
    private Res image(String name) throws IOException {
        int width = 0, height = 0;
        Color color = null;
        for (State.Image image : state.images) {
            if (image.name.equals(name)) {
                width = image.width;
                height = image.height;
                color = Color.decode(image.color);
            }
        }
        Matcher fb = Pattern.compile("fb_(\\d+)(_s)?\\.jpg").matcher(name);
        if (color == null && fb.matches() && graph.photoExists(fb.group(1))) {
            boolean small = fb.group(2) != null;
            width = small ? 130 : 960;
            height = small ? 130 : 720;
            color = Color.getHSBColor(Math.floorMod(fb.group(1).hashCode(), 29) / 29f, 0.55f, 0.9f);
        }
        if (color == null) return null;
        String key = name + width + "x" + height + color.getRGB();
        byte[] jpeg = imageCache.get(key);
        if (jpeg == null) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, width, height);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            jpeg = out.toByteArray();
            imageCache.put(key, jpeg);
        }
        return new Res(200, "image/jpeg", jpeg);
    }

    private Res page(String name) {
        for (State.Perk perk : state.perks) {
            if (perk.link.equals("/page/" + name)) {
                String html = "<html><body><h1>" + perk.name + "</h1><p>" + perk.description + "</p></body></html>";
                return new Res(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return null;
    }

    /** Starts on the port given (default: a free one) and prints its address; SMS and mails are printed as sent. */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server on " + server.baseUrl() + " (seed " + server.seedPath + ")");
        System.out.println("  backend: -Dspark.api.url=" + server.apiUrl());
        System.out.println("  graph:   -Dspark.graph.url=" + server.graphUrl());
        Thread.currentThread().join();
    }
}
