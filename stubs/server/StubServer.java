// Stand-in for the app's own backend server, which can't be had here: a small HTTP server on this
// machine that answers the app's CMS paths, computing every reply from stubs/server/data.json and
// the request's query parameters.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The app's server, answering on 127.0.0.1:18080. Replies use the JSON field names of the Gson
 * beans in com.quavabex.service.response; errors are HTTP 200 with a nonzero err_code and an
 * err_msg, and unknown paths are HTTP 404.
 */
public final class StubServer {

    /** The app's setting api_base_url in src/main/res/values/config.xml is http://127.0.0.1:18080/. */
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18080;

    /** Relative to the working directory, which is the project root in Maven runs. */
    static final Path DATA_FILE = Paths.get("stubs", "server", "data.json");

    /** A required query parameter is missing or malformed. */
    static final int ERR_BAD_PARAM = 1001;
    /** The id asked for is not in the data. */
    static final int ERR_NOT_FOUND = 1002;
    /** The carrier's: the SMS code is not the one sent for that number and package. */
    static final int ERR_SMS_CODE = 3001;
    /** The carrier's: the number has no paid order of the package. */
    static final int ERR_NOT_ORDERED = 3002;
    /** The carrier's: the number has no activated package. */
    static final int ERR_NOT_ACTIVATED = 3003;

    static final String BASE_URL = "http://" + HOST + ":" + PORT;

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_NUMBER = DateTimeFormatter.ofPattern("yyyyMMdd");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static boolean started;
    private static volatile Catalogue data;
    private static HttpServer server;

    private StubServer() {
    }

    // ---------------------------------------------------------------------------------------------
    // Start-up

    /**
     * Starts the server once per JVM; later calls do nothing. All of its threads are daemons, so it
     * never keeps a JVM alive. If the port is already taken (another instance, e.g. one started by
     * hand), a warning is printed and that instance is left to answer.
     */
    public static synchronized void ensureStarted() {
        if (started) {
            return;
        }
        Catalogue loaded = loadData(DATA_FILE);
        HttpServer httpServer;
        try {
            httpServer = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        } catch (BindException e) {
            System.err.println("StubServer: " + HOST + ":" + PORT + " is already in use; not starting another.");
            data = loaded;
            started = true;
            return;
        } catch (IOException e) {
            throw new UncheckedIOException("StubServer: cannot listen on " + HOST + ":" + PORT, e);
        }
        data = loaded;
        httpServer.createContext("/", StubServer::handle);
        httpServer.setExecutor(daemonExecutor());
        startFromDaemonThread(httpServer);
        server = httpServer;
        started = true;
    }

