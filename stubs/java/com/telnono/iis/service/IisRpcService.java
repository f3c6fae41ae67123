// Stand-in for the app's server (the methods com.telnono.iis.service.IisRpcService/NAME that
// GoConfig.postUrl() reaches): a small working replacement on 127.0.0.1, built on the JDK's
// com.sun.net.httpserver and fastjson. It checks the sign, keeps users, codes, tokens, account
// bindings, images, favourites, messages and the upgrade version in memory, serves the pictures it
// holds under /files/NAME, and reads its insect catalog from iis-catalog.json on the class path.
// Its identify is a plain stand-in for the recognition model (see identify below).
package com.telnono.iis.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Requests reach handle, which answers POSTs to paths ending in /rest through rpc, serves the
 * files map under /files/NAME, and gives 404 for anything else. rpc reads form or multipart
 * fields, answers 1002 when the sign does not match, strips the method prefix, and hands over to
 * call, which gives 1001 without a valid user_token (OPEN methods aside), 1003 for unknown names
 * and 1000 for runtime errors. ok and fail both carry code 0 and differ only in result.state.
 * Every login issues a new token and drops the user's old one. call and the seeding methods lock
 * the same instance.
 */
public class IisRpcService {
    private static final String SECRET = "YOUR_SIGN_SECRET";
    private static final String PREFIX = "com.telnono.iis.service.IisRpcService/";
    /** Methods answered without a logged-in user. */
    private static final List<String> OPEN = Arrays.asList("getcode", "login", "qqAppLogin",
            "wxAppLogin", "bindAccount", "advert", "upgrade", "loadImageZoom", "search");

    private static class User {
        int id;
        String phone, token;
        Map<Integer, Long> favourites = new LinkedHashMap<>();
    }

    private static class Image {
        int id;
        User owner;
        double lat, lng;
        long time = System.currentTimeMillis();
        boolean shared;
        String file;
        JSONArray identifies = new JSONArray();
        List<String> corrections = new ArrayList<>();
    }

    private static class Message {
        User owner;
        String content, tel;
        long time = System.currentTimeMillis();
        JSONArray replies = new JSONArray();
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final Random random = new Random();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> bindings = new HashMap<>();
    private final Map<Integer, Image> images = new TreeMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final JSONArray catalog;
    private int nextUserId = 1, nextImageId = 1;
    private int versionCode = 1;
    private String versionName = "1.0", versionInfo = "当前版本";
    private boolean versionMust;

