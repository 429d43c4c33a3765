// Stand-in for the app store's servers (store.example, appstore.example, appstore.market.example,
// active.market.example, feedback.example), which can't be had here. A small HTTP server on 127.0.0.1
// built on the JDK's com.sun.net.httpserver; the app's URLs stay as written and reach it through the
// JVM proxy setting (http.proxyHost/http.proxyPort), so requests arrive with absolute URIs and are
// routed on their path. Its data is one file, store-data.json beside this source (or the file named by
// the system property store.data); gift codes, feedback, activations and prize claims are kept in memory.
// Icons, screenshots and APK files are made on the fly.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public final class StoreServer {

    public static final String DATA_FILE = "stubs/stubserver/store-data.json";
    static final String STORE = "http://store.example", APPSTORE = "http://appstore.example";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> apps = new LinkedHashMap<>();
    /** parent region id -> its regions; 0 holds the provinces. */
    private final Map<Integer, JsonArray> regions = new HashMap<>();
    /** gift id -> codes not handed out yet; gift id -> (uid -> code). */
    private final Map<Long, List<String>> giftStock = new HashMap<>();
    private final Map<Long, Map<String, String>> giftTaken = new HashMap<>();
    private final Map<String, JsonObject> lotteryTaken = new HashMap<>();
    private final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> activations = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> awards = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private StoreServer(JsonObject data, int port) throws IOException {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("apps"))
            apps.put(str(e, "packName"), e.getAsJsonObject());
        addRegions(0, data.getAsJsonArray("regions"));
        for (JsonElement e : data.getAsJsonArray("gifts")) {
            long id = e.getAsJsonObject().get("id").getAsLong();
            List<String> codes = new ArrayList<>();
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("codes")) codes.add(c.getAsString());
            giftStock.put(id, codes);
            giftTaken.put(id, new HashMap<>());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "store-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1 with the data file. */
    public static StoreServer start() throws IOException {
        return start(0);
    }

    public static StoreServer start(int port) throws IOException {
        String path = System.getProperty("store.data", DATA_FILE);
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new StoreServer(JsonParser.parseString(text).getAsJsonObject(), port);
    }

    /** Starts a server and points the JVM's HTTP proxy at it, so the app's hosts reach it. */
    public static StoreServer useAsProxy() throws IOException {
        StoreServer s = start();
        s.setAsProxy();
        return s;
    }

    public void setAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Feedback received so far, each with its email, contents and sdk_ver. */
    public List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public List<Map<String, String>> activations() {
        return new ArrayList<>(activations);
    }

    /** Prize claims received so far (logId, userName, address, mobileNum). */
    public List<Map<String, String>> awards() {
        return new ArrayList<>(awards);
    }

    /** java -cp target/classes:gson.jar stubserver.StoreServer [port] */
    public static void main(String[] args) throws IOException {
        StoreServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("store server on 127.0.0.1:" + s.port() + " (use it as HTTP proxy)");
    }

    // ---- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            String[] seg = path.split("/");
            String route = seg.length > 2 ? (seg[1] + "/" + seg[2]).toLowerCase() : path.toLowerCase();
            String last = seg.length > 0 ? seg[seg.length - 1] : "";
            if (path.startsWith("/img/")) {
                byte[] png = files.computeIfAbsent(path, k -> image(last));
                send(ex, 200, "image/png", png);
                return;
            }
            if (path.startsWith("/apk/")) {
                JsonObject app = apps.get(last.replaceAll("\\.apk$", ""));
                if (app == null) send(ex, 404, "text/plain", "no such apk".getBytes(StandardCharsets.UTF_8));
                else sendFile(ex, apk(app));
                return;
            }
            if (route.equals("appmarket/topic")) {
                send(ex, 200, "text/html; charset=utf-8", topicPage(p.get("classCode")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply;
            switch (route) {
                case "appmarket/getclassapklist": reply = page(appList(p.get("classCode")), p, this::apkInfo); break;
                case "appkeeper/getsearchlist": reply = page(search(p.get("keyword")), p, this::apkInfo); break;
                case "appmarket/getclasslist": reply = ok("data", categories()); break;
                case "appmarket/getspeciallist": reply = page(list(data.getAsJsonArray("topics")), p, this::special); break;
                case "appmarket/getapkdetails": reply = detail(p.get("package")); break;
                case "appmarket/getcommentlist": reply = page(list(commentsOf(p.get("packName"))), p, this::comment); break;
                case "appmarket/checkupdate": reply = checkUpdate(p.get("apps")); break;
                case "appmarket/getbootpage": reply = ok("apkList", bootPage()); break;
                case "push/getpushapp": reply = data.has("push") && apps.containsKey(str(data, "push"))
                        ? ok("detail", appDetail(apps.get(str(data, "push")))) : ok(null, null); break;
                case "appkeeper/gettophitsearchlist": reply = page(list(data.getAsJsonArray("hotKeys")), p, k -> obj("kw", k.getAsString())); break;
                case "gift/getgiftlist": reply = page(list(data.getAsJsonArray("gifts")), p, g -> gift(g.getAsJsonObject(), p.get("uid"))); break;
                case "gift/getgift": reply = giftDetail(Long.parseLong(last), p.get("uid")); break;
                case "gift/getgiftkkey": reply = giftCode(Long.parseLong(last), p.get("uid")); break;
                case "feedback/savefeedback": reply = keep(feedbacks, p, "contents"); break;
                case "report/activestat": reply = keep(activations, p, "packName"); break;
                case "award/getregions": reply = ok("data", regions.getOrDefault(Integer.parseInt(p.getOrDefault("parentId", "0")), new JsonArray())); break;
                // a phone-charge claim carries no name or address
                case "award/submitaward": reply = keep(awards, p, "logId", "mobileNum"); break;
                case "award/getlottery": reply = lottery(p.get("logId")); break;
                default:
                    send(ex, 404, "text/plain", ("unknown " + path).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Query parameters and, for a form POST, the body's; URL-decoded as UTF-8. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String part : (ex.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0)
                p.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A file, or its tail for a "Range: bytes=N-" request (the downloader resumes that way). */
    private static void sendFile(HttpExchange ex, byte[] file) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        if (from <= 0 || from >= file.length) {
            send(ex, 200, "application/vnd.android.package-archive", file);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        send(ex, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(file, from, file.length));
    }

    // ---- replies

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        if (key != null) o.add(key, value);
        return o;
    }

    /** One page (currPage from 1, pageSize) of items as apkList, with currPage and countPage. */
    private static JsonObject page(List<JsonElement> items, Map<String, String> p, java.util.function.Function<JsonElement, JsonElement> map) {
        int curr = Math.max(1, Integer.parseInt(p.getOrDefault("currPage", "1")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "20")));
        JsonArray list = new JsonArray();
        for (int i = (curr - 1) * size; i < Math.min(items.size(), curr * size); i++) list.add(map.apply(items.get(i)));
        JsonObject o = ok("apkList", list);
        o.addProperty("currPage", curr);
        o.addProperty("countPage", Math.max(1, (items.size() + size - 1) / size));
        return o;
    }

    /** Stores the request's parameters; status 400 when one of the required ones is empty. */
    private static JsonObject keep(List<Map<String, String>> store, Map<String, String> p, String... required) {
        for (String r : required)
            if (p.getOrDefault(r, "").trim().isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("status", 400);
                o.addProperty("statusText", r + " missing");
                return o;
            }
        store.add(p);
        return ok(null, null);
    }

    /** Apps of a class code: a sub-category, a category (all its sub-categories), a list code such as
     *  SC_Featured, or a ranking code (apps of its category by download count). */
    private List<JsonElement> appList(String code) {
        JsonObject rankings = data.getAsJsonObject("rankings");
        boolean rank = rankings.has(code);
        List<String> codes = new ArrayList<>(Collections.singletonList(rank ? str(rankings, code) : code));
        for (JsonElement c : data.getAsJsonArray("categories"))
            if (codes.contains(str(c, "classCode")))
                for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subs")) codes.add(str(s, "classCode"));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : apps.values())
            for (JsonElement c : a.getAsJsonArray("classCodes"))
                if (codes.contains(c.getAsString())) {
                    out.add(a);
                    break;
                }
        if (rank) out.sort((x, y) -> Long.compare(y.getAsJsonObject().get("downCount").getAsLong(), x.getAsJsonObject().get("downCount").getAsLong()));
        return out;
    }

    private List<JsonElement> search(String keyword) {
        String kw = keyword == null ? "" : keyword.trim().toLowerCase();
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : apps.values())
            if (!kw.isEmpty() && (str(a, "appName").toLowerCase().contains(kw) || str(a, "packName").toLowerCase().contains(kw)))
                out.add(a);
        return out;
    }

    private JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = obj("classCode", str(e, "classCode"), "className", str(e, "className"), "iconUrl", img(str(e, "icon")));
            JsonArray subs = new JsonArray();
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subs"))
                subs.add(obj("classCode", str(s, "classCode"), "className", str(s, "className")));
            c.add("c1", subs);
            out.add(c);
        }
        return out;
    }

    private JsonElement special(JsonElement t) {
        return obj("classCode", str(t, "classCode"), "className", str(t, "className"), "specImgUrl", img(str(t, "image")),
                "url", topicUrl(t));
    }

    private String topicPage(String code) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        for (JsonElement t : data.getAsJsonArray("topics"))
            if (str(t, "classCode").equals(code)) {
                html.append("<h2>").append(str(t, "className")).append("</h2><ul>");
                for (JsonElement pk : t.getAsJsonObject().getAsJsonArray("apps")) {
                    JsonObject a = apps.get(pk.getAsString());
                    html.append("<li><img src=\"").append(img(str(a, "icon"))).append("\" width=\"48\"/> ")
                            .append(str(a, "appName")).append(" <a href=\"").append(downUrl(a)).append("\">下载</a></li>");
                }
                html.append("</ul>");
            }
        return html.append("</body></html>").toString();
    }

    private JsonObject detail(String pack) {
        JsonObject a = apps.get(pack);
        if (a == null) return obj("status", 404);
        JsonObject o = ok("detail", appDetail(a));
        JsonArray related = new JsonArray();
        for (JsonElement r : appList(classCode(a)))
            if (r != a && related.size() < 4) related.add(apkInfo(r));
        o.add("relatedList", related);
        return o;
    }

    private JsonArray commentsOf(String pack) {
        JsonObject all = data.getAsJsonObject("comments");
        return pack != null && all.has(pack) ? all.getAsJsonArray(pack) : new JsonArray();
    }

    private JsonElement comment(JsonElement c) {
        JsonObject o = c.getAsJsonObject().deepCopy();
        o.addProperty("imgUrl", img("avatar_" + Math.abs(str(c, "uname").hashCode() % 8) + ".png"));
        return o;
    }

    /** apps = [{"packName":..,"verCode":..}]: the apps this store has in a higher version. */
    private JsonObject checkUpdate(String posted) {
        JsonArray out = new JsonArray();
        for (JsonElement e : JsonParser.parseString(posted == null ? "[]" : posted).getAsJsonArray()) {
            JsonObject a = apps.get(str(e, "packName"));
            if (a != null && a.get("verCode").getAsInt() > e.getAsJsonObject().get("verCode").getAsInt()) {
                JsonObject u = apkInfo(a);
                for (String k : new String[] {"downCount", "grade", "detailUrl", "isCost"}) u.remove(k);
                out.add(u);
            }
        }
        return ok("data", out);
    }

    private JsonArray bootPage() {
        JsonArray out = new JsonArray();
        JsonArray ads = data.getAsJsonArray("bootPage");
        for (int i = 0; i < ads.size(); i++) {
            JsonObject ad = ads.get(i).getAsJsonObject(), a = apps.get(str(ad, "packName"));
            // A topic ad (type 0 or 2) opens its topic's page, the others the app's detail.
            int type = ad.get("type").getAsInt();
            String url = type == 0 || type == 2 ? topicUrl(ad) : detailUrl(a);
            JsonObject b = obj("id", i + 1, "url", url, "imgUrl", img(str(ad, "image")), "packName", str(a, "packName"),
                    "type", type, "viewNum", ad.get("viewNum").getAsInt(), "place", i);
            b.add("downDetail", obj("downUrl", downUrl(a), "appName", str(a, "appName"), "packName", str(a, "packName"), "icon", img(str(a, "icon")),
                    "verName", str(a, "verName"), "verCode", str(a, "verCode"), "classCode", classCode(a), "source", "store",
                    "size", apk(a).length));
            out.add(b);
        }
        return out;
    }

    // ---- gifts

    private JsonObject gift(JsonObject g, String uid) {
        long id = g.get("id").getAsLong();
        JsonObject a = apps.get(str(g, "packName"));
        int left, total;
        String key;
        synchronized (giftStock) {
            left = giftStock.get(id).size();
            total = left + giftTaken.get(id).size();
            key = uid == null ? null : giftTaken.get(id).get(uid);
        }
        boolean over = LocalDate.now().isAfter(LocalDate.parse(str(g, "endDate")));
        // status 0: codes to be had; 1: all handed out; 2: the gift has ended
        return obj("id", id, "name", str(g, "name"), "icon", img(str(a, "icon")), "content", str(g, "content"), "remark", str(g, "remark"),
                "key", key == null ? "" : key, "startDate", str(g, "startDate"), "endDate", str(g, "endDate"),
                "status", over ? 2 : left == 0 ? 1 : 0, "remainPercent", total == 0 ? 0 : left * 100 / total,
                "packName", str(a, "packName"), "appName", str(a, "appName"), "downUrl", downUrl(a));
    }

    private JsonObject giftById(long id) {
        for (JsonElement g : data.getAsJsonArray("gifts"))
            if (g.getAsJsonObject().get("id").getAsLong() == id) return g.getAsJsonObject();
        return null;
    }

    private JsonObject giftDetail(long id, String uid) {
        JsonObject g = giftById(id);
        if (g == null) return obj("status", 404);
        JsonObject o = ok("detail", gift(g, uid));
        JsonArray related = new JsonArray();
        for (JsonElement r : data.getAsJsonArray("gifts"))
            if (r != g) related.add(gift(r.getAsJsonObject(), uid));
        o.add("relatedList", related);
        return o;
    }

    /** Hands the uid a code from the stock (the same one again on a later call); an empty stock
     *  gives the gift with an empty key and status 1. */
    private JsonObject giftCode(long id, String uid) {
        JsonObject g = giftById(id);
        if (g == null || uid == null || uid.isEmpty()) return obj("status", 404);
        synchronized (giftStock) {
            boolean over = LocalDate.now().isAfter(LocalDate.parse(str(g, "endDate")));
            if (!over && !giftTaken.get(id).containsKey(uid) && !giftStock.get(id).isEmpty())
                giftTaken.get(id).put(uid, giftStock.get(id).remove(0));
        }
        return ok("detail", gift(g, uid));
    }

    // ---- prize library

    private void addRegions(int parent, JsonArray list) {
        JsonArray level = new JsonArray();
        for (JsonElement r : list) {
            level.add(obj("id", r.getAsJsonObject().get("id").getAsInt(), "name", str(r, "name")));
            if (r.getAsJsonObject().has("children")) addRegions(r.getAsJsonObject().get("id").getAsInt(), r.getAsJsonObject().getAsJsonArray("children"));
        }
        regions.put(parent, level);
    }

    /** A lottery account from the stock for the award logId (the same one again later). */
    private JsonObject lottery(String logId) {
        JsonObject l = data.getAsJsonObject("lottery");
        synchronized (lotteryTaken) {
            if (logId != null && !logId.isEmpty() && !lotteryTaken.containsKey(logId) && lotteryTaken.size() < l.getAsJsonArray("accounts").size())
                lotteryTaken.put(logId, l.getAsJsonArray("accounts").get(lotteryTaken.size()).getAsJsonObject());
            JsonObject acc = lotteryTaken.get(logId);
            if (acc == null) return obj("status", 404, "statusText", "no lottery account left");
            JsonObject o = ok(null, null);
            o.addProperty("username", str(acc, "username"));
            o.addProperty("password", str(acc, "password"));
            o.addProperty("url", str(l, "url"));
            o.addProperty("apkItemDto", GSON.toJson(apkInfo(apps.get(str(l, "packName")))));
            return o;
        }
    }

    // ---- apps

    private JsonObject apkInfo(JsonElement e) {
        JsonObject a = e.getAsJsonObject();
        return obj("packName", str(a, "packName"), "appName", str(a, "appName"), "icon", img(str(a, "icon")),
                "verCode", a.get("verCode").getAsInt(), "verName", str(a, "verName"), "classCode", classCode(a), "source", "store",
                "downUrl", downUrl(a), "detailUrl", detailUrl(a), "content", str(a, "content"), "size", a.get("size").getAsFloat(),
                "byteSize", apk(a).length, "downCount", a.get("downCount").getAsLong(), "grade", a.get("grade").getAsFloat(), "isCost", 0);
    }

    private JsonObject appDetail(JsonObject a) {
        JsonObject o = apkInfo(a);
        o.remove("detailUrl");
        o.remove("isCost");
        List<String> shots = new ArrayList<>();
        for (JsonElement s : a.getAsJsonArray("screenshots")) shots.add(img(s.getAsString()));
        o.addProperty("detailUrls", String.join(",", shots));
        o.addProperty("updateTime", str(a, "updateTime"));
        return o;
    }

    private static String classCode(JsonObject a) {
        return a.getAsJsonArray("classCodes").get(0).getAsString();
    }

    private static String img(String file) {
        return STORE + "/img/" + file;
    }

    private static String downUrl(JsonObject a) {
        return STORE + "/apk/" + str(a, "packName") + ".apk";
    }

    private static String detailUrl(JsonObject a) {
        return APPSTORE + "/appmarket/GetApkDetails?package=" + str(a, "packName");
    }

    /** The page of the topic that t (a topic or a topic ad) names by its classCode. */
    private static String topicUrl(JsonElement t) {
        return STORE + "/AppMarket/Topic?classCode=" + str(t, "classCode");
    }

    private byte[] apk(JsonObject a) {
        return files.computeIfAbsent("/apk/" + str(a, "packName") + ".apk",
                k -> apk(str(a, "packName"), a.get("verCode").getAsInt(), str(a, "verName"), str(a, "appName")));
    }

    // ---- generated files

    /** A solid PNG whose colour comes from the name; its size from the prefix (icon, shot, splash, topic). */
    static byte[] image(String name) {
        int w = 96, h = 96;
        if (name.startsWith("shot_")) { w = 240; h = 400; }
        else if (name.startsWith("splash_")) { w = 480; h = 800; }
        else if (name.startsWith("topic_")) { w = 480; h = 200; }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A minimal APK: a zip holding a binary AndroidManifest.xml with the package, version and label. */
    static byte[] apk(String pack, int verCode, String verName, String label) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(manifest(pack, verCode, verName, label));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The manifest in Android's binary XML chunk format (string pool, resource map, namespace, elements):
     *  <manifest package versionCode versionName><uses-sdk minSdkVersion=1/><application label/></manifest>. */
    static byte[] manifest(String pack, int verCode, String verName, String label) {
        // the first four strings are attribute names, mapped in order to these android attribute ids
        String[] s = {"label", "versionCode", "versionName", "minSdkVersion", "android", "http://schemas.android.com/apk/res/android",
                "", "manifest", "package", "uses-sdk", "application", pack, verName, label};
        int[] ids = {0x01010001, 0x0101021b, 0x0101021c, 0x0101020c};
        ByteBuffer pool = ByteBuffer.allocate(8192).order(ByteOrder.LITTLE_ENDIAN);
        int[] offsets = new int[s.length];
        for (int i = 0; i < s.length; i++) {
            offsets[i] = pool.position();
            pool.putShort((short) s[i].length());
            for (char c : s[i].toCharArray()) pool.putChar(c);
            pool.putShort((short) 0);
        }
        while (pool.position() % 4 != 0) pool.put((byte) 0);
        int poolSize = pool.position();
        ByteBuffer b = ByteBuffer.allocate(16384).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x0003).putShort((short) 8).putInt(0);
        b.putShort((short) 0x0001).putShort((short) 28).putInt(28 + s.length * 4 + poolSize)
                .putInt(s.length).putInt(0).putInt(0).putInt(28 + s.length * 4).putInt(0);
        for (int o : offsets) b.putInt(o);
        b.put(pool.array(), 0, poolSize);
        b.putShort((short) 0x0180).putShort((short) 8).putInt(8 + ids.length * 4);
        for (int id : ids) b.putInt(id);
        b.putShort((short) 0x0100).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(4).putInt(5);
        // attributes: {namespace, name, raw string, value type (0x03 string, 0x10 int), value}, sorted by attribute id
        startTag(b, 7, new int[][] {{-1, 8, 11, 0x03, 11}, {5, 1, -1, 0x10, verCode}, {5, 2, 12, 0x03, 12}});
        startTag(b, 9, new int[][] {{5, 3, -1, 0x10, 1}});
        endTag(b, 9);
        startTag(b, 10, new int[][] {{5, 0, 13, 0x03, 13}});
        endTag(b, 10);
        endTag(b, 7);
        b.putShort((short) 0x0101).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(4).putInt(5);
        b.putInt(4, b.position());
        return Arrays.copyOf(b.array(), b.position());
    }

    private static void startTag(ByteBuffer b, int name, int[][] attrs) {
        b.putShort((short) 0x0102).putShort((short) 16).putInt(36 + attrs.length * 20).putInt(1).putInt(-1)
                .putInt(-1).putInt(name).putShort((short) 20).putShort((short) 20).putShort((short) attrs.length)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        for (int[] a : attrs)
            b.putInt(a[0]).putInt(a[1]).putInt(a[2]).putShort((short) 8).put((byte) 0).put((byte) a[3]).putInt(a[4]);
    }

    private static void endTag(ByteBuffer b, int name) {
        b.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(name);
    }

    // ---- json helpers

    private static String str(JsonElement e, String key) {
        JsonElement v = key == null ? e : e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static List<JsonElement> list(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l;
    }

    /** An object from key, value pairs (strings, numbers). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }
}
