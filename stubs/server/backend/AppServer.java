// A working replacement of the app's server, which can't be had: JDK HttpServer + Gson, data seeded from
// stubs/server/data.json, kept in memory and changed by the calls.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final List<String> API = Arrays.asList("demoshop", "app", "sampleapp");
    private static final List<String> FILES = Arrays.asList("app", "appserver", "site");

    private final HttpServer http;
    private final JsonObject db;
    private final Path uploads;
    private final Map<String, Path> files = new HashMap<>();
    private final Map<String, byte[]> pngs = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> posted = new HashMap<>();
    private final Random random = new Random();

    /** A call the server turns down; its message tells the app why. */
    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Refusal(int code, String msg) { super(msg); this.code = code; }
    }

    private AppServer(int port) throws IOException {
        // All data lives in this one in-memory JSON tree read at start; calls change it and
        // nothing is written back, so every new server begins again from the seed file.
        db = load();
        // Uploaded files go into this temporary folder, and stop() deletes the saved files and
        // then the folder, so nothing uploaded outlasts the server.
        uploads = Files.createTempDirectory("appserver-uploads");
        // Listens on the loopback address only, so only programs on the same machine can reach it.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("appserver on " + s.url());
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        for (Path f : files.values()) f.toFile().delete();
        uploads.toFile().delete();
    }

    /**
     * Gives the last code made for a phone number, since sendVaild stores the code without sending
     * it anywhere.
     */
    public synchronized String sentCode(String tel) { return codes.get(tel); }

    public synchronized List<Map<String, String>> posted(String action) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : posted.getOrDefault(action, new ArrayList<>())) out.add(new LinkedHashMap<>(m));
        return out;
    }

    public JsonObject db() { return db; }

    private static JsonObject load() throws IOException {
        Path file = Paths.get("stubs/server/data.json");
        String prop = System.getProperty("appserver.data");
        if (!Files.exists(file) && prop != null) file = Paths.get(prop);
        InputStream in = Files.exists(file) ? Files.newInputStream(file) : AppServer.class.getResourceAsStream("/data.json");
        if (in == null) throw new IOException("data.json not found");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] seg = ex.getRequestURI().getPath().split("/", 3);
            String prefix = seg.length > 1 ? seg[1] : "";
            if (seg.length == 3 && seg[2].equals("index.php") && API.contains(prefix)) api(ex);
            else if (seg.length == 3 && FILES.contains(prefix) && ex.getRequestMethod().equals("GET")) file(ex, "/" + seg[2]);
            else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        String action = p.getOrDefault("s", "").replaceFirst("^/?Home/", "");
        p.remove("s");
        p.putAll(body(ex));
        JsonObject out = new JsonObject();
        synchronized (this) {
            // Each call's parameters are recorded under its action before it runs, refused calls
            // included, so posted() can show afterwards what the app sent.
            posted.computeIfAbsent(action, k -> new ArrayList<>()).add(new LinkedHashMap<>(p));
            try {
                Object data = call(action, p);
                out.addProperty("code", 200);
                out.addProperty("msg", "成功");
                out.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
            } catch (Refusal r) {
                out.addProperty("code", r.code);
                out.addProperty("msg", r.getMessage());
                out.add("data", JsonNull.INSTANCE);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void file(HttpExchange ex, String path) throws IOException {
        Path f = files.get(path);
        if (f != null) {
            send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f));
        } else if (path.matches("(?i).*\\.(png|jpe?g|gif)")) {
            // Any image path that was not uploaded gets a made-up 48 by 48 PNG of one colour,
            // taken from the path's hash and cached, so a path gets the same picture on every
            // request.
            send(ex, 200, "image/png", pngs.computeIfAbsent(path, AppServer::png));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] png(String path) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            if (!k.isEmpty()) m.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private Map<String, String> body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/") || !bm.find()) return form(new String(buf.toByteArray(), StandardCharsets.UTF_8));
        // ISO-8859-1 keeps one char per byte, so file parts come back unchanged.
        String s = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1), delim = "--" + bm.group(1);
        Map<String, String> m = new LinkedHashMap<>();
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos) + 2, end = s.indexOf("\r\n" + delim, start), split = s.indexOf("\r\n\r\n", start);
            if (end < 0 || split < 0 || split > end) break;
            String head = s.substring(start, split);
            byte[] content = s.substring(split + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher fn = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) m.put(name.group(1), fn.find() ? save(fn.group(1), content) : new String(content, StandardCharsets.UTF_8));
            pos = end + 2;
        }
        return m;
    }

    private synchronized String save(String filename, byte[] content) throws IOException {
        String name = (files.size() + 1) + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        Path f = uploads.resolve(name);
        Files.write(f, content);
        files.put("/uploads/" + name, f);
        return "/uploads/" + name;
    }

    // ---- data helpers ----

    private static Refusal no(String msg) { return new Refusal(400, msg); }

    private static void need(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.get(k) == null || p.get(k).trim().isEmpty()) throw no("参数不能为空");
    }

    private JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonObject find(String list, String key, String val) {
        for (JsonElement e : arr(list)) if (str(e.getAsJsonObject(), key).equals(val)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (o.has(k)) r.add(k, o.get(k));
        return r;
    }

    private static JsonArray pickAll(Iterable<JsonElement> a, String... keys) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) r.add(pick(e.getAsJsonObject(), keys));
        return r;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private JsonObject user(String id) {
        JsonObject u = find("users", "user_id", id == null ? "" : id);
        if (u == null) throw no("用户不存在");
        return u;
    }

    private static JsonObject loginData(JsonObject u) {
        String id = str(u, "user_id");
        // The IM token is built only from the user id, as "im-" followed by the id, so user 5 gets
        // "im-5".
        return obj("user_id", id, "userId", id, "token", "im-" + id, "avatar", str(u, "avatar"), "user_tel", str(u, "user_tel"));
    }

    private JsonObject account(String name, String password) {
        JsonObject a = find("accounts", "name", name);
        if (a == null) throw no("设备账号不存在");
        if (!str(a, "password").equals(password)) throw no("密码错误");
        return a;
    }

    private JsonObject tokenFor(JsonObject account) {
        JsonObject dev = find("devices", "account", str(account, "name"));
        if (dev == null) throw no("该账号下没有设备");
        return obj("token", str(account, "secret") + "," + str(dev, "deviceId"));
    }

    /** The device a token names: "<secret>,<deviceId>", the device belonging to the secret's account. */
    private JsonObject device(Map<String, String> p) {
        String t = p.getOrDefault("token", "");
        int c = t.indexOf(',');
        JsonObject a = c < 0 ? null : find("accounts", "secret", t.substring(0, c));
        JsonObject d = a == null ? null : find("devices", "deviceId", t.substring(c + 1));
        if (d == null || !str(d, "account").equals(str(a, "name"))) throw no("token无效");
        return d;
    }

    private void checkCode(String tel, String code) {
        if (code == null || !code.equals(codes.get(tel))) throw no("验证码错误");
    }

    /** The item's readings, made from its seed: n hourly values around base. */
    private static JsonArray series(JsonObject item) {
        SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        double base = item.get("base").getAsDouble();
        int n = item.get("n").getAsInt();
        JsonArray r = new JsonArray();
        for (int i = 0; i < n; i++) {
            // The readings are computed, not measured: the offset cycles every 10 hours, so i=0
            // gives base−1.8, i=1 base+1.0 and i=2 base−0.2, always within 1.8 of base.
            String val = String.format(Locale.ROOT, "%.2f", base + ((i * 7) % 10 - 4.5) * 0.4);
            r.add(obj("time", f.format(new Date(1714550400000L + i * 3600000L)), "val", val));
        }
        return r;
    }

    private static JsonObject item(JsonObject dev, String itemId) {
        JsonArray items = dev.getAsJsonArray("items");
        if ((itemId == null || itemId.isEmpty() || itemId.equals("0")) && items.size() > 0) return items.get(0).getAsJsonObject();
        for (JsonElement e : items) if (str(e.getAsJsonObject(), "itemId").equals(itemId)) return e.getAsJsonObject();
        return null;
    }

    // ---- endpoints ----

    private Object call(String action, Map<String, String> p) {
        switch (action) {
            case "Login/login": {
                need(p, "user_tel", "user_pwd");
                JsonObject u = find("users", "user_tel", p.get("user_tel"));
                if (u == null) throw no("用户不存在");
                if (!str(u, "pwd").equals(p.get("user_pwd"))) throw no("密码错误");
                return loginData(u);
            }
            case "Login/sendVaild": {
                need(p, "user_tel");
                // The code is only kept in memory here and goes out in no message; nextInt gives 0
                // to 999999 and %06d pads it to six digits, so 4321 becomes "004321".
                codes.put(p.get("user_tel"), String.format("%06d", random.nextInt(1000000)));
                return null;
            }
            case "Login/register": {
                need(p, "user_tel", "pwd", "pwd1", "code");
                if (!p.get("pwd").equals(p.get("pwd1"))) throw no("两次密码不一致");
                checkCode(p.get("user_tel"), p.get("code"));
                if (find("users", "user_tel", p.get("user_tel")) != null) throw no("该手机号已注册");
                arr("users").add(obj("user_id", String.valueOf(arr("users").size() + 1), "user_tel", p.get("user_tel"),
                        "pwd", p.get("pwd"), "avatar", "", "account", "", "type", "1"));
                return null;
            }
            case "Login/findPwd": {
                need(p, "user_tel", "pwd", "pwd1", "code");
                JsonObject u = find("users", "user_tel", p.get("user_tel"));
                if (u == null) throw no("用户不存在");
                if (!p.get("pwd").equals(p.get("pwd1"))) throw no("两次密码不一致");
                checkCode(p.get("user_tel"), p.get("code"));
                u.addProperty("pwd", p.get("pwd"));
                return null;
            }
            case "Login/resetpwd": {
                need(p, "user_id", "oldpwd", "newpwd", "newpwd1");
                JsonObject u = user(p.get("user_id"));
                if (!str(u, "pwd").equals(p.get("oldpwd"))) throw no("原密码错误");
                if (!p.get("newpwd").equals(p.get("newpwd1"))) throw no("两次密码不一致");
                u.addProperty("pwd", p.get("newpwd"));
                return null;
            }
            case "Login/loginout":
                user(p.get("user_id"));
                return null;
            case "Login/updateTelType":
                need(p, "user_id", "type");
                user(p.get("user_id")).addProperty("type", p.get("type"));
                return null;
            case "Login/updateAvatar": {
                need(p, "user_id", "image");
                JsonObject u = user(p.get("user_id"));
                u.addProperty("avatar", p.get("image"));
                return obj("avatar", p.get("image"));
            }
            case "My/getToken": {
                if (p.containsKey("user_id")) {
                    String acc = str(user(p.get("user_id")), "account");
                    if (acc.isEmpty()) throw no("未绑定设备账号");
                    return tokenFor(find("accounts", "name", acc));
                }
                need(p, "name", "password");
                return tokenFor(account(p.get("name"), p.get("password")));
            }
            case "My/getMyInfo":
                return pick(user(p.get("user_id")), "user_id", "user_tel", "avatar");
            case "My/getMyBinding":
                return obj("name", str(user(p.get("user_id")), "account"));
            case "My/MyList": {
                need(p, "type");
                JsonArray r = new JsonArray();
                for (JsonElement e : arr("messages")) if (str(e.getAsJsonObject(), "type").equals(p.get("type"))) r.add(e);
                return pickAll(r, "id", "type", "title", "createtime", "tel", "userId");
            }
            case "My/getAdvInfo": {
                JsonObject m = find("messages", "id", p.getOrDefault("id", ""));
                if (m == null) throw no("消息不存在");
                return m;
            }
            case "Binding/isBinding":
                return obj("isBinding", str(user(p.get("user_id")), "account").isEmpty() ? 0 : 1);
            case "Binding/telTodevice": {
                need(p, "user_id", "name", "password");
                JsonObject u = user(p.get("user_id"));
                u.addProperty("account", str(account(p.get("name"), p.get("password")), "name"));
                return null;
            }
            case "Binding/delBinding":
                user(p.get("user_id")).addProperty("account", "");
                return null;
            case "Binding/deviceTotel": {
                need(p, "name", "password", "user_tel", "user_pwd", "user_pwd1", "code");
                JsonObject a = account(p.get("name"), p.get("password"));
                if (!p.get("user_pwd").equals(p.get("user_pwd1"))) throw no("两次密码不一致");
                checkCode(p.get("user_tel"), p.get("code"));
                JsonObject u = find("users", "user_tel", p.get("user_tel"));
                if (u == null) {
                    u = obj("user_id", String.valueOf(arr("users").size() + 1), "user_tel", p.get("user_tel"), "avatar", "", "type", "1");
                    arr("users").add(u);
                }
                u.addProperty("pwd", p.get("user_pwd"));
                u.addProperty("account", str(a, "name"));
                return loginData(u);
            }
            case "Index/getTel":
                return obj("tel", str(db, "tel"));
            case "Index/getPic":
                return arr("pics");
            case "Index/getNewList":
                return pickAll(arr("news"), "new_id", "new_title", "createtime", "new_heat", "new_image");
            case "Index/getNewInfo":
            case "Index/setNewHeat": {
                JsonObject n = find("news", "new_id", p.getOrDefault("new_id", ""));
                if (n == null) throw no("新闻不存在");
                if (action.endsWith("getNewInfo")) return n;
                n.addProperty("new_heat", n.get("new_heat").getAsInt() + 1);
                return call("Index/getNewList", p);
            }
            case "Project/getProjectList":
                device(p);
                return pickAll(arr("projects"), "id", "project_name", "address", "image");
            case "Project/getProjectInfo": {
                device(p);
                JsonObject pr = find("projects", "id", p.getOrDefault("id", ""));
                if (pr == null) throw no("项目不存在");
                return pr;
            }
            case "Good/getGoodList": {
                JsonArray r = new JsonArray();
                for (JsonElement e : arr("goods")) if (str(e.getAsJsonObject(), "good_name").contains(p.getOrDefault("txt", ""))) r.add(e);
                return r;
            }
            case "Good/getGoodInfo": {
                JsonObject g = find("goods", "good_id", p.getOrDefault("good_id", ""));
                if (g == null) throw no("商品不存在");
                return g;
            }
            case "Good/postOrder": {
                need(p, "order_type", "order_name", "order_tel", "order_info", "user_id", "good_id");
                JsonObject o = GSON.toJsonTree(p).getAsJsonObject();
                o.addProperty("order_id", String.valueOf(arr("orders").size() + 1));
                arr("orders").add(o);
                return null;
            }
            case "Good/getAskList":
                return arr("asks");
            case "Chat/openChat":
                need(p, "fromUserId", "toUserId");
                return null;
            case "Chat/postChat": {
                need(p, "fromUserId", "toUserId", "content");
                JsonObject c = GSON.toJsonTree(p).getAsJsonObject();
                c.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
                arr("chats").add(c);
                return null;
            }
            case "Device/getDeviceList": {
                String acc = str(device(p), "account");
                JsonArray r = new JsonArray();
                for (JsonElement e : arr("devices")) if (str(e.getAsJsonObject(), "account").equals(acc)) r.add(e);
                return pickAll(r, "deviceId", "deviceName");
            }
            case "Device/getDeviceInfo":
                return device(p).get("info");
            case "Device/getDeviceTime":
                return pick(device(p), "lastContact", "lastRegister");
            case "Device/getCondition":
                return Arrays.asList(obj("deviceCondition", str(device(p), "condition")));
            case "Work/getIndexList":
                return device(p).get("index");
            case "Work/getItemAList":
            case "Evaluat/getItemList":
                return pickAll(device(p).getAsJsonArray("items"), "itemName", "itemId");
            case "Work/getTemList1": {
                JsonObject it = item(device(p), p.get("itemId"));
                JsonArray s = it == null ? new JsonArray() : series(it), r = new JsonArray();
                for (int i = 0; i < s.size() && i < 12; i++) r.add(s.get(i));
                return r;
            }
            case "Work/getTemInfo": {
                JsonObject it = item(device(p), p.get("itemId"));
                JsonArray s = it == null ? new JsonArray() : series(it), r = new JsonArray();
                int page;
                try {
                    page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
                } catch (NumberFormatException e) {
                    page = 1;
                }
                for (int i = (page - 1) * 10; i < s.size() && i < page * 10; i++) r.add(s.get(i));
                return r;
            }
            case "Alarm/getAlarmList":
                return device(p).get("alarms");
            case "Alarm/getAllAlarm":
                device(p);
                return arr("categories");
            case "Work/getWorkList":
                return arr("workStats");
            case "Work/getWorkList1":
                return pickAll(arr("works"), "work_id", "work_name", "work_cause", "work_image");
            case "Work/getWorkInfo": {
                JsonObject w = find("works", "work_id", p.getOrDefault("work_id", ""));
                if (w == null) throw no("工单不存在");
                JsonObject r = pick(w, "work_name", "work_info", "time", "work_cause", "work_image");
                if (str(w, "time").matches("\\d+")) {
                    r.addProperty("time", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(Long.parseLong(str(w, "time")) * 1000)));
                }
                return r;
            }
            case "Work/postWork": {
                need(p, "user_id", "work_name", "work_info", "time", "work_cause");
                user(p.get("user_id"));
                arr("works").add(obj("work_id", String.valueOf(arr("works").size() + 1), "work_name", p.get("work_name"),
                        "work_cause", p.get("work_cause"), "work_image", p.getOrDefault("image", ""),
                        "work_info", p.get("work_info"), "time", p.get("time"), "user_id", p.get("user_id")));
                return null;
            }
            case "Evaluat/getEvaluatList": {
                String acc = str(device(p), "account");
                JsonArray r = new JsonArray();
                for (JsonElement e : arr("evaluations")) if (str(e.getAsJsonObject(), "account").equals(acc)) r.add(e);
                return pickAll(r, "evaluat_id", "device_name", "itemIdsname", "image_url", "is_evaluat");
            }
            case "Evaluat/getEvaluatInfo": {
                JsonObject e = find("evaluations", "evaluat_id", p.getOrDefault("evaluat_id", ""));
                if (e == null) throw no("评估不存在");
                return pick(e, "device_name", "itemIdsname", "is_change", "image_url", "evaluat_sum", "des");
            }
            case "Evaluat/postEvaluat": {
                JsonObject dev = device(p);
                need(p, "device_name", "itemIds", "image");
                List<String> names = new ArrayList<>();
                try {
                    for (JsonElement id : JsonParser.parseString(p.get("itemIds")).getAsJsonArray()) {
                        JsonObject it = item(dev, id.getAsString());
                        if (it == null || id.getAsString().equals("0")) throw no("监测项不存在");
                        names.add(str(it, "itemName"));
                    }
                } catch (RuntimeException e) {
                    throw e instanceof Refusal ? (Refusal) e : no("参数格式错误");
                }
                if (names.isEmpty()) throw no("参数不能为空");
                arr("evaluations").add(obj("evaluat_id", String.valueOf(arr("evaluations").size() + 1), "account", str(dev, "account"),
                        "device_name", p.get("device_name"), "itemIdsname", String.join(",", names), "image_url", p.get("image"),
                        "is_evaluat", "0", "is_change", "2", "evaluat_sum", "0", "des", ""));
                return null;
            }
            default:
                throw new Refusal(404, "接口不存在");
        }
    }
}
