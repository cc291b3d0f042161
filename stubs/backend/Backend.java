/*
 * Stand-in for the app's PHP backend, which can't be had: one small HTTPS server that answers the
 * scripts the app posts to (api.php, loginapi.php, infoapi.php, editapi.php, infoallapi.php,
 * levelapi.php, levelinfoapi.php, gridapi.php) on any host, with the JSON the app reads.
 *
 * Members live in memory. Each start() loads them afresh from members.txt beside this file (one
 * url-encoded line a member; it holds the company account, the root of the tree). A member is
 * placed in a 5-wide tree: in the first free of 5 places under its introducer, breadth first
 * through the introducer's team, so level N below a member is full at 5^N members.
 *
 * It listens on the loopback address, port 443, with TLS. Its key is the key store that the JVM
 * is given as trust store (javax.net.ssl.trustStore and its password), whose certificate names
 * the app's hosts; jdk.net.hosts.file points those hosts at this machine.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    private static final Path DATA = Path.of("stubs", "backend", "members.txt");
    private static final int WIDTH = 5, LEVELS = 8;
    private static final String[] KEYS = {"username", "name", "email", "introducer", "sponsor", "phone", "password", "date"};

    /** A member: its fields as the scripts name them, and the members placed directly under it. */
    private static final class Member {
        final Map<String, String> f;
        final List<Member> team = new ArrayList<>();

        Member(Map<String, String> f) {
            this.f = f;
        }
    }

    private static final Map<String, Member> members = new LinkedHashMap<>();
    private static HttpsServer server;

    private Backend() {
    }

    /** Starts the server with the members of the data file (stopping a running one first). */
    public static synchronized void start() throws Exception {
        stop();
        members.clear();
        for (String line : Files.readAllLines(DATA)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                add(new Member(form(line)));
            }
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", Backend::handle);
        server.start();
    }

    /** Stops the server. The lock is not held while it stops: a request in hand may still need it. */
    public static void stop() {
        HttpsServer running;
        synchronized (Backend.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String json;
        synchronized (Backend.class) {
            json = answer(script, params);
        }
        byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(json == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The JSON a script answers, or null for a script the app has not got. */
    private static String answer(String script, Map<String, String> p) {
        if (script.equals("api.php")) {
            return register(p);
        }
        if (script.equals("infoallapi.php")) {
            List<String> rows = new ArrayList<>();
            for (Member m : members.values()) {
                rows.add(info(m));
            }
            return "{\"status\":\"true\",\"grid\":" + rows + "}";
        }
        Member m = members.get(p.getOrDefault("username", ""));
        if (m == null) {
            return fail("User not found");
        }
        List<List<Member>> levels = levels(m);
        switch (script) {
            case "loginapi.php":
                if (!m.f.get("password").equals(p.get("password"))) {
                    return fail("Wrong user id or password");
                }
                return "{\"status\":\"true\",\"id\":" + q(m.f.get("username")) + ",\"message\":\"Login successful\"}";
            case "infoapi.php":
                return "{\"status\":\"true\",\"grid\":[" + info(m) + "]}";
            case "editapi.php":
                if (!p.containsKey("name") || !p.containsKey("email")) {
                    return fail("Name and email are required");
                }
                // sponsor is sent too, but it is the introducer, which an edit does not change
                for (String key : new String[]{"name", "phone", "email", "password"}) {
                    m.f.put(key, p.getOrDefault(key, m.f.get(key)));
                }
                return "{\"status\":\"true\",\"message\":\"Member updated\"}";
            case "levelapi.php": {
                Map<String, String> data = new LinkedHashMap<>();
                for (int n = 1; n <= LEVELS; n++) {
                    data.put("Level " + n, "" + levels.get(n - 1).size());
                }
                return "{\"id\":" + q(m.f.get("username")) + ",\"data\":" + object(data) + "}";
            }
            case "levelinfoapi.php": {
                Map<String, String> row = new LinkedHashMap<>();
                for (int n = 1; n <= LEVELS; n++) {
                    row.put("level" + n, "" + levels.get(n - 1).size());
                }
                for (int n = 1; n <= LEVELS; n++) {
                    row.put("level" + n + "_date", fullOn(levels.get(n - 1), n));
                }
                return "{\"status\":\"true\",\"grid\":[" + object(row) + "]}";
            }
            case "gridapi.php": {
                int n;
                try {
                    n = Integer.parseInt(p.getOrDefault("level", ""));
                } catch (NumberFormatException e) {
                    n = 0;
                }
                if (n < 1 || n > LEVELS) {
                    return fail("Level must be 1 to " + LEVELS);
                }
                List<String> rows = new ArrayList<>();
                for (Member t : levels.get(n - 1)) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (String key : new String[]{"username", "name", "introducer"}) {
                        row.put(key, t.f.get(key));
                    }
                    row.put("date_registration", t.f.get("date"));
                    rows.add(object(row));
                }
                return "{\"status\":\"true\",\"count\":\"" + rows.size() + "\",\"grid\":" + rows + "}";
            }
            default:
                return null;
        }
    }

    /** api.php: a new member under the introducer named as sponsor. */
    private static String register(Map<String, String> p) {
        for (String key : new String[]{"name", "phone", "email", "password", "sponsor"}) {
            if (!p.containsKey(key)) {
                return fail("Missing " + key);
            }
        }
        Member introducer = members.get(p.get("sponsor"));
        if (introducer == null) {
            return fail("Sponsor id not found");
        }
        // breadth first through the introducer's team to the first member with a free place
        ArrayDeque<Member> queue = new ArrayDeque<>(List.of(introducer));
        Member under = queue.poll();
        while (under.team.size() >= WIDTH) {
            queue.addAll(under.team);
            under = queue.poll();
        }
        String id;
        int n = members.size();
        do {
            id = "RROI" + (10000000 + n++);
        } while (members.containsKey(id));
        Map<String, String> f = new LinkedHashMap<>();
        f.put("username", id);
        for (String key : new String[]{"name", "phone", "email", "password"}) {
            f.put(key, p.get(key));
        }
        f.put("introducer", introducer.f.get("username"));
        f.put("sponsor", under.f.get("username"));
        f.put("date", LocalDate.now().toString());
        add(new Member(f));
        return "{\"status\":\"true\",\"id\":" + q(id) + ",\"message\":" + q("Registered " + id) + "}";
    }

    private static void add(Member m) {
        members.put(m.f.get("username"), m);
        Member sponsor = members.get(m.f.get("sponsor"));
        if (sponsor != null) {
            sponsor.team.add(m);
        }
    }

    /** The members 1 to 8 places below m, level by level. */
    private static List<List<Member>> levels(Member m) {
        List<List<Member>> levels = new ArrayList<>();
        List<Member> row = m.team;
        for (int n = 1; n <= LEVELS; n++) {
            levels.add(row);
            List<Member> next = new ArrayList<>();
            for (Member t : row) {
                next.addAll(t.team);
            }
            row = next;
        }
        return levels;
    }

    /** The date level n became full (the last of its 5^n members joined), or "" while it is not. */
    private static String fullOn(List<Member> level, int n) {
        if (level.size() < Math.pow(WIDTH, n)) {
            return "";
        }
        String last = "";
        for (Member t : level) {
            last = t.f.get("date").compareTo(last) > 0 ? t.f.get("date") : last;
        }
        return last;
    }

    /** A member's row: its fields, and as level the number of full levels below it. */
    private static String info(Member m) {
        int level = 0;
        for (List<Member> row : levels(m)) {
            if (fullOn(row, level + 1).isEmpty()) {
                break;
            }
            level++;
        }
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : KEYS) {
            row.put(key, m.f.getOrDefault(key, ""));
        }
        row.put("level", "" + level);
        return object(row);
    }

    private static String fail(String message) {
        return "{\"status\":\"false\",\"message\":" + q(message) + "}";
    }

    /** Url-encoded fields ("a=1&b=2", Volley may leave a trailing '&'). */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String object(Map<String, String> fields) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append(q(e.getKey())).append(':').append(q(e.getValue()));
        }
        return json.append('}').toString();
    }

    /** A JSON string. */
    private static String q(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < ' ') {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }
}
