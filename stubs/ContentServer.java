/*
 * Stand-in for the content server that ContentCanvas and AxeTeaserMIDlet call at fixed addresses,
 * which can't be had here. The emulator JVM's HTTP proxy (http.proxyHost=127.0.0.1,
 * http.proxyPort=<port>) brings each request, with its full URL, to this server, which answers by
 * path: the start-up version check, the first-run device report, registration, and the four
 * content lists (themes, wallpapers, videos, photos) built from the files under the content folder
 * (system property content.dir, else stubs/content), whose bytes it also serves.
 * Usage: java ContentServer [port (8765)] [offered version (1.0)]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class ContentServer {

    /** The newest version on offer; read on each version check. */
    public String offeredVersion;
    /** Raw query strings of the device reports received. */
    public final Vector deviceReports = new Vector();
    /** Raw query strings of the accepted registrations. */
    public final Vector users = new Vector();
    /** Every request, in order, as method + " " + path + query. */
    public final Vector requests = new Vector();

    private static final String[][] LISTS = {
        {"/api/themes.aspx", "themes"}, {"/api/wallpaper.aspx", "wallpaper"},
        {"/api/video.aspx", "video"}, {"/api/Photo.aspx", "photo"}};

    private final HttpServer server;
    private final File contentDir = new File(System.getProperty("content.dir", "stubs/content"));
    private int nextUserId = 1001;

    public ContentServer(int port, String offeredVersion) throws IOException {
        this.offeredVersion = offeredVersion;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        ContentServer s = new ContentServer(port, args.length > 1 ? args[1] : "1.0");
        System.out.println("Content server stand-in listening on http://127.0.0.1:" + s.getPort()
                + " (offering version " + s.offeredVersion + ", content from " + s.contentDir + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath()
                    + (query == null ? "" : "?" + query));
            Map<String, String> params = parse(query);
            if (path.equals("/teaser/Version.asp")) {
                String p3 = params.containsKey("p3") ? params.get("p3") : "";
                text(ex, 200, compare(offeredVersion, p3) > 0 ? "yes" : "no");
            } else if (path.equals("/mobile/mobinfo.jsp")) {
                deviceReports.add(query == null ? "" : query);
                text(ex, 200, "ok");
            } else if (path.equals("/api/UserRegistration.aspx")) {
                register(ex, params, query);
            } else if (path.startsWith("/content/")) {
                file(ex, path.substring("/content/".length()));
            } else {
                for (String[] list : LISTS) {
                    if (path.equals(list[0])) {
                        send(ex, 200, "text/xml", listXml(list[1], host(ex)).getBytes("UTF-8"));
                        return;
                    }
                }
                text(ex, 404, "not found");
            }
        } finally {
            ex.close();
        }
    }

    private synchronized void register(HttpExchange ex, Map<String, String> params, String query)
            throws IOException {
        for (String field : new String[] {"uname", "mobileno", "emailid"}) {
            String v = params.get(field);
            if (v == null || v.trim().length() == 0) {
                text(ex, 400, "missing " + field);
                return;
            }
        }
        users.add(query);
        text(ex, 200, String.valueOf(nextUserId++));
    }

    /** Serves content/<list>/<file>; 404 for anything else. */
    private void file(HttpExchange ex, String rest) throws IOException {
        String[] parts = rest.split("/");
        File f = parts.length == 2 && !parts[0].startsWith(".") && !parts[1].startsWith(".")
                ? new File(new File(contentDir, parts[0]), parts[1]) : null;
        if (f == null || !f.isFile()) {
            text(ex, 404, "not found");
            return;
        }
        String name = f.getName();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".3gp") ? "video/3gpp" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    /**
     * One item per base name (the file name up to its first dot) in content/<list>: its thumbnail
     * is <base>.thumb.png, its main file <base>.png (else its other file, e.g. a video), and for
     * themes the theme file is its remaining file.
     */
    private String listXml(String list, String host) throws IOException {
        File[] files = new File(contentDir, list).listFiles();
        TreeMap<String, List<String>> items = new TreeMap<String, List<String>>();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String name = f.getName();
                int dot = name.indexOf('.');
                if (!f.isFile() || dot <= 0) {
                    continue;
                }
                String base = name.substring(0, dot);
                if (!items.containsKey(base)) {
                    items.put(base, new ArrayList<String>());
                }
                if (!name.equals(base + ".thumb.png")) {
                    items.get(base).add(name);
                }
            }
        }
        String prefix = "http://" + host + "/content/" + list + "/";
        StringBuilder xml = new StringBuilder("<response><" + list + ">");
        int id = 0;
        for (Map.Entry<String, List<String>> e : items.entrySet()) {
            String base = e.getKey();
            List<String> others = e.getValue();
            if (others.isEmpty()) {
                continue;
            }
            String main = others.contains(base + ".png") ? base + ".png" : others.get(0);
            xml.append("<item>");
            field(xml, "Id", String.valueOf(++id));
            field(xml, "Name", base);
            field(xml, "ThumbImage", prefix + enc(base + ".thumb.png"));
            field(xml, "MainImage", prefix + enc(main));
            if (list.equals("themes")) {
                others.remove(main);
                String theme = others.isEmpty() ? main : others.get(0);
                long size = new File(new File(contentDir, list), theme).length();
                field(xml, "ThemeDesc", base + " theme (" + theme + ", " + size + " bytes)");
                field(xml, "ThemeFile", prefix + enc(theme));
            }
            xml.append("</item>");
        }
        return xml.append("</" + list + "></response>").toString();
    }

    private static void field(StringBuilder xml, String tag, String value) {
        String v = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        xml.append('<').append(tag).append('>').append(v).append("</").append(tag).append('>');
    }

    private static String enc(String name) throws IOException {
        return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    }

    /** The host the request was asked on: from the absolute URI a proxied request carries, else Host. */
    private String host(HttpExchange ex) {
        String host = ex.getRequestURI().getRawAuthority();
        if (host == null) {
            host = ex.getRequestHeaders().getFirst("Host");
        }
        return host != null ? host : "127.0.0.1:" + getPort();
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(key, "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** Dotted version numbers compared part by part, numerically (1.10 > 1.9; a missing part is 0). */
    static int compare(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void text(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/plain", body.getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
