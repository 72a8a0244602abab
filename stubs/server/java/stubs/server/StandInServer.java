/*
 * Stand-in for the app's backend server, which can't be had. It serves the same kinds of replies
 * (feeds, the "Most recent" feed, popular articles for notifications, push registration, the URL
 * blacklist, the latest version code, images and article pages), computed from the files in
 * stubs/server/data: RSS 2.0 feeds (<name>.xml), blist.txt, img/ and a/. Listens on 127.0.0.1
 * only. Used in-process by the tests (on a free port) and by the start command (port 8321).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The endpoints:
 * <ul>
 * <li>{@code GET /f/<name>}: data/&lt;name&gt;.xml as
 * {@code {"returnCode":0,"returnMessage":"","feed":[{"title","link","pubdate","summary","content","img","mlink"}]}}
 * (pubdate in epoch seconds, "0" when the item has none; content, img and mlink only when the item
 * has content:encoded, an enclosure, an amp:link); 404 for an unknown feed.</li>
 * <li>{@code GET /mr?f=<feed>&f=<feed>...}: the named feeds' items merged, newest first, each with
 * "feedname" = its channel title (same envelope). Unknown feeds are left out.</li>
 * <li>{@code GET /pa?app=<package>&f=<feed>...}: a JSON array of
 * {@code {"link","title","newsfeed","nfname","imageUrl","mlink","date","score"}}, newest first, the
 * newest item scoring highest; imageUrl is made absolute against this server.</li>
 * <li>{@code /register?app=&type=&token=&prev=&ntime=&tod=} (GET query or POST form): recorded,
 * answers "OK".</li>
 * <li>{@code GET /blist.txt}: data/blist.txt. {@code GET /appver?appname=&api=}: the latest version
 * code as plain digits.</li>
 * <li>{@code GET /img/<file>}, {@code GET /a/<file>}: files from data/img and data/a.</li>
 * </ul>
 * A feed is named by its file name; "/f/name" and "http://host/f/name" name it too.
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 8321;

    static final String CONTENT_NS = "http://purl.org/rss/1.0/modules/content/";
    /** Namespace of the {@code <amp:link>} element that gives an item's mobile page ("mlink"). */
    static final String AMP_NS = "urn:x-standin:amp";

    static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_][A-Za-z0-9_.-]*");

    final File dataDir;
    int port;
    HttpServer server;
    ExecutorService executor;

    volatile int latestVersion = 31;
    volatile boolean failing = false;

    final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Data from the "standin.data" system property, or stubs/server/data under the working directory. */
    public StandInServer(int port) {
        this(new File(System.getProperty("standin.data", "stubs/server/data")), port);
    }

    /** Port 0 picks a free port at {@link #start()}; a restart keeps the port first bound. */
    public StandInServer(File dataDir, int port) {
        this.dataDir = dataDir;
        this.port = port;
    }

    public synchronized StandInServer start() throws IOException {
        if (server != null) {
            return this;
        }
        if (!new File(dataDir, "blist.txt").isFile()) {
            throw new FileNotFoundException("No stand-in data in " + dataDir.getAbsolutePath());
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StandInServer");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.createContext("/", this::handle);
        s.start();
        server = s;
        port = s.getAddress().getPort();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized boolean isRunning() {
        return server != null;
    }

    public int getPort() {
        return port;
    }

    /** "http://127.0.0.1:port", no trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** The version code /appver answers (31 unless set). */
    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    /** While set, every request gets a 500 (a mirror that is down). */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** The registrations received, oldest first: each maps app, type, token, prev, ntime, tod... */
    public List<Map<String, String>> getRegistrations() {
        synchronized (registrations) {
            return new ArrayList<>(registrations);
        }
    }

    /** The requests received, oldest first, as "METHOD /path?query". */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            if (failing) {
                send(ex, 500, "text/plain; charset=utf-8", "Server error");
                return;
            }
            Map<String, List<String>> params = parseQuery(query);
            if (path.startsWith("/f/")) {
                List<Item> items = loadFeed(path.substring(3));
                if (items == null) {
                    notFound(ex);
                } else {
                    sendJson(ex, feedJson(items, false));
                }
            } else if (path.equals("/mr")) {
                sendJson(ex, feedJson(newestFirst(loadFeeds(params.get("f"))), true));
            } else if (path.equals("/pa")) {
                sendJson(ex, popularJson(newestFirst(loadFeeds(params.get("f"))), serverBase(ex)));
            } else if (path.equals("/register")) {
                register(ex, params);
            } else if (path.equals("/blist.txt")) {
                sendFile(ex, new File(dataDir, "blist.txt"));
            } else if (path.equals("/appver")) {
                send(ex, 200, "text/plain; charset=utf-8", String.valueOf(latestVersion));
            } else if (path.startsWith("/img/")) {
                sendFile(ex, dataFile("img", path.substring(5)));
            } else if (path.startsWith("/a/")) {
                sendFile(ex, dataFile("a", path.substring(3)));
            } else {
                notFound(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "Server error: " + e);
        } finally {
            ex.close();
        }
    }

    void register(HttpExchange ex, Map<String, List<String>> params) throws IOException {
        Map<String, String> registration = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            registration.put(e.getKey(), e.getValue().get(0));
        }
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            for (Map.Entry<String, List<String>> e : parseQuery(body).entrySet()) {
                registration.put(e.getKey(), e.getValue().get(0));
            }
        }
        registrations.add(registration);
        send(ex, 200, "text/plain; charset=utf-8", "OK");
    }

    /** A file directly inside data/&lt;dir&gt;, or null for a name that could leave it. */
    File dataFile(String dir, String rawName) throws UnsupportedEncodingException {
        String name = URLDecoder.decode(rawName, "UTF-8");
        if (!SAFE_NAME.matcher(name).matches()) {
            return null;
        }
        return new File(new File(dataDir, dir), name);
    }

    void sendFile(HttpExchange ex, File f) throws IOException {
        if (f == null || !f.isFile()) {
            notFound(ex);
            return;
        }
        String n = f.getName().toLowerCase();
        String type;
        if (n.endsWith(".png")) {
            type = "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (n.endsWith(".html") || n.endsWith(".htm")) {
            type = "text/html; charset=utf-8";
        } else if (n.endsWith(".txt")) {
            type = "text/plain; charset=utf-8";
        } else {
            type = "application/octet-stream";
        }
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "Not found");
    }

    void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json);
    }

    void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** "http://host:port" of this server as the client addressed it. */
    String serverBase(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    static Map<String, List<String>> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------------------------------
    // Feeds

    static class Item {
        String feedKey;
        String channelTitle;
        String title;
        String link;
        long pubdate; // epoch seconds, 0 = none
        String summary;
        String content;
        String img;
        String mlink;
    }

    /** The feed key of "name", "/f/name" or "http://host/f/name"; null if it names no feed file. */
    String feedKey(String value) {
        String name = value;
        int f = name.lastIndexOf("/f/");
        if (f >= 0) {
            name = name.substring(f + 3);
        }
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        if (!SAFE_NAME.matcher(name).matches() || name.contains(".")) {
            return null;
        }
        return new File(dataDir, name + ".xml").isFile() ? name : null;
    }

    List<Item> loadFeed(String rawName) throws Exception {
        String key = feedKey(URLDecoder.decode(rawName, "UTF-8"));
        return key == null ? null : parseRss(key, new File(dataDir, key + ".xml"));
    }

    List<Item> loadFeeds(List<String> names) throws Exception {
        List<Item> all = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                String key = feedKey(name);
                if (key != null) {
                    all.addAll(parseRss(key, new File(dataDir, key + ".xml")));
                }
            }
        }
        return all;
    }

    static List<Item> newestFirst(List<Item> items) {
        List<Item> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingLong((Item i) -> i.pubdate).reversed());
        return sorted;
    }

    static List<Item> parseRss(String key, File file) throws Exception {
        // The JDK's own parser, whatever other implementations the class path offers.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.parse(file);
        Element channel = firstChild(doc.getDocumentElement(), null, "channel");
        String channelTitle = channel == null ? key : text(firstChild(channel, null, "title"));
        List<Item> items = new ArrayList<>();
        if (channel == null) {
            return items;
        }
        NodeList children = channel.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (!(n instanceof Element) || !"item".equals(n.getLocalName()) || n.getNamespaceURI() != null) {
                continue;
            }
            Element e = (Element) n;
            Item item = new Item();
            item.feedKey = key;
            item.channelTitle = channelTitle;
            item.title = text(firstChild(e, null, "title"));
            item.link = text(firstChild(e, null, "link"));
            item.summary = text(firstChild(e, null, "description"));
            item.content = text(firstChild(e, CONTENT_NS, "encoded"));
            item.mlink = text(firstChild(e, AMP_NS, "link"));
            Element enclosure = firstChild(e, null, "enclosure");
            if (enclosure != null && !enclosure.getAttribute("url").isEmpty()) {
                item.img = enclosure.getAttribute("url");
            }
            String date = text(firstChild(e, null, "pubDate"));
            item.pubdate = date == null ? 0
                    : ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond();
            items.add(item);
        }
        return items;
    }

    static Element firstChild(Element parent, String ns, String localName) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (n instanceof Element && localName.equals(n.getLocalName())
                    && (ns == null ? n.getNamespaceURI() == null : ns.equals(n.getNamespaceURI()))) {
                return (Element) n;
            }
        }
        return null;
    }

    static String text(Element e) {
        return e == null ? null : e.getTextContent().trim();
    }

    // ---------------------------------------------------------------------------------------
    // JSON

    static String feedJson(List<Item> items, boolean withFeedName) {
        StringBuilder sb = new StringBuilder("{\"returnCode\":0,\"returnMessage\":\"\",\"feed\":[");
        for (int i = 0; i < items.size(); i++) {
            Item it = items.get(i);
            if (i > 0) {
                sb.append(',');
            }
            sb.append('{');
            field(sb, "title", it.title == null ? "" : it.title, true);
            field(sb, "link", it.link == null ? "" : it.link, false);
            // epoch seconds as a string, "0" for none: FeedLoader reads it with getString
            field(sb, "pubdate", String.valueOf(it.pubdate), false);
            field(sb, "summary", it.summary, false);
            field(sb, "content", it.content, false);
            field(sb, "img", it.img, false);
            field(sb, "mlink", it.mlink, false);
            if (withFeedName) {
                field(sb, "feedname", it.channelTitle, false);
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    static String popularJson(List<Item> newestFirst, String base) {
        StringBuilder sb = new StringBuilder("[");
        int count = newestFirst.size();
        for (int i = 0; i < count; i++) {
            Item it = newestFirst.get(i);
            if (i > 0) {
                sb.append(',');
            }
            sb.append('{');
            field(sb, "link", it.link == null ? "" : it.link, true);
            field(sb, "title", it.title == null ? "" : it.title, false);
            field(sb, "newsfeed", it.feedKey, false);
            field(sb, "nfname", it.channelTitle, false);
            field(sb, "imageUrl", absolute(it.img, base), false);
            field(sb, "mlink", it.mlink, false);
            if (it.pubdate != 0) {
                sb.append(",\"date\":").append(it.pubdate);
            }
            // recency rank: the newest item scores count, the oldest 1
            sb.append(",\"score\":").append(count - i);
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    static String absolute(String url, String base) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return base + (url.startsWith("/") ? "" : "/") + url;
    }

    /** Appends "name":"value" (preceded by a comma unless first); a null value is left out. */
    static void field(StringBuilder sb, String name, String value, boolean first) {
        if (value == null) {
            return;
        }
        if (!first) {
            sb.append(',');
        }
        quote(sb, name);
        sb.append(':');
        quote(sb, value);
    }

    static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c > 0x7e) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    // ---------------------------------------------------------------------------------------

    /** Start command: {@code java stubs.server.StandInServer [port [dataDir]]} (port 8321 by default). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer s = args.length > 1 ? new StandInServer(new File(args[1]), port) : new StandInServer(port);
        if (Boolean.getBoolean("standin.failing")) {
            s.setFailing(true);
        }
        String version = System.getProperty("standin.latestVersion");
        if (version != null) {
            s.setLatestVersion(Integer.parseInt(version));
        }
        s.start();
        System.out.println("Stand-in server on " + s.getBaseUrl() + " serving " + s.dataDir.getAbsolutePath());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }
}
