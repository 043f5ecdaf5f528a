/**
 * Stand-in for the police API server (http://police-api.example/Interface/): answers every PoliceApi call from
 * seed.json on the class path, keeps changes in memory while it runs, and serves the seed's images, uploaded files
 * and the update package by path (requests reach it as absolute-form requests through the JVM's HTTP proxy setting).
 */
package policeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class PoliceServer {
    private static final String KEY = "CHANGEME";
    private static final String HOST = "http://police-api.example";
    // 登录、忘记密码和发送验证码无需用户凭证
    private static final List<String> OPEN = Arrays.asList("police/login", "police/password/save", "police/code/send");
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject seed;
    // every phase with its community's icid, icname and stationid
    private final List<JsonObject> phases = new ArrayList<>();
    private final Map<String, JsonObject> doors = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, JsonObject> codes = new HashMap<>();
    private final Map<Integer, JsonObject> cameraTokens = new HashMap<>();
    private final Random random = new Random();

    /** An answer other than plain success: a refusal (status false) or, for appversion, "already newest". */
    private static class Reply extends RuntimeException {
        final int code;
        final boolean status;

        Reply(int code, boolean status, String msg) {
            super(msg);
            this.code = code;
            this.status = status;
        }

        Reply(String msg) {
            this(400, false, msg);
        }
    }

    private PoliceServer(int port) throws IOException {
        try (InputStream in = PoliceServer.class.getResourceAsStream("/seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        LocalDate today = LocalDate.now();
        for (JsonObject c : list("communities")) {
            for (JsonElement e : c.getAsJsonArray("phases")) {
                JsonObject ph = e.getAsJsonObject();
                ph.add("icid", c.get("icid"));
                ph.add("icname", c.get("icname"));
                ph.add("stationid", c.get("stationid"));
                phases.add(ph);
                for (JsonElement d : ph.getAsJsonArray("doors")) {
                    doors.put(str(d.getAsJsonObject(), "doorid"), d.getAsJsonObject());
                }
            }
        }
        // days relative to the start day become real times (seconds)
        for (String name : Arrays.asList("doorrecords", "records", "notices", "tasks")) {
            for (JsonObject o : list(name)) {
                LocalTime time = LocalTime.parse(str(o, "time"));
                o.addProperty("ts", today.minusDays(num(o, "daysAgo")).atTime(time).atZone(ZONE).toEpochSecond());
            }
        }
        for (JsonObject r : list("residents")) {
            r.addProperty("checkdate", today.minusDays(num(r, "checkdaysAgo")).atTime(9, 0).atZone(ZONE).toEpochSecond());
            if (r.has("moveawaydaysAgo")) {
                r.addProperty("moveawaydate", today.minusDays(num(r, "moveawaydaysAgo")).atTime(18, 0).atZone(ZONE).toEpochSecond());
            }
        }
        for (JsonObject r : list("records")) {
            JsonObject point = point(num(r, "patrolid"));
            r.add("patrolname", point.get("patrolname"));
            r.add("stationid", community(num(point, "icid")).get("stationid"));
        }
        // The server listens on the loopback address only, so just processes on this machine reach
        // it, whereas the API it imitates is a remote host.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public static PoliceServer start(int port) {
        try {
            PoliceServer server = new PoliceServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        PoliceServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Police API server stand-in on " + server.http.getAddress());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("POST".equals(method) && path.startsWith("/Interface/")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                Map<String, String> form = new HashMap<>();
                List<Object[]> files = new ArrayList<>();
                Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (type.startsWith("multipart/") && boundary.find()) {
                    parseMultipart(body, boundary.group(1), form, files);
                } else {
                    for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                        int i = pair.indexOf('=');
                        if (i > 0) {
                            form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                        }
                    }
                }
                JsonObject answer;
                synchronized (this) {
                    answer = api(form, files, ex.getRequestHeaders().getFirst("sign"));
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                byte[] data;
                synchronized (this) {
                    data = uploads.get(name);
                }
                if (data == null && !name.contains("..")) {
                    try (InputStream in = PoliceServer.class.getResourceAsStream("/files/" + name)) {
                        data = in == null ? null : in.readAllBytes();
                    }
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
                }
            } else if ("GET".equals(method) && path.equals("/download/" + str(version(), "file"))) {
                // the update package: a small file naming the version it stands for
                String text = "HXGT police app " + str(version(), "versionname") + " (versionCode "
                        + num(version(), "versioncode") + "), update package of the server stand-in\n";
                send(ex, 200, "application/vnd.android.package-archive", text.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        ex.getResponseBody().write(data);
    }

    /** multipart/form-data: text parts go to form, file parts (named "filename") to files as {file name, bytes}. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, List<Object[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
            Matcher fileName = Pattern.compile("[;\\s]filename=\"([^\"]*)\"").matcher(head);
            if (fileName.find()) {
                files.add(new Object[]{fileName.group(1), data});
            } else if (name.find()) {
                form.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- crypto, as PoliceApi / CryptoUtils do it

    private static Cipher des(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    private static String encrypt(String text) throws Exception {
        return hex(des(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String decrypt(String hexText) throws Exception {
        byte[] input = new byte[hexText.length() / 2];
        for (int i = 0; i < input.length; i++) {
            input[i] = (byte) Integer.parseInt(hexText.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(des(Cipher.DECRYPT_MODE).doFinal(input), StandardCharsets.UTF_8);
    }

    private static String hex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            buf.append(String.format("%02X", b & 0xFF));
        }
        return buf.toString();
    }

    // ---------------------------------------------------------------- API

    private JsonObject api(Map<String, String> form, List<Object[]> files, String sign) {
        JsonObject answer = new JsonObject();
        try {
            String url = form.get("url");
            String parameter = form.get("parameter");
            JsonObject p;
            JsonObject s;
            try {
                String token = hex(MessageDigest.getInstance("MD5").digest((KEY + parameter + KEY).getBytes(StandardCharsets.UTF_8)));
                if (url == null || parameter == null || !token.equals(form.get("accesstoken"))) {
                    throw new Reply("参数校验失败");
                }
                p = new JsonParser().parse(decrypt(parameter)).getAsJsonObject();
                s = new JsonParser().parse(decrypt(String.valueOf(sign))).getAsJsonObject();
                if (!encrypt(str(s, "platappkey") + str(s, "plattoken") + str(s, "timestamp")).equals(str(s, "parasecrect"))) {
                    throw new Reply(401, false, "签名错误");
                }
            } catch (Reply r) {
                throw r;
            } catch (Exception e) {
                throw new Reply("参数校验失败");
            }
            JsonObject signer = null;
            if (!OPEN.contains(url)) {
                signer = list("officers").stream()
                        .filter(o -> str(o, "platappkey").equals(str(s, "platappkey")) && str(o, "plattoken").equals(str(s, "plattoken")))
                        .findFirst().orElseThrow(() -> new Reply(401, false, "登录已过期，请重新登录"));
            }
            answer.add("data", call(url, p, files, signer));
            answer.addProperty("code", 200);
            answer.addProperty("status", true);
            answer.addProperty("msg", "成功");
        } catch (Reply r) {
            answer.addProperty("code", r.code);
            answer.addProperty("status", r.status);
            answer.addProperty("msg", r.getMessage());
        }
        return answer;
    }

    private JsonElement call(String url, JsonObject p, List<Object[]> files, JsonObject signer) {
        switch (url) {
            case "police/login": {
                JsonObject o = byPhone(str(p, "phone"));
                if (!str(o, "password").equals(str(p, "pwd"))) {
                    throw new Reply("密码错误");
                }
                List<JsonObject> stations = stations(o);
                return obj("userid", num(o, "userid"), "realname", str(o, "realname"), "phone", str(o, "phone"),
                        "icon", str(o, "icon"), "stationid", num(stations.get(0), "stationid"),
                        "stationname", str(stations.get(0), "stationname"), "stationArr", stations,
                        "ispatrol", num(o, "ispatrol"), "platappkey", str(o, "platappkey"), "plattoken", str(o, "plattoken"));
            }
            case "police/code/send": {
                String phone = str(byPhone(str(p, "phone")), "phone");
                JsonObject code = obj("code", String.format("%06d", random.nextInt(1000000)), "phone", phone,
                        "createtime", System.currentTimeMillis() / 1000);
                codes.put(phone, code);
                return code;
            }
            case "police/password/save": {
                // the code sent to that phone in the last five minutes must come with phone and password
                JsonObject o = byPhone(str(p, "phone"));
                JsonObject code = codes.get(str(o, "phone"));
                if (code == null || System.currentTimeMillis() / 1000 - num(code, "createtime") > 5 * 60) {
                    throw new Reply("验证码已过期，请重新获取");
                }
                if (!str(code, "code").equals(str(p, "code"))) {
                    throw new Reply("验证码错误");
                }
                setPassword(o, str(p, "pwd"));
                codes.remove(str(o, "phone"));
                return null;
            }
            case "police/password/edit": {
                JsonObject o = officer(p, signer);
                if (!str(o, "password").equals(str(p, "oldpwd"))) {
                    throw new Reply("原密码错误");
                }
                setPassword(o, str(p, "pwd"));
                return null;
            }
            case "police/icon/save": {
                JsonObject o = officer(p, signer);
                if (files.isEmpty()) {
                    throw new Reply("请选择头像");
                }
                o.addProperty("icon", store("head-" + num(o, "userid"), files.get(0)));
                return obj("icon", str(o, "icon"));
            }
            case "police/stationlist":
                return obj("stationArr", stations(officer(p, signer)));
            case "police/ic/list":
                return obj("iclist", communities(num(p, "stationid")).stream().map(c -> obj("icid", num(c, "icid"),
                        "icname", str(c, "icname"), "phasearr", phasesWhere(ph -> num(ph, "icid") == num(c, "icid")).stream()
                                .map(ph -> pick(ph, "icid", "icname", "phaseid", "phasename")).collect(Collectors.toList())))
                        .collect(Collectors.toList()));
            case "police/notice/list":
                return obj("noticelist", sorted(list("notices"), n -> num(n, "stationid") == num(p, "stationid")).stream()
                        .map(n -> obj("title", str(n, "title"), "publishtime", iso(lng(n, "ts")), "picUrl", n.get("picUrl"),
                                "linkUrl", n.get("linkUrl"))).collect(Collectors.toList()));
            case "police/banner/list":
                return obj("picturenum", list("banners").size(), "picturelist", list("banners"));
            case "police/area/areacount": {
                int stationid = num(p, "stationid");
                JsonObject f = figures(phasesWhere(ph -> num(ph, "stationid") == stationid));
                f.addProperty("stationid", stationid);
                f.addProperty("icnum", communities(stationid).size());
                return obj("areacount", pick(f, "stationid", "icnum", "ownernum", "tenantnum", "highrisknum", "newchecknum",
                        "newmoveaway", "newhighrisknum", "carnum", "rkenum"));
            }
            case "police/area/iccount":
                return pick(figures(phasesOf(p)), "buildnum", "ownernum", "opendoornum", "videomonitornum", "tenantnum",
                        "newchecknum", "newmoveaway", "newhighrisknum");
            case "phase/camera/list": {
                // type 0 all, 1 doorway, 2 building, 3 other
                int type = num(p, "type");
                List<JsonObject> cameras = new ArrayList<>();
                for (JsonObject ph : phasesOf(p)) {
                    for (JsonElement c : ph.getAsJsonArray("cameras")) {
                        if (type == 0 || num(c.getAsJsonObject(), "type") == type) {
                            cameras.add(monitor(c.getAsJsonObject()));
                        }
                    }
                }
                return obj("phaseid", str(p, "phaseid"), "camernum", cameras.size(), "camerarr", cameras);
            }
            case "policestation/camera/list": {
                List<JsonObject> cameras = list("stations").stream().filter(st -> num(st, "stationid") == num(p, "stationid"))
                        .flatMap(st -> objects(st.getAsJsonArray("cameras")).stream()).map(this::monitor).collect(Collectors.toList());
                return obj("camernum", cameras.size(), "camerarr", cameras);
            }
            case "camera/token": {
                // valid for seven days; the app caches it and asks again ten minutes before it runs out
                int userid = num(officer(p, signer), "userid");
                JsonObject token = cameraTokens.get(userid);
                if (token == null || lng(token, "expireTime") - 10 * 60 * 1000 < System.currentTimeMillis()) {
                    token = obj("accessToken", String.format("at.%016x%016x", random.nextLong(), random.nextLong()),
                            "expireTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
                    cameraTokens.put(userid, token);
                }
                return token;
            }
            case "police/ic/ictocheck":
                return floaters(p, PoliceServer::isNew);
            case "police/ic/newmoveaway":
                return floaters(p, PoliceServer::isMovedAway);
            case "police/ic/highrisknum":
                return floaters(p, PoliceServer::isHighRisk);
            case "police/warningInstance/list": {
                List<Integer> ids = ids(phasesOf(p));
                return obj("articlelist", page(sorted(list("tasks"), t -> ids.contains(num(t, "phaseid"))), p).stream()
                        .map(t -> obj("creator", str(t, "creator"), "icon", t.get("icon"), "houseno", str(t, "houseno"),
                                "content", str(t, "content"), "filepath", t.get("filepath"),
                                "shorttime", DateTimeFormatter.ofPattern("MM-dd HH:mm").format(Instant.ofEpochSecond(lng(t, "ts")).atZone(ZONE)),
                                "imgarr", strings(t, "images").stream().map(img -> obj("img", img)).collect(Collectors.toList())))
                        .collect(Collectors.toList()));
            }
            case "doorrecord/list": {
                List<Integer> ids = ids(phasesOf(p));
                LocalDate day = LocalDate.parse(str(p, "time"));
                List<JsonObject> all = sorted(list("doorrecords"), r -> ids.contains(num(r, "phaseid")) && day(r).equals(day)
                        && (str(p, "mobile").isEmpty() || str(p, "mobile").equals(str(r, "mobile")))
                        && (str(p, "doorid").isEmpty() || str(p, "doorid").equals(str(r, "doorid"))));
                int size = Math.max(num(p, "pagesize"), 1);
                return obj("total_pagesum", all.size(), "total_page", (all.size() + size - 1) / size,
                        "articlelist", page(all, p).stream().map(r -> obj("doorname", str(doors.get(str(r, "doorid")), "doorname"),
                                "username", str(r, "username"), "doortime", iso(lng(r, "ts")), "typename", str(r, "typename"),
                                "thumbnail", r.get("thumbnail"), "bigpicture", r.get("bigpicture"), "icon", r.get("icon")))
                                .collect(Collectors.toList()));
            }
            case "build/get": {
                JsonObject c = community(num(p, "icid"));
                List<JsonObject> phs = phasesOf(p);
                return obj("icname", str(c, "icname"), "phasenum", phs.size(), "phasearr", phs.stream().map(ph -> obj(
                        "phasename", str(ph, "phasename"), "rkenum", ph.getAsJsonArray("doors").size(), "rkearr", ph.get("doors")))
                        .collect(Collectors.toList()));
            }
            case "get/patrolrecord/list": {
                // records up to the day "time" (yyyy-MM-dd) when sent; the app sends an empty "find", which filters nothing
                LocalDate until = str(p, "time").isEmpty() ? LocalDate.MAX : LocalDate.parse(str(p, "time"));
                return obj("recordlist", page(sorted(list("records"), r -> num(r, "stationid") == num(p, "stationid")
                        && !day(r).isAfter(until)), p).stream()
                        .map(this::patrolRecord).collect(Collectors.toList()));
            }
            case "police/Patrol/Index": {
                int stationid = num(p, "stationid");
                List<JsonObject> records = sorted(list("records"), r -> num(r, "stationid") == stationid);
                return obj("xld", points(stationid, 0).size(), "zxl", records.size(),
                        "yxl", records.stream().filter(r -> YearMonth.from(day(r)).equals(YearMonth.now())).count());
            }
            case "get/icidandphaseid/list":
                return obj("iclist", communities(num(p, "stationid")).stream().map(c -> obj("icid", num(c, "icid"),
                        "icname", str(c, "icname"), "iclatitude", c.get("latitude"), "iclongitude", c.get("longitude"),
                        "phasearr", phasesWhere(ph -> num(ph, "icid") == num(c, "icid")).stream().map(ph -> obj(
                                "phaseid", num(ph, "phaseid"), "phasename", str(ph, "phasename"), "phaselatitude", ph.get("latitude"),
                                "phaselongitude", ph.get("longitude"), "radius", num(ph, "radius"))).collect(Collectors.toList()),
                        "patrolarr", points(0, num(c, "icid")))).collect(Collectors.toList()));
            case "get/policepatrol/list":
                return obj("coordinatelist", points(num(p, "stationid"), 0));
            case "set/patrol/detail": {
                JsonObject c = community(num(p, "icid"));
                if (str(p, "patrolname").trim().isEmpty()) {
                    throw new Reply("请输入巡更点名称");
                }
                int id = list("points").stream().mapToInt(pt -> num(pt, "patrolid")).max().orElse(0) + 1;
                JsonObject point = obj("patrolid", id, "icid", num(c, "icid"), "patrolname", str(p, "patrolname"),
                        "latitude", p.get("latitude").getAsDouble(), "longitude", p.get("longitude").getAsDouble());
                seed.getAsJsonArray("points").add(point);
                return patrolPoint(point);
            }
            case "del/patrol": {
                JsonObject point = point(num(p, "patrolid"));
                seed.getAsJsonArray("points").remove(point);
                return patrolPoint(point);
            }
            case "report/patrolrecord": {
                JsonObject o = officer(p, signer);
                JsonObject point = point(num(p, "patrolid"));
                int id = list("records").stream().mapToInt(r -> num(r, "recordid")).max().orElse(0) + 1;
                JsonArray photos = new JsonArray();
                for (Object[] file : files) {
                    photos.add(store("patrol-" + id, file));
                }
                JsonObject record = obj("recordid", id, "patrolid", num(point, "patrolid"), "userid", num(o, "userid"),
                        "remark", str(p, "remark"), "ts", System.currentTimeMillis() / 1000, "photos", photos,
                        "patrolname", str(point, "patrolname"), "stationid", num(community(num(point, "icid")), "stationid"));
                seed.getAsJsonArray("records").add(record);
                return null;
            }
            case "appversion": {
                JsonObject v = version();
                if (num(p, "apptype") != num(v, "apptype")) {
                    throw new Reply("未知的应用类型");
                }
                if (num(p, "appver") >= num(v, "versioncode")) {
                    throw new Reply(201, true, "当前已是最新版本");
                }
                return obj("result", obj("appvername", str(v, "versionname"), "appdownurl", HOST + "/download/" + str(v, "file")));
            }
            default:
                throw new Reply(404, false, "接口不存在");
        }
    }

    // ---------------------------------------------------------------- data helpers

    private List<JsonObject> list(String name) {
        return objects(seed.getAsJsonArray(name));
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : array) {
            result.add(e.getAsJsonObject());
        }
        return result;
    }

    /** Newest first (by "ts"). */
    private static List<JsonObject> sorted(List<JsonObject> items, Predicate<JsonObject> filter) {
        return items.stream().filter(filter).sorted(Comparator.comparingLong((JsonObject o) -> lng(o, "ts")).reversed())
                .collect(Collectors.toList());
    }

    /** Page "pagenum" (from 1) of "pagesize" items. */
    private static List<JsonObject> page(List<JsonObject> items, JsonObject p) {
        int size = num(p, "pagesize") > 0 ? num(p, "pagesize") : 10;
        int from = (Math.max(num(p, "pagenum"), 1) - 1) * size;
        return items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()));
    }

    private JsonObject version() {
        return seed.getAsJsonObject("version");
    }

    private JsonObject byPhone(String phone) {
        return list("officers").stream().filter(o -> str(o, "phone").equals(phone)).findFirst()
                .orElseThrow(() -> new Reply("该手机号未注册"));
    }

    private JsonObject officer(int userid) {
        return list("officers").stream().filter(o -> num(o, "userid") == userid).findFirst()
                .orElseThrow(() -> new Reply("用户不存在"));
    }

    /** The officer the call names by userid, else the one the sign names. */
    private JsonObject officer(JsonObject p, JsonObject signer) {
        return num(p, "userid") != 0 ? officer(num(p, "userid")) : signer;
    }

    private void setPassword(JsonObject officer, String pwd) {
        if (pwd.length() < 6 || pwd.length() > 30) {
            throw new Reply("密码长度应为6-30位");
        }
        officer.addProperty("password", pwd);
    }

    private List<JsonObject> stations(JsonObject officer) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : officer.getAsJsonArray("stations")) {
            ids.add(e.getAsInt());
        }
        return list("stations").stream().filter(st -> ids.contains(num(st, "stationid")))
                .map(st -> pick(st, "stationid", "stationname")).collect(Collectors.toList());
    }

    private List<JsonObject> communities(int stationid) {
        return list("communities").stream().filter(c -> num(c, "stationid") == stationid).collect(Collectors.toList());
    }

    private JsonObject community(int icid) {
        return list("communities").stream().filter(c -> num(c, "icid") == icid).findFirst()
                .orElseThrow(() -> new Reply("小区不存在"));
    }

    private List<JsonObject> phasesWhere(Predicate<JsonObject> filter) {
        return phases.stream().filter(filter).collect(Collectors.toList());
    }

    /** The phases a request names: "icid" with "phaseid", 0 or empty meaning all phases of the community. */
    private List<JsonObject> phasesOf(JsonObject p) {
        int icid = num(p, "icid");
        int phaseid = num(p, "phaseid");
        return phasesWhere(ph -> num(ph, "icid") == icid && (phaseid == 0 || num(ph, "phaseid") == phaseid));
    }

    private static List<Integer> ids(List<JsonObject> phs) {
        return phs.stream().map(ph -> num(ph, "phaseid")).collect(Collectors.toList());
    }

    private JsonObject monitor(JsonObject camera) {
        return pick(camera, "buildname", "unitname", "doorname", "cameraid", "serialnumber", "securitycode", "encryptpass",
                "storagetype", "hddrecorderchannel", "hddrecordercode", "isonline");
    }

    // residents: new = moved in during the last 30 days and still living there; moved away = in the last 30 days
    private static boolean isNew(JsonObject r) {
        return !r.has("moveawaydate") && lng(r, "checkdate") >= LocalDate.now().minusDays(30).atStartOfDay(ZONE).toEpochSecond();
    }

    private static boolean isMovedAway(JsonObject r) {
        return r.has("moveawaydate") && lng(r, "moveawaydate") >= LocalDate.now().minusDays(30).atStartOfDay(ZONE).toEpochSecond();
    }

    private static boolean isHighRisk(JsonObject r) {
        return !r.has("moveawaydate") && r.has("highrisk") && r.get("highrisk").getAsBoolean();
    }

    private JsonObject floaters(JsonObject p, Predicate<JsonObject> filter) {
        List<Integer> ids = ids(phasesOf(p));
        return obj("iclist", list("residents").stream().filter(r -> ids.contains(num(r, "phaseid")) && filter.test(r))
                .map(r -> pick(r, "userid", "icon", "realname", "addressstr", "housename", "checkdate", "moveawaydate", "mobile"))
                .collect(Collectors.toList()));
    }

    /** Figures of a set of phases, under the names AreaCount and PhaseCount read. */
    private JsonObject figures(List<JsonObject> phs) {
        List<Integer> ids = ids(phs);
        List<JsonObject> living = list("residents").stream()
                .filter(r -> ids.contains(num(r, "phaseid")) && !r.has("moveawaydate")).collect(Collectors.toList());
        List<JsonObject> all = list("residents").stream().filter(r -> ids.contains(num(r, "phaseid"))).collect(Collectors.toList());
        return obj("ownernum", living.stream().filter(r -> "owner".equals(str(r, "kind"))).count(),
                "tenantnum", living.stream().filter(r -> "tenant".equals(str(r, "kind"))).count(),
                "highrisknum", living.stream().filter(PoliceServer::isHighRisk).count(),
                "newchecknum", living.stream().filter(PoliceServer::isNew).count(),
                "newmoveaway", all.stream().filter(PoliceServer::isMovedAway).count(),
                "newhighrisknum", living.stream().filter(r -> isNew(r) && isHighRisk(r)).count(),
                "carnum", phs.stream().mapToInt(ph -> num(ph, "cars")).sum(),
                "buildnum", phs.stream().mapToInt(ph -> num(ph, "buildings")).sum(),
                "rkenum", phs.stream().mapToInt(ph -> ph.getAsJsonArray("doors").size()).sum(),
                "videomonitornum", phs.stream().mapToInt(ph -> ph.getAsJsonArray("cameras").size()).sum(),
                "opendoornum", list("doorrecords").stream()
                        .filter(r -> ids.contains(num(r, "phaseid")) && day(r).equals(LocalDate.now())).count());
    }

    private JsonObject point(int patrolid) {
        return list("points").stream().filter(pt -> num(pt, "patrolid") == patrolid).findFirst()
                .orElseThrow(() -> new Reply("巡更点不存在"));
    }

    /** Points of a station (stationid != 0) or of a community, with isclock 1 for those reported today. */
    private List<JsonObject> points(int stationid, int icid) {
        return list("points").stream().filter(pt -> stationid != 0
                ? num(community(num(pt, "icid")), "stationid") == stationid : num(pt, "icid") == icid)
                .map(this::patrolPoint).collect(Collectors.toList());
    }

    private JsonObject patrolPoint(JsonObject point) {
        boolean clocked = list("records").stream()
                .anyMatch(r -> num(r, "patrolid") == num(point, "patrolid") && day(r).equals(LocalDate.now()));
        JsonObject result = pick(point, "patrolid", "patrolname", "latitude", "longitude");
        result.addProperty("isclock", clocked ? 1 : 0);
        return result;
    }

    private JsonObject patrolRecord(JsonObject r) {
        JsonObject o = officer(num(r, "userid"));
        List<String> photos = strings(r, "photos");
        return obj("recordid", num(r, "recordid"), "policeid", num(o, "policeno"), "patrolid", num(r, "patrolid"),
                "username", str(o, "realname"), "icon", str(o, "icon"), "patrolname", str(r, "patrolname"),
                "patrolremark", str(r, "remark"), "clockdate", lng(r, "ts"), "patrolpicnum", photos.size(),
                "patrolpiclist", photos.stream().map(ph -> obj("patrolphoto", ph)).collect(Collectors.toList()));
    }

    /** Keeps an uploaded file while the server runs and answers its URL. */
    private String store(String prefix, Object[] file) {
        String fileName = (String) file[0];
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name = prefix + "-" + (uploads.size() + 1) + ext;
        uploads.put(name, (byte[]) file[1]);
        return HOST + "/files/" + name;
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return o;
    }

    private static JsonObject pick(JsonObject source, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (source.has(key)) {
                o.add(key, source.get(key));
            }
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return (int) lng(o, key);
    }

    private static long lng(JsonObject o, String key) {
        String s = str(o, key).trim();
        return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> result = new ArrayList<>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                result.add(e.getAsString());
            }
        }
        return result;
    }

    private static LocalDate day(JsonObject o) {
        return Instant.ofEpochSecond(lng(o, "ts")).atZone(ZONE).toLocalDate();
    }

    // Gson reads a Date from ISO 8601 with an offset
    private static String iso(long seconds) {
        return ISO.format(Instant.ofEpochSecond(seconds).atZone(ZONE));
    }
}