    private IisRpcService(HttpServer server) throws IOException {
        this.server = server;
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        try (InputStream in = IisRpcService.class.getResourceAsStream("/iis-catalog.json")) {
            catalog = JSON.parseArray(new String(readAll(in), StandardCharsets.UTF_8));
        }
        for (int i = 0; i < catalog.size(); i++) {
            JSONObject insect = catalog.getJSONObject(i);
            int colour = Integer.parseInt(insect.getString("color").substring(1), 16);
            files.put(insect.getString("picture"), png(320, 320, 0xDCEDC8, colour));
        }
        files.put("advert-1.png", png(360, 640, 0x81C784, 0x33691E));
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("stand-in upgrade package".getBytes(StandardCharsets.UTF_8));
        }
        files.put("iis-1.apk", apk.toByteArray());
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "IisRpcService");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.createContext(WxTokenService.PATH, new WxTokenService());
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static IisRpcService start(int port) {
        try {
            IisRpcService service = new IisRpcService(
                    HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            service.server.start();
            return service;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return base + "/rest";
    }

    /** The address of the stand-in for WeChat's token server, served beside the app's server. */
    public String wxTokenUrl() {
        return base + WxTokenService.PATH;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        IisRpcService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println(service.url());
        System.out.println(service.wxTokenUrl());
    }

    // ---- seeding and reading state, for runs and tests ----

    /** The code last issued for this phone number, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Creates the user for this phone number if needed and returns a fresh token for it. */
    public synchronized String createUser(String phone) {
        return newToken(user(phone));
    }

    /** The phone number of the user holding this token, or null. */
    public synchronized String phoneOfToken(String token) {
        User user = tokens.get(token);
        return user == null ? null : user.phone;
    }

    /**
     * Adds an image for the user of this phone number (created if needed) at lat/lng, showing the
     * catalog insect of that name and identified as it; shared puts it on the map. Returns its id.
     */
    public synchronized int addImage(String phone, double lat, double lng, String insectName, boolean shared) {
        JSONObject insect = null;
        for (int i = 0; i < catalog.size(); i++) {
            if (catalog.getJSONObject(i).getString("name").equals(insectName)) insect = catalog.getJSONObject(i);
        }
        if (insect == null) throw new IllegalArgumentException("not in the catalog: " + insectName);
        Image image = newImage(user(phone), lat, lng, files.get(insect.getString("picture")), ".png");
        image.identifies.add(result(insect, "{\"l\":0.15,\"t\":0.1,\"r\":0.85,\"b\":0.9}", 0.9));
        image.shared = shared;
        return image.id;
    }

    /** Stops serving this image's picture, as a file lost on the server. */
    public synchronized void losePicture(int imageId) {
        files.remove(images.get(imageId).file);
    }

    public synchronized int imageCount(String phone) {
        int count = 0;
        for (Image image : images.values()) if (image.owner.phone.equals(phone)) count++;
        return count;
    }

    /** Stores a reply to the newest message of this phone number's user; false if it has none. */
    public synchronized boolean reply(String phone, String content) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).owner.phone.equals(phone)) {
                messages.get(i).replies.add(new JSONObject().fluentPut("content", content)
                        .fluentPut("createTime", System.currentTimeMillis()));
                return true;
            }
        }
        return false;
    }

    /** Sets the version that upgrade offers, with the APK it serves. */
    public synchronized void setVersion(int code, String name, String notes, boolean must, byte[] apk) {
        files.remove("iis-" + versionCode + ".apk");
        versionCode = code;
        versionName = name;
        versionInfo = notes;
        versionMust = must;
        files.put("iis-" + code + ".apk", apk);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            String type;
            int status = 200;
            if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/rest")) {
                body = JSON.toJSONString(rpc(exchange)).getBytes(StandardCharsets.UTF_8);
                type = "application/json;charset=UTF-8";
            } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                String name = path.substring(7);
                body = files.get(name);
                type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk")
                        ? "application/vnd.android.package-archive" : name.matches(".*\\.jpe?g")
                        ? "image/jpeg" : "application/octet-stream";
            } else {
                body = "not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
                status = 404;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private JSONObject rpc(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> upload = new HashMap<>();
        Map<String, String> uploadNames = new HashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = readAll(exchange.getRequestBody());
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            multipart(raw, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, upload, uploadNames);
        } else {
            for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (params.get("sign") == null || !params.get("sign").equals(sign(params))) {
            return answer("1002", "签名错误", new JSONObject());
        }
        String method = params.get("method") == null ? "" : params.get("method");
        String name = method.startsWith(PREFIX) ? method.substring(PREFIX.length()) : method;
        try {
            return call(name, params, upload, uploadNames);
        } catch (RuntimeException e) {
            return answer("1000", "服务器错误: " + e, new JSONObject());
        }
    }

    /** The sign as SIGNUtils makes it: secret, sorted non-empty pairs but sign, secret; MD5, upper hex. */
    static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder(SECRET);
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                text.append(e.getKey()).append(e.getValue());
            }
        }
        text.append(SECRET);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the methods ----

    private synchronized JSONObject call(String name, Map<String, String> p, Map<String, byte[]> upload,
                                         Map<String, String> uploadNames) {
        User me = tokens.get(p.get("user_token"));
        if (me == null && !OPEN.contains(name)) {
            return answer("1001", "登录已过期，请重新登录", new JSONObject());
        }
        Image image = p.containsKey("image_id") ? images.get(toInt(p.get("image_id"), 0)) : null;
        switch (name) {
            case "refreshtk":
                return ok(login(me));
            case "advert":
                return ok(new JSONObject().fluentPut("id", 1).fluentPut("url", fileUrl("advert-1.png")));
            case "getcode": {
                String phone = p.get("user_name");
                if (phone == null || phone.isEmpty()) return fail("手机号码为空");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                return ok(new JSONObject().fluentPut("verifyCode", code));
            }
            case "login":
                if (!checkCode(p)) return fail("验证码错误");
                return ok(login(user(p.get("user_name"))));
            case "qqAppLogin":
            case "wxAppLogin": {
                User bound = bindings.get(("qqAppLogin".equals(name) ? "2:" : "1:") + p.get("openid"));
                if (bound == null) return fail("该账号尚未绑定手机号");
                return ok(login(bound));
            }
            case "bindAccount": {
                String loadType = p.get("load_type");
                String openid = p.get("openid");
                if (!"1".equals(loadType) && !"2".equals(loadType) || openid == null || openid.isEmpty()) {
                    return fail("绑定参数有误");
                }
                if (!checkCode(p)) return fail("验证码错误");
                User user = user(p.get("user_name"));
                bindings.put(loadType + ":" + openid, user);
                return ok(login(user));
            }
            case "upgrade": {
                String apk = "iis-" + versionCode + ".apk";
                return ok(new JSONObject().fluentPut("versionCode", versionCode)
                        .fluentPut("versionName", versionName).fluentPut("versionInfo", versionInfo)
                        .fluentPut("fileSize", files.get(apk).length).fluentPut("upgradeFile", fileUrl(apk))
                        .fluentPut("must", versionMust)
                        .fluentPut("needUpgrade", versionCode > toInt(p.get("version_code"), 0)));
            }
            case "loadImageZoom": {
                // Both map branches send zoom 15, so one answer fits ImageMarkerSet and
                // ImageMarkerCitySet alike: count plus the shared images inside the bounds.
                JSONObject ne = JSON.parseObject(p.get("northeast"));
                JSONObject sw = JSON.parseObject(p.get("southwest"));
                JSONArray list = new JSONArray();
                for (Image i : newestFirst(null)) {
                    if (i.shared && i.lat >= sw.getDoubleValue("latitude") && i.lat <= ne.getDoubleValue("latitude")
                            && i.lng >= sw.getDoubleValue("longitude") && i.lng <= ne.getDoubleValue("longitude")) {
                        list.add(marker(i));
                    }
                }
                return ok(new JSONObject().fluentPut("count", list.size()).fluentPut("list", list));
            }
            case "uploadimage": {
                byte[] file = upload.get("file");
                if (file == null || file.length == 0) return fail("没有收到图片");
                String ext = uploadNames.getOrDefault("file", "").replaceAll("^.*?(\\.[A-Za-z0-9]+)?$", "$1");
                Image created = newImage(me, toDouble(p.get("latitude")), toDouble(p.get("longitude")),
                        file, ext.isEmpty() ? ".jpg" : ext.toLowerCase(Locale.ROOT));
                return ok(new JSONObject().fluentPut("imageId", created.id).fluentPut("imageUrl", fileUrl(created.file)));
            }
            case "identify":
                if (image == null || image.owner != me) return fail("图片不存在");
                if (p.containsKey("latitude")) image.lat = toDouble(p.get("latitude"));
                if (p.containsKey("longitude")) image.lng = toDouble(p.get("longitude"));
                image.identifies = identify(files.get(image.file));
                return ok(marker(image));
            case "history": {
                JSONArray list = new JSONArray();
                for (Image i : newestFirst(me)) list.add(marker(i));
                return ok(page(list, toInt(p.get("page_index"), 1), toInt(p.get("page_size"), 10)));
            }
            case "delimage":
                if (image == null || image.owner != me) return fail("图片不存在");
                images.remove(image.id);
                files.remove(image.file);
                for (User u : users.values()) u.favourites.remove(image.id);
                return ok("删除成功");
            case "share": {
                if (image == null) return fail("图片不存在");
                String title = image.identifies.isEmpty() ? "一张昆虫照片"
                        : image.identifies.getJSONObject(0).getString("name");
                return ok(new JSONObject().fluentPut("title", "我拍到了" + title)
                        .fluentPut("content", "拍摄于" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                                .format(new Date(image.time)) + "，快来看看吧")
                        .fluentPut("url", fileUrl(image.file)));
            }
            case "sharemap":
            case "delshare":
                if (image == null || image.owner != me) return fail("图片不存在");
                image.shared = "sharemap".equals(name);
                return ok(image.shared ? "已分享到地图" : "已取消分享");
            case "favorites":
                if (image == null) return fail("图片不存在");
                if (image.owner == me) return fail("不能收藏自己的图片");
                if (me.favourites.containsKey(image.id)) return fail("已经收藏过了");
                me.favourites.put(image.id, System.currentTimeMillis());
                return ok("收藏成功");
            case "getfavorites": {
                JSONArray list = new JSONArray();
                for (Map.Entry<Integer, Long> fav : me.favourites.entrySet()) {
                    list.add(0, marker(images.get(fav.getKey())).fluentPut("favoriteTime", fav.getValue()));
                }
                return ok(page(list, 1, Math.max(list.size(), 1)));
            }
            case "search": {
                String key = p.getOrDefault("key", "").toLowerCase(Locale.ROOT);
                JSONArray list = new JSONArray();
                for (int i = 0; i < catalog.size(); i++) {
                    JSONObject insect = catalog.getJSONObject(i);
                    if ((insect.getString("name") + "\n" + insect.getString("latinName") + "\n"
                            + insect.getString("alias")).toLowerCase(Locale.ROOT).contains(key)) {
                        list.add(insect(insect));
                    }
                }
                return ok(page(list, 1, Math.max(list.size(), 1)));
            }
            case "leavemessage": {
                String content = p.get("message");
                if (content == null || content.trim().isEmpty()) return fail("留言内容为空");
                Message m = new Message();
                m.owner = me;
                m.content = content;
                m.tel = p.get("tel");
                messages.add(m);
                return ok(messInfo(m));
            }
            case "messagelist": {
                JSONArray list = new JSONArray();
                for (Message m : messages) if (m.owner == me) list.add(0, messInfo(m));
                return ok(page(list, toInt(p.get("page_index"), 1), toInt(p.get("page_size"), Math.max(list.size(), 1))));
            }
            case "correctError":
                if (image == null) return fail("图片不存在");
                if (p.get("correct_content") == null || p.get("correct_content").isEmpty()) return fail("纠错内容为空");
                image.corrections.add(p.get("correct_content"));
                return ok("感谢您的纠错");
            default:
                return answer("1003", "未知方法: " + name, new JSONObject());
        }
    }

    /**
     * A plain stand-in for the recognition model, not a model: it picks 1 to 3 catalog entries
     * from the MD5 of the picture's bytes, with a box inside the picture (fractions l, t, r, b)
     * and a confidence between 0.55 and 0.99 for each, the first the most confident. The same
     * picture always gives the same answer.
     */
    private JSONArray identify(byte[] picture) {
        byte[] h;
        try {
            h = MessageDigest.getInstance("MD5").digest(picture);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JSONArray results = new JSONArray();
        int count = 1 + (h[0] & 0xff) % 3;
        int first = (h[1] & 0xff) % catalog.size();
        double confidence = 0.99 - (h[2] & 0xff) / 255.0 * 0.2;
        for (int i = 0; i < count; i++) {
            double l = 0.05 + (h[3 + 3 * i] & 0xff) / 255.0 * 0.3;
            double t = 0.05 + (h[4 + 3 * i] & 0xff) / 255.0 * 0.3;
            double size = 0.3 + (h[5 + 3 * i] & 0xff) / 255.0 * 0.3;
            String kernal = String.format(Locale.ROOT, "{\"l\":%.3f,\"t\":%.3f,\"r\":%.3f,\"b\":%.3f}",
                    l, t, l + size, t + size);
            results.add(result(catalog.getJSONObject((first + i * 3) % catalog.size()), kernal,
                    Math.round(confidence * 100) / 100.0));
            confidence -= 0.04 + (h[12 + i] & 0xff) / 255.0 * 0.08;
        }
        return results;
    }

    // ---- helpers ----

    private User user(String phone) {
        User user = users.get(phone);
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.phone = phone;
            users.put(phone, user);
        }
        return user;
    }

    private String newToken(User user) {
        if (user.token != null) tokens.remove(user.token);
        user.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(user.token, user);
        return user.token;
    }

    private JSONObject login(User user) {
        return new JSONObject().fluentPut("userToken", newToken(user)).fluentPut("userName", user.phone)
                .fluentPut("userId", user.id);
    }

    /** True when verify_code is the last code issued for user_name, which it then uses up. */
    private boolean checkCode(Map<String, String> p) {
        String code = codes.get(p.get("user_name"));
        if (code == null || !code.equals(p.get("verify_code"))) return false;
        codes.remove(p.get("user_name"));
        return true;
    }

    private Image newImage(User owner, double lat, double lng, byte[] picture, String ext) {
        Image image = new Image();
        image.id = nextImageId++;
        image.owner = owner;
        image.lat = lat;
        image.lng = lng;
        image.file = "image-" + image.id + ext;
        files.put(image.file, picture);
        images.put(image.id, image);
        return image;
    }

    /** The images of one user (all users when null), newest first. */
    private List<Image> newestFirst(User owner) {
        List<Image> list = new ArrayList<>();
        for (Image image : images.values()) if (owner == null || image.owner == owner) list.add(0, image);
        return list;
    }

    /** An image as ImageMarker reads it. */
    private JSONObject marker(Image image) {
        String url = fileUrl(image.file);
        return new JSONObject().fluentPut("imageId", image.id).fluentPut("createTime", image.time)
                .fluentPut("latitude", image.lat).fluentPut("longitude", image.lng)
                .fluentPut("userId", image.owner.id).fluentPut("userName", image.owner.phone)
                .fluentPut("thumbImagePath", url).fluentPut("imagePath", url)
                .fluentPut("identifies", image.identifies).fluentPut("isShare", image.shared ? 1 : 0)
                .fluentPut("isSuccess", image.identifies.isEmpty() ? 0 : 1);
    }

    /** A catalog entry as Identifies reads it. */
    private JSONObject insect(JSONObject entry) {
        JSONObject insect = new JSONObject();
        insect.putAll(entry);
        insect.remove("picture");
        insect.remove("color");
        return insect.fluentPut("imagePath", fileUrl(entry.getString("picture")));
    }

    /** A catalog entry as ResultIdentifies reads it. */
    private JSONObject result(JSONObject entry, String kernal, double confidence) {
        return insect(entry).fluentPut("kernal", kernal).fluentPut("confidence", confidence);
    }

    private JSONObject messInfo(Message m) {
        return new JSONObject().fluentPut("content", m.content).fluentPut("createTime", m.time)
                .fluentPut("replays", m.replies);
    }

    /** One page of list as PageRes reads it; pageIndex is 1-based. */
    private static JSONObject page(JSONArray list, int index, int size) {
        size = Math.max(size, 1);
        int from = Math.min(Math.max(index - 1, 0) * size, list.size());
        return new JSONObject().fluentPut("pageIndex", index)
                .fluentPut("pageCount", (list.size() + size - 1) / size)
                .fluentPut("list", new JSONArray(list.subList(from, Math.min(from + size, list.size()))));
    }

    private String fileUrl(String name) {
        return base + "/files/" + name;
    }

    private static JSONObject ok(Object resp) {
        return answer("0", "成功", new JSONObject().fluentPut("state", "ok").fluentPut("resp", resp));
    }

    private static JSONObject fail(String msg) {
        return answer("0", msg, new JSONObject().fluentPut("state", "fail").fluentPut("msg", msg));
    }

    private static JSONObject answer(String code, String msg, JSONObject result) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg).fluentPut("result", result);
    }

    private static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Splits a multipart/form-data body: text parts go to params, file parts to files and their
     * file names to names.
     */
    private static void multipart(byte[] raw, String boundary, Map<String, String> params, Map<String, byte[]> files,
                                  Map<String, String> names) {
        String s = new String(raw, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        Pattern namePattern = Pattern.compile(";\\s*name=\"([^\"]*)\"");
        Pattern filePattern = Pattern.compile("filename=\"([^\"]*)\"");
        int pos = s.indexOf(delimiter);
        while (pos >= 0 && !s.startsWith("--", pos + delimiter.length())) {
            int start = s.indexOf("\r\n", pos) + 2;
            int end = s.indexOf("\r\n" + delimiter, start);
            if (end < 0) break;
            int headerEnd = s.indexOf("\r\n\r\n", start);
            String headers = s.substring(start, headerEnd);
            byte[] content = s.substring(headerEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = namePattern.matcher(headers);
            Matcher file = filePattern.matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    files.put(name.group(1), content);
                    names.put(name.group(1), file.group(1));
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = end + 2;
        }
    }

    /** A w x h PNG: an ellipse of colour fg on a bg background (colours as 0xRRGGBB). */
    private static byte[] png(int w, int h, int bg, int fg) throws IOException {
        byte[] rows = new byte[h * (1 + w * 3)];
        int p = 0;
        for (int y = 0; y < h; y++) {
            rows[p++] = 0;
            for (int x = 0; x < w; x++) {
                double dx = (x - w / 2.0) / (w * 0.28), dy = (y - h / 2.0) / (h * 0.38);
                int c = dx * dx + dy * dy <= 1 ? fg : bg;
                rows[p++] = (byte) (c >> 16);
                rows[p++] = (byte) (c >> 8);
                rows[p++] = (byte) c;
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9))) {
            z.write(rows);
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(w);
        ihdr.writeInt(h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