    /** Starts the server and blocks, for running it by hand. */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("StubServer listening on " + BASE_URL + "/ (data " + DATA_FILE.toAbsolutePath() + ")");
        new CountDownLatch(1).await();
    }

    private static ExecutorService daemonExecutor() {
        AtomicInteger count = new AtomicInteger();
        return Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * HttpServer.start() makes its dispatcher thread with the daemon status of the calling thread,
     * so it is called from a daemon thread.
     */
    private static void startFromDaemonThread(HttpServer httpServer) {
        Thread starter = new Thread(httpServer::start, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Data file model (read once by Gson)

    static final class Catalogue {
        int page_size;
        Filter filter;
        List<Page> pages;
        List<Video> videos;
        List<Channel> channels;
        List<News> news;
        List<Link> links;
        List<Link> columns;
        List<Link> titles;
        List<Link> ads;
        List<HotKeyword> hot_search;
        Unicom unicom;
        List<CommentStore.Comment> comments;
        List<User> users;
        List<Province> provinces;
        List<VipPrivilege> vip_privileges;
        List<VipPackage> vip_packages;
        /** The app's bottom tabs, each with its pages, as the config API gives them. */
        JsonArray config;

        // Indexes, built after loading.
        transient Map<Integer, Page> pagesById;
        transient Map<Integer, Section> sectionsById;
        transient Map<Integer, Video> videosById;
        transient Map<Integer, Channel> channelsById;
        transient Map<Integer, News> newsById;
        transient Map<String, Map<Integer, Link>> linksByKind;
    }

    /** The video library's filter: the properties it filters by, and its most results a page. */
    static final class Filter {
        int page_size;
        List<String> properties;
    }

    static final class Page {
        int id;
        String name;
        List<Section> sections;
    }

    static final class Section {
        int id;
        String name;
        int layout;
        boolean paging;
        List<Jump> jumps;
        List<Ref> items;
    }

    static final class Jump {
        String name;
        String url;
    }

    /** A catalogue item named by kind (video, live, news, link, column, title, ad) and id. */
    static final class Ref {
        String kind;
        int id;
    }

    static final class Property {
        String name;
        List<String> tags;
    }

    static final class Quality {
        int quality;
        boolean vip_only;
    }

    static final class Video {
        int id;
        /** The video library's category. */
        int category;
        String title;
        boolean series;
        boolean updated;
        boolean vip_only;
        boolean limited_free;
        String thumb_x;
        String thumb_y;
        String recommend;
        String overlay;
        String published_at;
        String red_packet;
        String red_packet_title;
        List<Property> properties;
        List<Quality> qualities;
        List<Episode> episodes;
    }

    static final class Episode {
        int id;
        String title;
        String number;
        int duration;
        Boolean downloadable;
        boolean vip_only;
        List<Property> properties;
        /** Overrides the video's qualities for this episode. */
        List<Quality> qualities;
    }

    static final class Channel {
        int id;
        String title;
        String thumb;
        boolean vip_only;
        boolean limited_free;
        String online_count;
        String overlay;
        String red_packet;
        String red_packet_title;
        List<Property> properties;
        List<LiveStream> streams;
        List<Programme> schedule;
    }

    static final class LiveStream {
        int quality;
        boolean sharable;
        boolean p2p;
    }

    static final class Programme {
        /** Time of day, "HH:mm". */
        String start;
        String title;
        /** Absent means replayable. */
        Boolean replayable;
        transient LocalTime startTime;
    }

    static final class News {
        int id;
        /** "article" or "gallery". */
        String type;
        String title;
        String recommend;
        String url;
        String published_at;
        List<String> images;
        /** An article's source and HTML body. */
        String source;
        String body;
        /** A gallery's caption of each image, in the order of images. */
        List<String> captions;
    }

    /** Links, columns, titles and ads share this shape. */
    static final class Link {
        int id;
        String title;
        String thumb_x;
        String url;
        String recommend;
    }

    /**
     * The carrier's side of the free-flow packages: the DES key it shares with the app, the number
     * of the mobile network that this machine is on, the packages and the orders. Orders placed,
     * activations and SMS codes sent are kept here while the server runs.
     */
    static final class Unicom {
        String encrypt_key;
        String network_number;
        List<UnicomPackage> packages;
        List<UnicomOrder> orders;
        /** The last SMS code sent to each number. */
        transient Map<String, SmsCode> smsCodes = new HashMap<>();
        /** A test sets this: orders placed while it is false stay unpaid, as no one pays them here. */
        transient boolean ordersPaid;
    }

    static final class UnicomPackage {
        String service_code;
        String name;
        boolean unlimited;
    }

    /** A user's profile; city is the address, "province-city"; phone is the number that signs in. */
    static final class User {
        int id;
        String nickname;
        String avatar;
        String city;
        int vip_status;
        String phone;
    }

    static final class Area {
        String code;
        String name;
    }

    static final class Province {
        String code;
        String name;
        List<Area> cities;
    }

    static final class VipPrivilege {
        int id;
        String title;
        String desc;
    }

    static final class VipPackage {
        int id;
        String name;
        int price;
        int original_price;
        int days;
        List<Integer> privileges;
    }

    static final class UnicomOrder {
        String phone;
        String service_code;
        boolean paid;
        String ordered_at;
        boolean activated;
    }

    static final class SmsCode {
        final String code;
        final String serviceCode;

        SmsCode(String code, String serviceCode) {
            this.code = code;
            this.serviceCode = serviceCode;
        }
    }

    static final class HotKeyword {
        String keyword;
        String kind;
        int id;
    }

    static Catalogue loadData(Path file) {
        Catalogue catalogue;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            catalogue = GSON.fromJson(reader, Catalogue.class);
        } catch (IOException e) {
            throw new UncheckedIOException("StubServer: cannot read " + file.toAbsolutePath(), e);
        }
        if (catalogue == null) {
            throw new IllegalStateException("StubServer: " + file + " is empty");
        }
        index(catalogue);
        return catalogue;
    }

    private static void index(Catalogue c) {
        if (c.page_size <= 0) {
            c.page_size = 4;
        }
        c.pages = orEmpty(c.pages);
        c.videos = orEmpty(c.videos);
        if (c.filter == null) {
            c.filter = new Filter();
        }
        if (c.filter.page_size <= 0) {
            c.filter.page_size = c.page_size;
        }
        c.filter.properties = orEmpty(c.filter.properties);
        c.channels = orEmpty(c.channels);
        c.news = orEmpty(c.news);
        c.hot_search = orEmpty(c.hot_search);

        c.pagesById = new LinkedHashMap<>();
        c.sectionsById = new LinkedHashMap<>();
        for (Page page : c.pages) {
            putUnique(c.pagesById, page.id, page, "page");
            page.sections = orEmpty(page.sections);
            for (Section section : page.sections) {
                putUnique(c.sectionsById, section.id, section, "section");
                section.jumps = orEmpty(section.jumps);
                section.items = orEmpty(section.items);
            }
        }
        c.videosById = new LinkedHashMap<>();
        for (Video video : c.videos) {
            putUnique(c.videosById, video.id, video, "video");
            video.properties = orEmpty(video.properties);
            video.qualities = orEmpty(video.qualities);
            video.episodes = orEmpty(video.episodes);
        }
        c.channelsById = new LinkedHashMap<>();
        for (Channel channel : c.channels) {
            putUnique(c.channelsById, channel.id, channel, "channel");
            channel.properties = orEmpty(channel.properties);
            channel.streams = orEmpty(channel.streams);
            channel.schedule = orEmpty(channel.schedule);
            LocalTime previous = null;
            for (Programme programme : channel.schedule) {
                programme.startTime = LocalTime.parse(programme.start);
                if (previous != null && !programme.startTime.isAfter(previous)) {
                    throw new IllegalStateException("StubServer: schedule of channel " + channel.id
                        + " is not in increasing time order at " + programme.start);
                }
                previous = programme.startTime;
            }
        }
        c.newsById = new LinkedHashMap<>();
        for (News item : c.news) {
            putUnique(c.newsById, item.id, item, "news");
            item.images = orEmpty(item.images);
            item.captions = orEmpty(item.captions);
            if (!"article".equals(item.type) && !"gallery".equals(item.type)) {
                throw new IllegalStateException("StubServer: news " + item.id + " has type " + item.type
                    + ", expected article or gallery");
            }
            if ("gallery".equals(item.type) && item.captions.size() != item.images.size()) {
                throw new IllegalStateException("StubServer: gallery " + item.id + " has "
                    + item.captions.size() + " captions for " + item.images.size() + " images");
            }
        }
        c.linksByKind = new HashMap<>();
        indexLinks(c, "link", c.links);
        indexLinks(c, "column", c.columns);
        indexLinks(c, "title", c.titles);
        indexLinks(c, "ad", c.ads);

        // Every reference must name something in the catalogue.
        for (Section section : c.sectionsById.values()) {
            for (Ref ref : section.items) {
                if (!exists(c, ref.kind, ref.id)) {
                    throw new IllegalStateException("StubServer: section " + section.id + " names unknown "
                        + ref.kind + " " + ref.id);
                }
            }
        }
        CommentStore.index(c);
        for (HotKeyword hot : c.hot_search) {
            if (!exists(c, hot.kind, hot.id)) {
                throw new IllegalStateException("StubServer: hot keyword " + hot.keyword + " names unknown "
                    + hot.kind + " " + hot.id);
            }
        }
        if (c.unicom == null || c.unicom.encrypt_key == null) {
            throw new IllegalStateException("StubServer: " + DATA_FILE + " has no unicom.encrypt_key");
        }
        c.unicom.packages = orEmpty(c.unicom.packages);
        c.unicom.orders = orEmpty(c.unicom.orders);
        for (UnicomOrder order : c.unicom.orders) {
            if (findPackage(c.unicom, order.service_code) == null) {
                throw new IllegalStateException("StubServer: order of " + order.phone + " names unknown package "
                    + order.service_code);
            }
        }
    }

    private static void indexLinks(Catalogue c, String kind, List<Link> list) {
        Map<Integer, Link> byId = new LinkedHashMap<>();
        for (Link link : orEmpty(list)) {
            putUnique(byId, link.id, link, kind);
        }
        c.linksByKind.put(kind, byId);
    }

    private static boolean exists(Catalogue c, String kind, int id) {
        if (kind == null) {
            return false;
        }
        switch (kind) {
            case "video":
                return c.videosById.containsKey(id);
            case "live":
                return c.channelsById.containsKey(id);
            case "news":
                return c.newsById.containsKey(id);
            default:
                Map<Integer, Link> links = c.linksByKind.get(kind);
                return links != null && links.containsKey(id);
        }
    }

    private static <T> void putUnique(Map<Integer, T> map, int id, T value, String what) {
        if (map.put(id, value) != null) {
            throw new IllegalStateException("StubServer: duplicate " + what + " id " + id + " in " + DATA_FILE);
        }
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list != null ? list : new ArrayList<>();
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    /** A reply with a nonzero err_code, sent as HTTP 200 because the app reads err_code. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    private static final Map<String, Function<Map<String, String>, JsonObject>> ROUTES = new LinkedHashMap<>();

    /** Paths that also take a POST, with form-encoded parameters. */
    private static final Map<String, Function<Map<String, String>, JsonObject>> POST_ROUTES = new LinkedHashMap<>();
    /** Paths that answer with a file's bytes (a Range header asks for the part from a byte on). */
    private static final Map<String, Function<Map<String, String>, byte[]>> FILE_ROUTES = new LinkedHashMap<>();

    static {
        POST_ROUTES.put("/cms/v1.0/comments", CommentStore::post);
        ROUTES.put("/cms/v1.0/comments", CommentStore::list);
        ROUTES.put("/cms/v1.0/config", StubServer::config);
        ROUTES.put("/cms/v1.0/menu", StubServer::menu);
        ROUTES.put("/cms/v1.0/feed", StubServer::feed);
        ROUTES.put("/cms/v1.0/video", StubServer::video);
        ROUTES.put("/cms/v1.0/live", StubServer::live);
        ROUTES.put("/cms/v1.0/epg/list", StubServer::epgList);
        ROUTES.put("/cms/v1.0/epg/current", StubServer::epgCurrent);
        ROUTES.put("/cms/v1.0/recommends", StubServer::recommends);
        ROUTES.put("/cms/v1.0/search", StubServer::search);
        ROUTES.put("/cms/v1.0/search/hot", StubServer::hotSearch);
        ROUTES.put("/cms/v1.0/time", StubServer::time);
        ROUTES.put("/cms/v1.0/news/article", StubServer::article);
        ROUTES.put("/cms/v1.0/news/gallery", StubServer::gallery);
        ROUTES.put("/cms/v1.0/filter/param", StubServer::filterParam);
        ROUTES.put("/cms/v1.0/filter/result", StubServer::filterResult);
        ROUTES.put("/unicom/v1.0/video/url", StubServer::freeFlowUrl);
        ROUTES.put("/unicom/v1.0/net/number", StubServer::netNumber);
        ROUTES.put("/unicom/v1.0/sms/send", StubServer::sendSms);
        ROUTES.put("/unicom/v1.0/changshi/order", StubServer::placeOrder);
        ROUTES.put("/unicom/v1.0/changshi/order/query", StubServer::queryOrder);
        ROUTES.put("/unicom/v1.0/changshi/activate", StubServer::activate);
        ROUTES.put("/unicom/v1.0/changshi/info", StubServer::changshiInfo);
        ROUTES.put("/analytics/v1.0/track", StubServer::track);
        ROUTES.put("/cms/v1.0/stream/all", StubServer::allStreams);
        ROUTES.put("/cms/v1.0/stream/hot", StubServer::hotStreams);
        FILE_ROUTES.put("/cms/v1.0/download", StubServer::downloadFile);
        ROUTES.put("/ims/v1.0/user/info", StubServer::userInfo);
        POST_ROUTES.put("/ims/v1.0/user/update", StubServer::updateUser);
        ROUTES.put("/ims/v1.0/area/provinces", StubServer::provinces);
        ROUTES.put("/ims/v1.0/area/cities", StubServer::cities);
        ROUTES.put("/ims/v1.0/package/list", StubServer::vipPackages);
        POST_ROUTES.put("/ims/v1.0/order/create", StubServer::createOrder);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (FILE_ROUTES.containsKey(path)) {
                sendFile(exchange, FILE_ROUTES.get(path));
                return;
            }
            boolean post = "POST".equals(method) && POST_ROUTES.containsKey(path);
            Function<Map<String, String>, JsonObject> route = post ? POST_ROUTES.get(path) : ROUTES.get(path);
            if (route == null) {
                send(exchange, 404, error(404, "no such path: " + path));
                return;
            }
            if (!post && !"GET".equals(method) && !"HEAD".equals(method)) {
                exchange.getResponseHeaders().set("Allow", POST_ROUTES.containsKey(path) ? "GET, HEAD, POST" : "GET, HEAD");
                send(exchange, 405, error(405, "method not allowed: " + method));
                return;
            }
            JsonObject reply;
            try {
                Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
                if (post) {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    params.putAll(parseQuery(body));
                }
                reply = route.apply(params);
            } catch (ApiError e) {
                reply = error(e.code, e.getMessage());
            }
            send(exchange, 200, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, error(500, "server error: " + e));
        } finally {
            exchange.close();
        }
    }

    private static void sendFile(HttpExchange exchange, Function<Map<String, String>, byte[]> route) throws IOException {
        byte[] bytes;
        try {
            bytes = route.apply(parseQuery(exchange.getRequestURI().getRawQuery()));
        } catch (ApiError e) {
            send(exchange, e.code == ERR_NOT_FOUND ? 404 : 403, error(e.code, e.getMessage()));
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Math.min(bytes.length, Integer.parseInt(range.substring(6, range.length() - 1)));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, head ? -1 : bytes.length - from);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes, from, bytes.length - from);
            }
        }
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** The first value of each parameter, URL-decoded. */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            query.putIfAbsent(name, value);
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError(ERR_BAD_PARAM, "malformed query text: " + text);
        }
    }

    static int requiredInt(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(ERR_BAD_PARAM, "缺少参数 " + name);
        }
        return parseInt(name, value);
    }

    static int optionalInt(Map<String, String> query, String name, int fallback) {
        String value = query.get(name);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        return parseInt(name, value);
    }

    private static int parseInt(String name, String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ERR_BAD_PARAM, "参数 " + name + " 不是整数: " + value);
        }
    }

    /** A list parameter: one comma-separated value. Blank entries are dropped. */
    private static List<String> requiredList(Map<String, String> query, String name) {
        String value = query.get(name);
        List<String> items = new ArrayList<>();
        if (value != null) {
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty()) {
                    items.add(part.trim());
                }
            }
        }
        if (items.isEmpty()) {
            throw new ApiError(ERR_BAD_PARAM, "缺少参数 " + name);
        }
        return items;
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("err_code", code);
        reply.addProperty("err_msg", message);
        return reply;
    }

    static JsonObject success(JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("err_code", 0);
        reply.add("data", payload);
        return reply;
    }

    static Catalogue data() {
        Catalogue current = data;
        if (current == null) {
            throw new IllegalStateException("StubServer: data not loaded");
        }
        return current;
    }

    // ---------------------------------------------------------------------------------------------
    // Paths

    /** GET /cms/v1.0/menu?tablet_id=N -> RspMenuDetail. */
    /**
     * The filter's tags, id to {property, tag}: each filter property's tags across the catalogue in
     * order of first use, with ids property position * 100 + tag position (both from 1).
     */
    static Map<Long, String[]> filterTags(Catalogue c) {
        Map<Long, String[]> tags = new LinkedHashMap<>();
        for (int p = 0; p < c.filter.properties.size(); p++) {
            String name = c.filter.properties.get(p);
            Set<String> seen = new LinkedHashSet<>();
            for (Video video : c.videos) {
                for (Property property : video.properties) {
                    if (name.equals(property.name)) {
                        seen.addAll(orEmpty(property.tags));
                    }
                }
            }
            int position = 0;
            for (String tag : seen) {
                position++;
                tags.put((p + 1) * 100L + position, new String[] {name, tag});
            }
        }
        return tags;
    }

    private static List<Video> videosOfCategory(Catalogue c, int category) {
        List<Video> videos = new ArrayList<>();
        for (Video video : c.videos) {
            if (video.category == category) {
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * GET /cms/v1.0/filter/param?tab_id=C -> RspFilterTag: the filter properties with the tags that
     * the videos of category C have; a property none of them has is left out.
     */
    static JsonObject filterParam(Map<String, String> query) {
        Catalogue c = data();
        List<Video> videos = videosOfCategory(c, requiredInt(query, "tab_id"));
        Set<String> used = new HashSet<>();
        for (Video video : videos) {
            used.addAll(tagKeys(video.properties));
        }
        Map<Long, String[]> tags = filterTags(c);
        JsonArray properties = new JsonArray();
        for (String name : c.filter.properties) {
            JsonArray list = new JsonArray();
            for (Map.Entry<Long, String[]> tag : tags.entrySet()) {
                if (name.equals(tag.getValue()[0]) && used.contains(name + "=" + tag.getValue()[1])) {
                    JsonObject t = new JsonObject();
                    t.addProperty("id", tag.getKey());
                    t.addProperty("name", tag.getValue()[1]);
                    list.add(t);
                }
            }
            if (list.size() > 0) {
                JsonObject property = new JsonObject();
                property.addProperty("name", name);
                property.add("tags", list);
                properties.add(property);
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("properties", properties);
        return success(payload);
    }

    /**
     * GET /cms/v1.0/filter/result?tab_id=C&tag_ids=T,..&sort_by=released_at|score&sort_order=desc|asc
     * &page=O&page_size=N -> RspFilterVideo: the videos of category C that have every tag T, sorted
     * (else in catalogue order), from the O-th on, at most N and at most the filter's page size;
     * total counts them all.
     */
    static JsonObject filterResult(Map<String, String> query) {
        Catalogue c = data();
        List<Video> videos = videosOfCategory(c, requiredInt(query, "tab_id"));
        Map<Long, String[]> tags = filterTags(c);
        List<String> wanted = new ArrayList<>();
        if (!query.getOrDefault("tag_ids", "").trim().isEmpty()) {
            for (String id : requiredList(query, "tag_ids")) {
                String[] tag;
                try {
                    tag = tags.get(Long.parseLong(id));
                } catch (NumberFormatException e) {
                    throw new ApiError(ERR_BAD_PARAM, "参数 tag_ids 不是整数: " + id);
                }
                if (tag == null) {
                    throw new ApiError(ERR_NOT_FOUND, "标签不存在: " + id);
                }
                wanted.add(tag[0] + "=" + tag[1]);
            }
        }
        List<Video> matching = new ArrayList<>();
        for (Video video : videos) {
            if (tagKeys(video.properties).containsAll(wanted)) {
                matching.add(video);
            }
        }
        String sortBy = query.getOrDefault("sort_by", "");
        Comparator<Video> order;
        switch (sortBy) {
            case "":
                order = null;
                break;
            case "released_at":
                order = Comparator.comparing(video -> text(video.published_at));
                break;
            case "score":
                order = Comparator.comparing(video -> score(video.properties));
                break;
            default:
                throw new ApiError(ERR_BAD_PARAM, "参数 sort_by 不支持: " + sortBy);
        }
        if (order != null) {
            matching.sort("asc".equals(query.get("sort_order")) ? order : order.reversed());
        }
        int offset = optionalInt(query, "page", 0);
        int size = Math.min(optionalInt(query, "page_size", c.filter.page_size), c.filter.page_size);
        if (offset < 0 || size <= 0) {
            throw new ApiError(ERR_BAD_PARAM, "参数 page 或 page_size 不对: " + offset + ", " + size);
        }
        JsonArray list = new JsonArray();
        for (Video video : matching.subList(Math.min(offset, matching.size()),
                Math.min(offset + size, matching.size()))) {
            JsonObject bean = new JsonObject();
            bean.addProperty("id", video.id);
            bean.addProperty("title", text(video.title));
            bean.addProperty("description", text(video.recommend));
            bean.addProperty("thumb_x", text(video.thumb_x));
            bean.addProperty("thumb_y", text(video.thumb_y));
            bean.addProperty("vip_only", video.vip_only);
            bean.addProperty("limited_free", video.limited_free);
            // -1 for a video with no score
            bean.addProperty("score", scoreText(video.properties).isEmpty() ? BigDecimal.ONE.negate()
                : score(video.properties));
            bean.addProperty("published_at", text(video.published_at));
            List<String> starring = new ArrayList<>();
            for (Property property : video.properties) {
                if ("主演".equals(property.name)) {
                    starring.addAll(orEmpty(property.tags));
                }
            }
            bean.addProperty("starring", String.join(" ", starring));
            bean.addProperty("update_status", !video.series ? ""
                : (video.updated ? "更新至" : "全") + video.episodes.size() + "集");
            list.add(bean);
        }
        JsonObject reply = success(list);
        reply.addProperty("total", matching.size());
        return reply;
    }

    /** GET /cms/v1.0/time -> RspCurrentTime: the server's local time now. */
    static JsonObject time(Map<String, String> query) {
        return success(new JsonPrimitive(LocalDateTime.now().format(DATE_TIME)));
    }

    /**
     * GET /unicom/v1.0/video/url?video_url=U&app_id=A -> UnicomVideoUrlBean: the carrier's
     * free-flow address of the stream address U, for the app A. Stands for the carrier's server.
     */
    static JsonObject freeFlowUrl(Map<String, String> query) {
        String url = query.getOrDefault("video_url", "");
        String appId = query.getOrDefault("app_id", "");
        if (url.isEmpty() || appId.isEmpty()) {
            throw new ApiError(ERR_BAD_PARAM, "缺少参数 video_url 或 app_id");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("err_code", 0);
        reply.addProperty("url", url + (url.contains("?") ? "&" : "?") + "freeflow=" + appId);
        return reply;
    }

    /**
     * GET /unicom/v1.0/net/number?app_id=A -> UnicomNetNumberBean: userid is the number of the
     * mobile network that the request comes from (here the data's network_number), DES-encrypted
     * with the key shared with the app and Base64-encoded; "" when there is none.
     */
    static JsonObject netNumber(Map<String, String> query) {
        if (query.getOrDefault("app_id", "").isEmpty()) {
            throw new ApiError(ERR_BAD_PARAM, "缺少参数 app_id");
        }
        Unicom unicom = data().unicom;
        String number = unicom.network_number == null ? "" : unicom.network_number;
        JsonObject reply = new JsonObject();
        reply.addProperty("err_code", 0);
        reply.addProperty("userid", number.isEmpty() ? "" : desBase64(number, unicom.encrypt_key));
        return reply;
    }

    /**
     * GET /unicom/v1.0/sms/send?phone=P&service_code=S -> UnicomSmsCodeBean: sends P a new
     * six-digit code for ordering the package S, replacing the one sent before.
     */
    static JsonObject sendSms(Map<String, String> query) {
        String phone = phone(query);
        UnicomPackage pack = unicomPackage(query);
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1_000_000));
        Unicom unicom = data().unicom;
        synchronized (unicom) {
            // No message leaves this server. The carrier would text the code to the phone, but
            // here it is only kept, for placeOrder to check and for a test to read through
            // smsCodeSentTo.
            unicom.smsCodes.put(phone, new SmsCode(code, pack.service_code));
        }
        return error(0, "验证码已发送");
    }

    /**
     * GET /unicom/v1.0/changshi/order?phone=P&sms_code=C&service_code=S -> UnicomNumOrderBean:
     * orders the package S for P when C is the code last sent to P for S (each code is good once).
     * An order is billing: pay_status says whether it is paid, and a new order stays unpaid unless
     * a test has set ordersPaid.
     */
    static JsonObject placeOrder(Map<String, String> query) {
        String phone = phone(query);
        UnicomPackage pack = unicomPackage(query);
        String code = query.getOrDefault("sms_code", "");
        Unicom unicom = data().unicom;
        synchronized (unicom) {
            SmsCode sent = unicom.smsCodes.get(phone);
            if (sent == null || !sent.serviceCode.equals(pack.service_code) || !sent.code.equals(code)) {
                throw new ApiError(ERR_SMS_CODE, "验证码错误");
            }
            unicom.smsCodes.remove(phone);
            UnicomOrder order = order(unicom, phone, pack.service_code);
            if (order == null) {
                order = new UnicomOrder();
                order.phone = phone;
                order.service_code = pack.service_code;
                order.paid = unicom.ordersPaid;
                order.ordered_at = LocalDateTime.now().format(DATE_TIME);
                unicom.orders.add(order);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("err_code", 0);
            reply.addProperty("pay_status", order.paid ? "paid" : "unpaid");
            return reply;
        }
    }

    /**
     * GET /unicom/v1.0/changshi/order/query?phone=P&service_code=S -> UnicomOrderQueryBean: P's
     * paid order of the package S as data.subscriber_info, or ERR_NOT_ORDERED.
     */
    static JsonObject queryOrder(Map<String, String> query) {
        UnicomOrder order = paidOrder(phone(query), unicomPackage(query));
        JsonObject data = new JsonObject();
        data.add("subscriber_info", subscriberInfo(order));
        return success(data);
    }

    /**
     * GET /unicom/v1.0/changshi/activate?phone=P&service_code=S -> UnicomChangShiActivateBean:
     * turns free flow on for P's paid order of the package S.
     */
    static JsonObject activate(Map<String, String> query) {
        UnicomOrder order = paidOrder(phone(query), unicomPackage(query));
        synchronized (data().unicom) {
            order.activated = true;
        }
        return error(0, "已激活");
    }

    /**
     * GET /unicom/v1.0/changshi/info?service_code=S&skey=K -> UnicomChangShiInfoBean: the activated
     * packages of the number that the session key K stands for (the activated number itself):
     * the Changshi package in data, the unlimited one in data2; ERR_NOT_ACTIVATED when it has none.
     */
    static JsonObject changshiInfo(Map<String, String> query) {
        unicomPackage(query);
        String phone = query.getOrDefault("skey", "");
        Unicom unicom = data().unicom;
        JsonObject reply = new JsonObject();
        synchronized (unicom) {
            for (UnicomOrder order : unicom.orders) {
                if (order.phone.equals(phone) && order.paid && order.activated) {
                    JsonObject info = new JsonObject();
                    info.add("subscriber_info", subscriberInfo(order));
                    reply.add(findPackage(unicom, order.service_code).unlimited ? "data2" : "data", info);
                }
            }
        }
        if (reply.size() == 0) {
            throw new ApiError(ERR_NOT_ACTIVATED, "该号码未激活畅视");
        }
        reply.addProperty("err_code", 0);
        return reply;
    }

    /** Test use only, no path reaches it: orders placed from now on are paid, or stay unpaid. */
    public static void setOrdersPaid(boolean paid) {
        Unicom unicom = data().unicom;
        synchronized (unicom) {
            unicom.ordersPaid = paid;
        }
    }

    /** Test use only, as a phone's inbox: the SMS code last sent to phone, or null. */
    public static String smsCodeSentTo(String phone) {
        Unicom unicom = data().unicom;
        synchronized (unicom) {
            SmsCode sent = unicom.smsCodes.get(phone);
            return sent == null ? null : sent.code;
        }
    }

    private static String phone(Map<String, String> query) {
        String phone = query.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ERR_BAD_PARAM, "手机号格式错误: " + phone);
        }
        return phone;
    }

    private static UnicomPackage unicomPackage(Map<String, String> query) {
        String code = query.getOrDefault("service_code", "");
        UnicomPackage pack = findPackage(data().unicom, code);
        if (pack == null) {
            throw new ApiError(ERR_NOT_FOUND, "业务不存在: service_code " + code);
        }
        return pack;
    }

    private static UnicomPackage findPackage(Unicom unicom, String serviceCode) {
        for (UnicomPackage pack : unicom.packages) {
            if (pack.service_code.equals(serviceCode)) {
                return pack;
            }
        }
        return null;
    }

    private static UnicomOrder order(Unicom unicom, String phone, String serviceCode) {
        for (UnicomOrder order : unicom.orders) {
            if (order.phone.equals(phone) && order.service_code.equals(serviceCode)) {
                return order;
            }
        }
        return null;
    }

    private static UnicomOrder paidOrder(String phone, UnicomPackage pack) {
        Unicom unicom = data().unicom;
        synchronized (unicom) {
            UnicomOrder order = order(unicom, phone, pack.service_code);
            if (order == null || !order.paid) {
                throw new ApiError(ERR_NOT_ORDERED, "该号码未订购 " + pack.name);
            }
            return order;
        }
    }

    private static JsonObject subscriberInfo(UnicomOrder order) {
        JsonObject info = new JsonObject();
        info.addProperty("usermob", order.phone);
        info.addProperty("service_code", order.service_code);
        info.addProperty("product_name", findPackage(data().unicom, order.service_code).name);
        info.addProperty("ordered_at", order.ordered_at);
        return info;
    }

    /** DES (ECB, PKCS5 padding) under key, Base64: what the app's CryptoHelper.decryptBase64 undoes. */
    private static String desBase64(String text, String key) {
        try {
            SecretKey secret = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secret);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("StubServer: cannot encrypt with DES", e);
        }
    }

    /** The analytics events received, oldest first, each with its fields. */
    private static final List<Map<String, String>> TRACKED = Collections.synchronizedList(new ArrayList<>());

    /** GET /analytics/v1.0/track?event=E&... -> RspAnalytics: keeps the event E with its fields. */
    static JsonObject track(Map<String, String> query) {
        if (query.getOrDefault("event", "").isEmpty()) {
            throw new ApiError(ERR_BAD_PARAM, "缺少参数 event");
        }
        TRACKED.add(new LinkedHashMap<>(query));
        JsonObject reply = new JsonObject();
        reply.addProperty("err_code", 0);
        return reply;
    }

    /** The user of user_id, or, when phone is given, the user who has that phone number. */
    private static User user(Map<String, String> query) {
        String phone = query.get("phone");
        String id = phone != null ? phone : query.getOrDefault("user_id", "");
        for (User user : data().users) {
            if (id.equals(phone != null ? user.phone : String.valueOf(user.id))) {
                return user;
            }
        }
        throw new ApiError(ERR_NOT_FOUND, "没有这个用户: " + id);
    }

    static JsonObject userInfo(Map<String, String> query) {
        User user = user(query);
        synchronized (user) {
            return success(GSON.toJsonTree(user));
        }
    }

    /** Sets the user's nickname (1 to 16 characters) and/or address (a province and one of its cities). */
    static JsonObject updateUser(Map<String, String> query) {
        User user = user(query);
        String nickname = query.get("nickname");
        String city = query.get("city");
        if (nickname != null && (nickname.trim().isEmpty() || nickname.length() > 16)) {
            throw new ApiError(ERR_BAD_PARAM, "昵称格式错误: " + nickname);
        }
        if (city != null && findCity(city) == null) {
            throw new ApiError(ERR_BAD_PARAM, "没有这个地址: " + city);
        }
        synchronized (user) {
            if (nickname != null) {
                user.nickname = nickname;
            }
            if (city != null) {
                user.city = city;
            }
            return success(GSON.toJsonTree(user));
        }
    }

    private static Area findCity(String address) {
        String[] parts = address.split("-");
        if (parts.length != 2) {
            return null;
        }
        for (Province province : data().provinces) {
            if (province.name.equals(parts[0])) {
                for (Area city : province.cities) {
                    if (city.name.equals(parts[1])) {
                        return city;
                    }
                }
            }
        }
        return null;
    }

    static JsonObject provinces(Map<String, String> query) {
        JsonArray list = new JsonArray();
        for (Province province : data().provinces) {
            JsonObject item = new JsonObject();
            item.addProperty("code", province.code);
            item.addProperty("name", province.name);
            list.add(item);
        }
        return success(list);
    }

    static JsonObject cities(Map<String, String> query) {
        String code = query.getOrDefault("pcode", "");
        for (Province province : data().provinces) {
            if (province.code.equals(code)) {
                return success(GSON.toJsonTree(province.cities));
            }
        }
        throw new ApiError(ERR_NOT_FOUND, "没有这个省: " + code);
    }

    /** The VIP packages, cheapest first, each with its privileges looked up by id. */
    static JsonObject vipPackages(Map<String, String> query) {
        Catalogue c = data();
        List<VipPackage> packages = new ArrayList<>(c.vip_packages);
        packages.sort(Comparator.comparingInt(p -> p.price));
        JsonArray list = new JsonArray();
        for (VipPackage pkg : packages) {
            JsonObject item = new JsonObject();
            item.addProperty("id", pkg.id);
            item.addProperty("name", pkg.name);
            item.addProperty("price", pkg.price);
            item.addProperty("original_price", pkg.original_price);
            item.addProperty("days", pkg.days);
            JsonArray content = new JsonArray();
            for (int id : pkg.privileges) {
                for (VipPrivilege privilege : c.vip_privileges) {
                    if (privilege.id == id) {
                        content.add(GSON.toJsonTree(privilege));
                    }
                }
            }
            item.add("vip_content", content);
            list.add(item);
        }
        return success(list);
    }

    private static final AtomicInteger ORDER_IDS = new AtomicInteger(9000);

    /**
     * An unpaid order for a VIP package (source_id) and a pay method (2: one string of pay
     * parameters, 3: an object of them), priced from the package.
     */
    static JsonObject createOrder(Map<String, String> query) {
        int sourceId = Integer.parseInt(query.getOrDefault("source_id", "0"));
        int method = Integer.parseInt(query.getOrDefault("pay_method", "0"));
        VipPackage pkg = null;
        for (VipPackage p : data().vip_packages) {
            if (p.id == sourceId) {
                pkg = p;
            }
        }
        if (pkg == null) {
            throw new ApiError(ERR_NOT_FOUND, "没有这个套餐: " + sourceId);
        }
        if (method != 2 && method != 3) {
            throw new ApiError(ERR_BAD_PARAM, "不支持的支付方式: " + method);
        }
        int id = ORDER_IDS.incrementAndGet();
        String code = "VIP" + id;
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("order_code", code);
        order.addProperty("user_id", Integer.parseInt(query.getOrDefault("user_id", "0")));
        order.addProperty("source_id", pkg.id);
        order.addProperty("source_type", Integer.parseInt(query.getOrDefault("source_type", "0")));
        order.addProperty("cash_price", String.format(Locale.ROOT, "%d.%02d", pkg.price / 100, pkg.price % 100));
        order.addProperty("description", pkg.name);
        order.addProperty("status", 0);
        order.addProperty("pay_method", method);
        JsonObject reply = success(order);
        if (method == 2) {
            reply.addProperty("pay_parameters", "order_code=" + code + "&amount=" + pkg.price);
        } else {
            JsonObject parameters = new JsonObject();
            parameters.addProperty("prepayid", code);
            parameters.addProperty("package", "Sign=" + code);
            reply.add("pay_parameters", parameters);
        }
        return reply;
    }

    /** The analytics events received so far named event. */
    public static List<Map<String, String>> tracked(String event) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (TRACKED) {
            for (Map<String, String> fields : TRACKED) {
                if (event.equals(fields.get("event"))) {
                    found.add(fields);
                }
            }
        }
        return found;
    }

    static JsonObject config(Map<String, String> query) {
        JsonObject config = new JsonObject();
        config.add("pages", data().config);
        return success(config);
    }

    static JsonObject menu(Map<String, String> query) {
        Catalogue c = data();
        int pageId = requiredInt(query, "tablet_id");
        Page page = c.pagesById.get(pageId);
        if (page == null) {
            throw new ApiError(ERR_NOT_FOUND, "菜单不存在: tablet_id " + pageId);
        }
        LocalDateTime now = LocalDateTime.now();
        JsonArray sections = new JsonArray();
        for (Section section : page.sections) {
            JsonObject json = new JsonObject();
            json.addProperty("id", section.id);
            json.addProperty("name", text(section.name));
            JsonObject style = new JsonObject();
            style.addProperty("layout", section.layout);
            style.addProperty("paging", section.paging);
            json.add("style", style);
            JsonArray jumps = new JsonArray();
            for (Jump jump : section.jumps) {
                JsonObject j = new JsonObject();
                j.addProperty("name", text(jump.name));
                j.addProperty("url", text(jump.url));
                jumps.add(j);
            }
            json.add("jumps", jumps);
            List<JsonObject> feeds = feedsOf(c, section, now);
            int count = section.paging ? Math.min(c.page_size, feeds.size()) : feeds.size();
            json.add("feeds", toArray(feeds.subList(0, count)));
            sections.add(json);
        }
        JsonObject entry = new JsonObject();
        entry.add("sections", sections);
        JsonArray list = new JsonArray();
        list.add(entry);
        return success(list);
    }

    /** GET /cms/v1.0/feed?section_id=S&limit=L&last_id=K -> RspFeed. */
    static JsonObject feed(Map<String, String> query) {
        Catalogue c = data();
        int sectionId = requiredInt(query, "section_id");
        int limit = optionalInt(query, "limit", c.page_size);
        int lastId = optionalInt(query, "last_id", 0);
        if (limit <= 0) {
            throw new ApiError(ERR_BAD_PARAM, "参数 limit 必须大于 0: " + limit);
        }
        Section section = c.sectionsById.get(sectionId);
        if (section == null) {
            throw new ApiError(ERR_NOT_FOUND, "栏目不存在: section_id " + sectionId);
        }
        List<JsonObject> feeds = feedsOf(c, section, LocalDateTime.now());
        int from = 0;
        if (lastId != 0) {
            from = -1;
            for (int i = 0; i < feeds.size(); i++) {
                if (feeds.get(i).get("id").getAsInt() == lastId) {
                    from = i + 1;
                    break;
                }
            }
            if (from < 0) {
                throw new ApiError(ERR_NOT_FOUND, "栏目 " + sectionId + " 中没有 id 为 " + lastId + " 的信息流");
            }
        }
        int to = (int) Math.min((long) from + limit, feeds.size());
        JsonObject reply = new JsonObject();
        reply.addProperty("err_code", 0);
        reply.addProperty("has_more", to < feeds.size());
        reply.add("data", toArray(feeds.subList(from, to)));
        return reply;
    }

    /** GET /cms/v1.0/video?id=V -> RspVideoDetail. */
    static JsonObject video(Map<String, String> query) {
        Catalogue c = data();
        int id = requiredInt(query, "id");
        Video video = c.videosById.get(id);
        if (video == null) {
            throw new ApiError(ERR_NOT_FOUND, "视频不存在: id " + id);
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", video.id);
        json.addProperty("title", text(video.title));
        json.addProperty("thumb_y", text(video.thumb_y));
        json.addProperty("vip_only", video.vip_only);
        json.addProperty("total_episode", video.series ? 1 : 0);
        json.addProperty("red_packet", text(video.red_packet));
        json.addProperty("red_packet_title", text(video.red_packet_title));
        json.add("properties", properties(video.properties));
        JsonArray episodes = new JsonArray();
        int sort = 0;
        for (Episode episode : video.episodes) {
            sort++;
            JsonObject e = new JsonObject();
            e.addProperty("id", episode.id);
            e.addProperty("sort", sort);
            e.addProperty("title", episodeTitle(video, episode, sort));
            e.addProperty("number", episode.number != null ? episode.number : String.valueOf(sort));
            e.addProperty("downloadable", episode.downloadable == null || episode.downloadable);
            e.addProperty("duration", episode.duration);
            e.addProperty("vip_only", episode.vip_only);
            e.add("properties", properties(orEmpty(episode.properties)));
            JsonArray playUrls = new JsonArray();
            List<Quality> qualities = episode.qualities != null ? episode.qualities : video.qualities;
            for (Quality quality : qualities) {
                JsonObject p = new JsonObject();
                p.addProperty("id", episode.id * 10 + quality.quality);
                p.addProperty("quality", quality.quality);
                p.addProperty("vip_only", quality.vip_only);
                JsonArray urls = new JsonArray();
                urls.add(BASE_URL + "/vod/" + video.id + "/" + episode.id + "/" + quality.quality + ".m3u8");
                p.add("urls", urls);
                playUrls.add(p);
            }
            e.add("play_urls", playUrls);
            episodes.add(e);
        }
        json.add("episodes", episodes);
        return success(json);
    }

    /**
     * GET /cms/v1.0/download?id=E&quality=Q&expires=T -> the file of episode E at quality Q: its
     * playlist, one ten-second segment line per ten seconds of the episode's duration. A signed
     * address is valid until T (milliseconds); an episode that may not be downloaded is refused.
     */
    static byte[] downloadFile(Map<String, String> query) {
        Catalogue c = data();
        int id = requiredInt(query, "id");
        int quality = requiredInt(query, "quality");
        long expires = Long.parseLong(query.getOrDefault("expires", "0"));
        if (expires < System.currentTimeMillis()) {
            throw new ApiError(ERR_BAD_PARAM, "下载地址已过期");
        }
        for (Video video : c.videosById.values()) {
            for (Episode episode : video.episodes) {
                if (episode.id != id) {
                    continue;
                }
                if (episode.downloadable != null && !episode.downloadable) {
                    throw new ApiError(ERR_BAD_PARAM, "该剧集不能下载: id " + id);
                }
                StringBuilder file = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
                for (int second = 0; second < Math.max(10, episode.duration); second += 10) {
                    file.append("#EXTINF:10,\n").append(BASE_URL).append("/vod/").append(video.id).append('/')
                        .append(episode.id).append('/').append(quality).append('/').append(second / 10).append(".ts\n");
                }
                file.append("#EXT-X-ENDLIST\n");
                return file.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        throw new ApiError(ERR_NOT_FOUND, "剧集不存在: id " + id);
    }

    /** GET /cms/v1.0/live?id=C -> RspLiveDetail. */
    static JsonObject live(Map<String, String> query) {
        Catalogue c = data();
        int id = requiredInt(query, "id");
        Channel channel = c.channelsById.get(id);
        if (channel == null) {
            throw new ApiError(ERR_NOT_FOUND, "频道不存在: id " + id);
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", channel.id);
        json.addProperty("title", text(channel.title));
        json.addProperty("thumb", text(channel.thumb));
        json.addProperty("vip_only", channel.vip_only);
        json.addProperty("red_packet", text(channel.red_packet));
        json.addProperty("red_packet_title", text(channel.red_packet_title));
        JsonArray playUrls = new JsonArray();
        for (LiveStream stream : channel.streams) {
            JsonObject p = new JsonObject();
            p.addProperty("id", channel.id * 10 + stream.quality);
            p.addProperty("quality", stream.quality);
            String streamPath = "/" + channel.id + "/" + stream.quality;
            p.addProperty("p2p_url", stream.p2p ? BASE_URL + "/p2p" + streamPath : "");
            p.addProperty("new_p2p_url", stream.p2p ? BASE_URL + "/p2p/v2" + streamPath : "");
            JsonArray urls = new JsonArray();
            urls.add(BASE_URL + "/live" + streamPath + ".m3u8");
            urls.add(BASE_URL + "/live" + streamPath + "_backup.m3u8");
            p.add("urls", urls);
            p.addProperty("sharable", stream.sharable);
            playUrls.add(p);
        }
        json.add("play_urls", playUrls);
        return success(json);
    }

    /** GET /cms/v1.0/epg/list?channel_id=C&dates=D1,D2 -> RspEpgList, one entry per date asked. */
    static JsonObject epgList(Map<String, String> query) {
        Catalogue c = data();
        int channelId = requiredInt(query, "channel_id");
        List<String> dates = requiredList(query, "dates");
        Channel channel = c.channelsById.get(channelId);
        if (channel == null) {
            throw new ApiError(ERR_NOT_FOUND, "频道不存在: channel_id " + channelId);
        }
        JsonArray days = new JsonArray();
        for (String text : dates) {
            LocalDate date;
            try {
                date = LocalDate.parse(text, DAY);
            } catch (DateTimeParseException e) {
                throw new ApiError(ERR_BAD_PARAM, "参数 dates 中的日期无效 (应为 yyyy-MM-dd): " + text);
            }
            JsonObject day = new JsonObject();
            day.addProperty("date", date.format(DAY));
            JsonArray epg = new JsonArray();
            long dayNumber = Long.parseLong(date.format(DAY_NUMBER));
            List<Programme> schedule = channel.schedule;
            for (int i = 0; i < schedule.size(); i++) {
                Programme programme = schedule.get(i);
                LocalDateTime start = date.atTime(programme.startTime);
                LocalDateTime end = i + 1 < schedule.size()
                    ? date.atTime(schedule.get(i + 1).startTime)
                    : date.plusDays(1).atStartOfDay();
                JsonObject p = new JsonObject();
                // Unique per channel and date: channel id, yyyyMMdd, then the 1-based index.
                p.addProperty("id", (channel.id * 100_000_000L + dayNumber) * 100 + (i + 1));
                p.addProperty("title", text(programme.title));
                p.addProperty("start", start.format(DATE_TIME));
                p.addProperty("end", end.format(DATE_TIME));
                p.addProperty("stream_id", channel.id);
                p.addProperty("blocked", Boolean.FALSE.equals(programme.replayable));
                epg.add(p);
            }
            day.add("epg", epg);
            days.add(day);
        }
        return success(days);
    }

    /**
     * GET /cms/v1.0/stream/all -> RspAllStream: the live channels by area, an area for each "类型"
     * tag in the order the channels first name it, each channel with its programme on air.
     */
    static JsonObject allStreams(Map<String, String> query) {
        Catalogue c = data();
        Map<String, JsonArray> areas = new LinkedHashMap<>();
        LocalDateTime now = LocalDateTime.now();
        for (Channel channel : c.channels) {
            for (Property property : channel.properties) {
                if ("类型".equals(property.name)) {
                    for (String tag : orEmpty(property.tags)) {
                        areas.computeIfAbsent(tag, k -> new JsonArray()).add(streamFeed(channel, now));
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        int id = 0;
        for (Map.Entry<String, JsonArray> area : areas.entrySet()) {
            JsonObject section = new JsonObject();
            section.add("feeds", area.getValue());
            JsonArray sections = new JsonArray();
            sections.add(section);
            JsonObject json = new JsonObject();
            json.addProperty("id", ++id);
            json.addProperty("name", area.getKey());
            json.add("sections", sections);
            list.add(json);
        }
        return success(list);
    }

    /** GET /cms/v1.0/stream/hot -> RspHotStream: the live channels, most watched first. */
    static JsonObject hotStreams(Map<String, String> query) {
        List<Channel> channels = new ArrayList<>(data().channels);
        channels.sort(Comparator.comparingDouble((Channel ch) -> viewers(ch.online_count)).reversed());
        LocalDateTime now = LocalDateTime.now();
        JsonArray list = new JsonArray();
        for (Channel channel : channels) {
            list.add(streamFeed(channel, now));
        }
        return success(list);
    }

    /** "12.6万" -> 126000. */
    private static double viewers(String count) {
        String text = text(count);
        double unit = text.endsWith("万") ? 10_000 : 1;
        try {
            return Double.parseDouble(unit > 1 ? text.substring(0, text.length() - 1) : text) * unit;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A live channel in a stream list, with its programme on air at now, if any. */
    private static JsonObject streamFeed(Channel channel, LocalDateTime now) {
        JsonObject feed = new JsonObject();
        feed.addProperty("content_id", channel.id);
        feed.addProperty("content_type", 4);
        feed.addProperty("title", text(channel.title));
        JsonArray epgs = new JsonArray();
        int index = channel.schedule.indexOf(programmeAt(channel, now.toLocalTime()));
        if (index >= 0) {
            Programme onAir = channel.schedule.get(index);
            long dayNumber = Long.parseLong(now.toLocalDate().format(DAY_NUMBER));
            JsonObject epg = new JsonObject();
            epg.addProperty("id", (channel.id * 100_000_000L + dayNumber) * 100 + (index + 1));
            epg.addProperty("title", text(onAir.title));
            epg.addProperty("start", now.toLocalDate().atTime(onAir.startTime).format(DATE_TIME));
            epg.addProperty("stream_id", channel.id);
            epgs.add(epg);
        }
        feed.add("epgs", epgs);
        return feed;
    }

    /** GET /cms/v1.0/epg/current?stream_ids=S1,S2 -> RspCurrentEpgList, one entry per known stream. */
    static JsonObject epgCurrent(Map<String, String> query) {
        Catalogue c = data();
        List<String> ids = requiredList(query, "stream_ids");
        LocalTime now = LocalTime.now();
        JsonArray list = new JsonArray();
        for (String text : new LinkedHashSet<>(ids)) {
            Channel channel;
            try {
                channel = c.channelsById.get(Integer.parseInt(text));
            } catch (NumberFormatException e) {
                channel = null;
            }
            if (channel == null) {
                continue;
            }
            Programme onAir = programmeAt(channel, now);
            JsonObject entry = new JsonObject();
            entry.addProperty("stream_id", channel.id);
            entry.addProperty("title", onAir != null ? text(onAir.title) : "");
            list.add(entry);
        }
        return success(list);
    }

    /** GET /cms/v1.0/recommends?parent_id=P&tv_id=T -> RspRecommends. */
    static JsonObject recommends(Map<String, String> query) {
        Catalogue c = data();
        int parentId = requiredInt(query, "parent_id");
        int tvId = requiredInt(query, "tv_id");
        JsonArray list = new JsonArray();
        if (parentId == 1) {
            Video show = c.videosById.get(tvId);
            if (show == null) {
                throw new ApiError(ERR_NOT_FOUND, "视频不存在: tv_id " + tvId);
            }
            Set<String> tags = tagKeys(show.properties);
            List<Video> related = new ArrayList<>();
            Map<Video, Integer> shared = new HashMap<>();
            for (Video other : c.videos) {
                if (other.id == show.id) {
                    continue;
                }
                Set<String> common = tagKeys(other.properties);
                common.retainAll(tags);
                if (!common.isEmpty()) {
                    related.add(other);
                    shared.put(other, common.size());
                }
            }
            // Most tags in common first; ties keep the data file's order (the sort is stable).
            related.sort((a, b) -> Integer.compare(shared.get(b), shared.get(a)));
            for (Video other : related) {
                JsonObject item = new JsonObject();
                item.addProperty("content_id", other.id);
                item.addProperty("content_type", 1);
                item.addProperty("title", text(other.title));
                item.addProperty("thumb_x", text(other.thumb_x));
                item.addProperty("thumb_y", text(other.thumb_y));
                item.addProperty("recommend", text(other.recommend));
                item.addProperty("score", scoreText(other.properties));
                item.addProperty("vip_only", other.vip_only);
                item.addProperty("limited_free", other.limited_free);
                list.add(item);
            }
        } else if (parentId == 4) {
            Channel show = c.channelsById.get(tvId);
            if (show == null) {
                throw new ApiError(ERR_NOT_FOUND, "频道不存在: tv_id " + tvId);
            }
            LocalTime now = LocalTime.now();
            for (Channel other : c.channels) {
                if (other.id == show.id) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("content_id", other.id);
                item.addProperty("content_type", 4);
                item.addProperty("title", text(other.title));
                item.addProperty("thumb_x", text(other.thumb));
                item.addProperty("thumb_y", text(other.thumb));
                item.addProperty("recommend", onAirText(other, now));
                item.addProperty("score", scoreText(other.properties));
                item.addProperty("vip_only", other.vip_only);
                item.addProperty("limited_free", other.limited_free);
                list.add(item);
            }
        } else {
            throw new ApiError(ERR_BAD_PARAM, "参数 parent_id 应为 1 (视频) 或 4 (直播): " + parentId);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("err_code", 0);
        reply.addProperty("err_msg", "");
        reply.add("data", list);
        return reply;
    }

    /** GET /cms/v1.0/news/article?id=N -> RspArticleDetail: the article N. */
    static JsonObject article(Map<String, String> query) {
        News item = newsOf(query, "article", "文章");
        JsonObject json = new JsonObject();
        json.addProperty("title", text(item.title));
        json.addProperty("origin", text(item.source));
        json.addProperty("released_at", text(item.published_at));
        json.addProperty("content", text(item.body));
        return success(json);
    }

    /** GET /cms/v1.0/news/gallery?id=N -> RspGallery: the gallery N, its images with their captions. */
    static JsonObject gallery(Map<String, String> query) {
        News item = newsOf(query, "gallery", "图集");
        JsonArray images = new JsonArray();
        for (int i = 0; i < item.images.size(); i++) {
            JsonObject image = new JsonObject();
            image.addProperty("url", text(item.images.get(i)));
            image.addProperty("description", text(item.captions.get(i)));
            images.add(image);
        }
        JsonObject json = new JsonObject();
        json.addProperty("title", text(item.title));
        json.add("images", images);
        return success(json);
    }

    /** The news item of the query's id, which must be of the type asked. */
    private static News newsOf(Map<String, String> query, String type, String name) {
        int id = requiredInt(query, "id");
        News item = data().newsById.get(id);
        if (item == null || !type.equals(item.type)) {
            throw new ApiError(ERR_NOT_FOUND, name + "不存在: id " + id);
        }
        return item;
    }

    /** GET /cms/v1.0/search?keyword=W -> RspSearchResult: live channels, then videos. */
    static JsonObject search(Map<String, String> query) {
        Catalogue c = data();
        String keyword = query.getOrDefault("keyword", "").trim();
        if (keyword.isEmpty()) {
            throw new ApiError(ERR_BAD_PARAM, "缺少参数 keyword");
        }
        String needle = keyword.toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (Channel channel : c.channels) {
            if (matches(channel.title, needle)) {
                list.add(searchHit(channel.id, 4, channel.title, channel.thumb, channel.thumb,
                    channel.overlay, channel.properties));
            }
        }
        for (Video video : c.videos) {
            if (matches(video.title, needle)) {
                list.add(searchHit(video.id, 1, video.title, video.thumb_x, video.thumb_y,
                    videoOverlay(video), video.properties));
            }
        }
        return success(list);
    }

    /** GET /cms/v1.0/search/hot -> the hot keywords' contents, as RspHotSearch.DataBean, titled by keyword. */
    static JsonObject hotSearch(Map<String, String> query) {
        Catalogue c = data();
        JsonArray list = new JsonArray();
        for (HotKeyword hot : c.hot_search) {
            JsonObject item = new JsonObject();
            item.addProperty("content_id", hot.id);
            item.addProperty("content_type", contentType(c, hot.kind, hot.id));
            item.addProperty("title", text(hot.keyword));
            list.add(item);
        }
        return success(list);
    }

    // ---------------------------------------------------------------------------------------------
    // Feeds

    /** All feeds of a section, with ids section_id * 1000 + position (from 1). */
    static List<JsonObject> feedsOf(Catalogue c, Section section, LocalDateTime now) {
        List<JsonObject> feeds = new ArrayList<>();
        int position = 0;
        for (Ref ref : section.items) {
            position++;
            JsonObject feed = new JsonObject();
            feed.addProperty("id", section.id * 1000 + position);
            feed.addProperty("content_id", ref.id);
            feed.addProperty("content_type", contentType(c, ref.kind, ref.id));
            // Only a paging section's feeds name it: the app loads more rows from that section.
            feed.addProperty("section_id", section.paging ? section.id : 0);
            switch (ref.kind) {
                case "video": {
                    Video v = c.videosById.get(ref.id);
                    fillFeed(feed, v.title, "", v.thumb_x, v.thumb_y, v.recommend, videoOverlay(v),
                        score(v.properties), v.vip_only, v.limited_free, "", v.updated, v.published_at,
                        Collections.singletonList(v.thumb_x));
                    break;
                }
                case "live": {
                    Channel ch = c.channelsById.get(ref.id);
                    fillFeed(feed, ch.title, "", ch.thumb, ch.thumb, onAirText(ch, now.toLocalTime()),
                        ch.overlay, score(ch.properties), ch.vip_only, ch.limited_free, ch.online_count,
                        false, "", Collections.singletonList(ch.thumb));
                    break;
                }
                case "news": {
                    News n = c.newsById.get(ref.id);
                    String cover = n.images.isEmpty() ? "" : n.images.get(0);
                    fillFeed(feed, n.title, n.url, cover, cover, n.recommend, "", BigDecimal.ZERO, false,
                        false, "", false, n.published_at, n.images);
                    break;
                }
                default: {
                    Link l = c.linksByKind.get(ref.kind).get(ref.id);
                    fillFeed(feed, l.title, l.url, l.thumb_x, l.thumb_x, l.recommend, "", BigDecimal.ZERO,
                        false, false, "", false, "",
                        l.thumb_x == null ? Collections.emptyList() : Collections.singletonList(l.thumb_x));
                    break;
                }
            }
            feeds.add(feed);
        }
        return feeds;
    }

    private static void fillFeed(JsonObject feed, String title, String url, String thumbX, String thumbY,
                                 String recommend, String overlay, BigDecimal score, boolean vipOnly,
                                 boolean limitedFree, String onlineCount, boolean updated, String publishedAt,
                                 List<String> images) {
        feed.addProperty("title", text(title));
        feed.addProperty("url", text(url));
        feed.addProperty("thumb_x", text(thumbX));
        feed.addProperty("thumb_y", text(thumbY));
        feed.addProperty("recommend", text(recommend));
        feed.addProperty("overlay", text(overlay));
        feed.addProperty("score", score);
        feed.addProperty("vip_only", vipOnly);
        feed.addProperty("limited_free", limitedFree);
        feed.addProperty("online_count", text(onlineCount));
        feed.addProperty("updated", updated);
        feed.addProperty("published_at", text(publishedAt));
        JsonArray list = new JsonArray();
        for (String image : images) {
            list.add(image);
        }
        feed.add("images", list);
    }

    private static int contentType(Catalogue c, String kind, int id) {
        switch (kind) {
            case "video":
                return 1;
            case "live":
                return 4;
            case "column":
                return 2;
            case "link":
                return 14;
            case "title":
                return 11;
            case "ad":
                return 10;
            case "news":
                return "gallery".equals(c.newsById.get(id).type) ? 20 : 19;
            default:
                throw new IllegalStateException("unknown kind " + kind);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    private static String text(String value) {
        return value != null ? value : "";
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    private static JsonArray properties(List<Property> properties) {
        JsonArray list = new JsonArray();
        for (Property property : properties) {
            JsonObject p = new JsonObject();
            p.addProperty("name", text(property.name));
            JsonArray tags = new JsonArray();
            for (String tag : orEmpty(property.tags)) {
                JsonObject t = new JsonObject();
                t.addProperty("name", tag);
                tags.add(t);
            }
            p.add("tags", tags);
            list.add(p);
        }
        return list;
    }

    private static String episodeTitle(Video video, Episode episode, int sort) {
        if (episode.title != null) {
            return episode.title;
        }
        return video.series ? text(video.title) + " 第" + sort + "集" : text(video.title);
    }

    /** The data's overlay, else for a series "更新至N集" (still updating) or "全N集". */
    private static String videoOverlay(Video video) {
        if (video.overlay != null) {
            return video.overlay;
        }
        if (video.series) {
            int count = video.episodes.size();
            return video.updated ? "更新至" + count + "集" : "全" + count + "集";
        }
        return "";
    }

    /** The first tag of the 评分 property, or "" when there is none. */
    private static String scoreText(List<Property> properties) {
        for (Property property : properties) {
            if ("评分".equals(property.name) && property.tags != null && !property.tags.isEmpty()) {
                return property.tags.get(0);
            }
        }
        return "";
    }

    private static BigDecimal score(List<Property> properties) {
        String text = scoreText(properties);
        try {
            return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** "name=tag" for every tag of every property. */
    private static Set<String> tagKeys(List<Property> properties) {
        Set<String> keys = new HashSet<>();
        for (Property property : properties) {
            for (String tag : orEmpty(property.tags)) {
                keys.add(property.name + "=" + tag);
            }
        }
        return keys;
    }

    /** The programme of the channel's daily schedule that is on at the given time of day. */
    private static Programme programmeAt(Channel channel, LocalTime time) {
        Programme onAir = null;
        for (Programme programme : channel.schedule) {
            if (!programme.startTime.isAfter(time)) {
                onAir = programme;
            }
        }
        return onAir;
    }

    private static String onAirText(Channel channel, LocalTime time) {
        Programme onAir = programmeAt(channel, time);
        return onAir != null ? "正在播出：" + text(onAir.title) : "";
    }

    private static boolean matches(String title, String needle) {
        return title != null && title.toLowerCase(Locale.ROOT).contains(needle);
    }

    private static JsonObject searchHit(int id, int type, String title, String thumbX, String thumbY,
                                        String overlay, List<Property> properties) {
        JsonObject hit = new JsonObject();
        hit.addProperty("content_id", id);
        hit.addProperty("content_type", type);
        hit.addProperty("title", text(title));
        hit.addProperty("thumb_x", text(thumbX));
        hit.addProperty("thumb_y", text(thumbY));
        hit.addProperty("overlay", text(overlay));
        hit.add("properties", properties(properties));
        return hit;
    }
}
