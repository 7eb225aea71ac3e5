/*
 * Stand-in for the club's backend (the real server is not available here). It serves the app's
 * API under /zkq/api/ on 127.0.0.1 from its own data file (stubs/backend/data.json, or the path in
 * the system property zkq.backend.data): the member's downloadable courses (paged), each course's
 * videos and their bytes, stored-value cards per store, orders and their payment (card, WeChat and
 * Alipay order parameters), the integral settings and the share info with its integral record.
 * The course covers are served under /upload/ from stubs/backend/upload/ (beside the data file), and each
 * course's coverPictureUrl is answered as an absolute URL on this server.
 * Every JSON answer is {resultCode, resultMsg, resultInfo}, "200" on success.
 * Run: java stub.backend.BackendServer [port]   (default 18080; prints the base URL)
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
    private static final String PREFIX = "/zkq/api/";
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Path files;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    /** integral record id -> shared yet */
    private final Map<String, Boolean> integrals = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final AtomicInteger nextIntegral = new AtomicInteger(9100);

    private BackendServer(int port, String dataPath) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement o : data.getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("paid").getAsBoolean()) paidOrders.add(str(o, "orderId"));
        }
        for (JsonElement id : data.getAsJsonArray("integrals")) integrals.put(id.getAsString(), false);
        files = Paths.get(dataPath).toAbsolutePath().getParent();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, this::handle);
        server.createContext("/upload/", this::file);
        server.setExecutor(executor);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, System.getProperty("zkq.backend.data", "stubs/backend/data.json"));
    }

    public static BackendServer start(int port, String dataPath) throws IOException {
        return new BackendServer(port, dataPath);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for ApiUtil.BASE_URL (system property zkq.api.base). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public boolean isOrderPaid(String orderId) {
        return paidOrders.contains(orderId);
    }

    public boolean isIntegralShared(String zwylMemberIntegralId) {
        return Boolean.TRUE.equals(integrals.get(zwylMemberIntegralId));
    }

    /** How many requests reached an endpoint, e.g. "zApp/member/myDownload". */
    public int requestCount(String endpoint) {
        AtomicInteger n = hits.get(endpoint);
        return n == null ? 0 : n.get();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println(s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String endpoint = ex.getRequestURI().getPath().substring(PREFIX.length());
            hits.computeIfAbsent(endpoint, k -> new AtomicInteger()).incrementAndGet();
            Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            p.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            boolean post = "POST".equals(ex.getRequestMethod());
            switch (endpoint) {
                case "zApp/member/downloadVedio": download(ex, p.get("vedioId")); return;
                case "zApp/member/myDownload": json(ex, post ? bad("GET expected") : myDownload(p)); return;
                case "zApp/member/integralGlobalSetting": json(ex, post ? bad("GET expected") : ok(data.get("score"))); return;
                default:
            }
            if (!post) { json(ex, result("405", "POST expected", null)); return; }
            switch (endpoint) {
                case "zApp/courses/buyIncreamentByCard": json(ex, buyByCard(p)); break;
                case "zApp/shop/getPayorderInfo": json(ex, payOrderInfo(p)); break;
                case "zApp/shop/myCardList": json(ex, ok(cards(p.get("storeId"), p.get("cardType")))); break;
                case "zApp/commons/updateZwylMemberIntegralById": json(ex, updateIntegral(p)); break;
                case "zApp/commons/shareInfo": json(ex, shareInfo(p)); break;
                case "zApp/member/videoList": json(ex, videoList(p.get("courseId"))); break;
                default: json(ex, result("404", "no such endpoint: " + endpoint, null));
            }
        } catch (RuntimeException e) {
            json(ex, result("500", "server error: " + e, null));
        } finally {
            ex.close();
        }
    }

    private JsonObject myDownload(Map<String, String> p) {
        int page, size;
        try {
            page = Integer.parseInt(p.get("pageIndex"));
            size = Integer.parseInt(p.get("pageSize"));
        } catch (NumberFormatException e) {
            return bad("pageIndex and pageSize must be numbers");
        }
        if (page < 1 || size < 1) return bad("pageIndex and pageSize start at 1");
        JsonArray courses = data.getAsJsonArray("courses"), list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(courses.size(), page * size); i++) {
            JsonObject course = courses.get(i).getAsJsonObject().deepCopy();
            course.addProperty("coverPictureUrl", "http://127.0.0.1:" + port() + str(course, "coverPictureUrl"));
            list.add(course);
        }
        JsonObject info = new JsonObject();
        info.add("list", list);
        info.addProperty("total", courses.size());
        return ok(info);
    }

    private JsonObject videoList(String courseId) {
        JsonElement videos = courseId == null ? null : data.getAsJsonObject("videos").get(courseId);
        if (videos == null) return result("404", "unknown course: " + courseId, null);
        JsonArray list = new JsonArray();
        for (JsonElement v : videos.getAsJsonArray()) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(v, "id"));
            row.addProperty("vedioName", str(v, "vedioName"));
            list.add(row);
        }
        return ok(list);
    }

    private void download(HttpExchange ex, String videoId) throws IOException {
        JsonObject video = null;
        for (Map.Entry<String, JsonElement> c : data.getAsJsonObject("videos").entrySet()) {
            for (JsonElement v : c.getValue().getAsJsonArray()) {
                if (str(v, "id").equals(videoId)) video = v.getAsJsonObject();
            }
        }
        if (video == null) {
            json(ex, 404, result("404", "unknown video: " + videoId, null));
            return;
        }
        long size = video.get("size").getAsLong();
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, size);
        byte[] buf = new byte[8192];
        int seed = videoId.hashCode();
        try (OutputStream out = ex.getResponseBody()) {
            for (long done = 0; done < size; ) {
                int n = (int) Math.min(buf.length, size - done);
                for (int i = 0; i < n; i++) buf[i] = (byte) (seed + (done + i) * 31);
                out.write(buf, 0, n);
                done += n;
            }
        } catch (IOException clientGone) {
            // the app may close the stream early (content-length probe, cancelled download)
        }
    }

    private void file(HttpExchange ex) throws IOException {
        Path f = files.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
        if (!f.startsWith(files.resolve("upload")) || !Files.isRegularFile(f)) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(200, Files.size(f));
            Files.copy(f, ex.getResponseBody());
        }
        ex.close();
    }

    private JsonArray cards(String storeId, String cardType) {
        JsonArray list = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("cards")) {
            if (str(c, "storeId").equals(storeId) && str(c, "cardType").equals(cardType)) list.add(c);
        }
        return list;
    }

    private JsonObject buyByCard(Map<String, String> p) {
        JsonObject order = order(p.get("orderId"));
        if (order == null) return result("404", "unknown order: " + p.get("orderId"), null);
        JsonObject card = null;
        for (JsonElement c : data.getAsJsonArray("cards")) {
            if (str(c, "id").equals(p.get("contractId"))) card = c.getAsJsonObject();
        }
        if (card == null) return result("404", "unknown card: " + p.get("contractId"), null);
        paidOrders.add(str(order, "orderId"));
        return ok(gson.toJsonTree("success"));
    }

    private JsonObject payOrderInfo(Map<String, String> p) {
        JsonObject order = order(p.get("orderId"));
        if (order == null) return result("404", "unknown order: " + p.get("orderId"), null);
        String payType = p.get("payType");
        if (!"0".equals(payType) && !"1".equals(payType)) return bad("payType must be 0 (WeChat) or 1 (Alipay)");
        JsonObject wx = data.getAsJsonObject("wxpay");
        String orderId = str(order, "orderId");
        String amount = String.format("%.2f", order.get("amount").getAsDouble());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String orderNo = orderId + timestamp;
        Map<String, String> wxParams = new TreeMap<>();
        wxParams.put("appid", str(wx, "appid"));
        wxParams.put("partnerid", str(wx, "partnerid"));
        // WeChat Pay issues prepay ids through its own order API; here the id is made up locally
        // as "wx" plus 28 hex digits of an MD5, so a WeChat client would not accept it.
        wxParams.put("prepayid", "wx" + md5(orderNo + payType).substring(0, 28));
        wxParams.put("package", "Sign=WXPay");
        wxParams.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        wxParams.put("timestamp", timestamp);
        wxParams.put("sign", md5(join(wxParams, false) + "&key=" + str(wx, "key")).toUpperCase());
        JsonObject info = gson.toJsonTree(wxParams).getAsJsonObject();
        info.addProperty("orderNo", orderNo);
        Map<String, String> ali = new TreeMap<>();
        ali.put("app_id", str(data.getAsJsonObject("alipay"), "appId"));
        ali.put("method", "alipay.trade.app.pay");
        ali.put("charset", "utf-8");
        ali.put("timestamp", timestamp);
        ali.put("biz_content", "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + amount
                + "\",\"subject\":\"order " + orderId + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
        // Alipay order strings are signed with the merchant's RSA key and carry a sign_type; this
        // stub signs with an unkeyed MD5 and sends no sign_type, so only its shape matches.
        ali.put("sign", md5(join(ali, false)));
        info.addProperty("alipayInfo", join(ali, true));
        return ok(info);
    }

    private JsonObject updateIntegral(Map<String, String> p) {
        String token = p.get("token"), id = p.get("zwylMemberIntegralId");
        if (token == null || token.isEmpty()) return result("401", "token missing", null);
        if (id == null || !integrals.containsKey(id)) return result("404", "unknown integral record: " + id, null);
        integrals.put(id, true);
        return ok(gson.toJsonTree("success"));
    }

    private JsonObject shareInfo(Map<String, String> p) {
        JsonObject share = data.getAsJsonObject("shareTemplate").deepCopy();
        int classify = num(p.get("cassify"));
        share.addProperty("cassify", classify);
        share.addProperty("classify", classify);
        share.addProperty("teamCourseType", num(p.get("teamCourseType")));
        share.addProperty("cardType", num(p.get("cardType")));
        share.addProperty("memberId", str(data.get("member"), "memberId"));
        share.addProperty("memberPhone", str(data.get("member"), "memberPhone"));
        String link = str(share, "link") + "?cassify=" + classify + "&id=" + enc(p.get("id"));
        if (p.get("pagePath") != null) link += "&pagePath=" + enc(p.get("pagePath"));
        share.addProperty("link", link);
        String integralId = "I" + nextIntegral.getAndIncrement();
        integrals.put(integralId, false);
        share.addProperty("zwylMemberIntegralId", integralId);
        return ok(share);
    }

    private JsonObject order(String orderId) {
        for (JsonElement o : data.getAsJsonArray("orders")) {
            if (str(o, "orderId").equals(orderId)) return o.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject ok(JsonElement info) {
        return result("200", "success", info);
    }

    private static JsonObject bad(String msg) {
        return result("500", msg, null);
    }

    private static JsonObject result(String code, String msg, JsonElement info) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", code);
        r.addProperty("resultMsg", msg);
        r.add("resultInfo", info);
        return r;
    }

    private void json(HttpExchange ex, JsonObject body) throws IOException {
        json(ex, 200, body);
    }

    private void json(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> m = new HashMap<>();
        if (form == null || form.isEmpty()) return m;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
            else if (!pair.isEmpty()) m.put(dec(pair), "");
        }
        return m;
    }

    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(encode ? enc(e.getValue()) : e.getValue());
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
