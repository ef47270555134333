/*
 * Stand-in for the app's backend (the API behind ServerConfig.baseUrl), which can't be had: a small
 * HTTP server on loopback that answers every /api/ path the app calls with the JSON shapes its
 * parsers read. It keeps its own state in memory (users and tokens made from WeChat auth codes,
 * SMS codes and log-off, shares and unlocks, reservations, messages and read marks, feedback),
 * serves its lists from the files in data/ and any other path from files/ (placeholders; widget
 * style packages go in files/widget/). "{base}" in those files becomes this server's own address.
 * Tests start it in-process on a free port; main() starts it on 8026 (or the port given). It reads
 * HTTP/1.1 itself, one connection per request, because the app sends query values unencoded (its
 * deviceInfo JSON holds '{'), which the JDK's strict server refuses.
 */
package zoo.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BackendServer {

    /** Folder of the data and static files when run from the project root. */
    public static final File DEFAULT_DIR = new File("stubs/zoo/backend");

    static final class User {
        String openId, username, avatar;
    }

    static final class Share {
        String code;
        User sharer;
        JSONObject component;
        String prevUrl;
    }

    static final class Message {
        int id;
        boolean read;
        User to, from;
        JSONObject component;
    }

    final File dir;
    final ServerSocket socket;
    final SecureRandom random = new SecureRandom();

    final Map<String, User> usersByCode = new HashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Share> shares = new HashMap<>();
    final Set<String> unlocks = new HashSet<>();
    final Set<String> reservations = new HashSet<>();
    final List<Message> messages = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>();

    public BackendServer(int port, File dir) throws IOException {
        this.dir = dir;
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8026, DEFAULT_DIR);
        backend.start();
        System.out.println("backend stand-in on " + backend.baseUrl());
    }

    public void start() {
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread worker = new Thread(() -> serve(client));
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "backend stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** The last SMS code sent to mobile (this stand-in's only way of delivering it). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** One request: the request line, headers up to the blank line, then Content-Length bytes. */
    void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            String host = "127.0.0.1:" + socket.getLocalPort();
            int length = 0;
            for (String header; !(header = readLine(in)).isEmpty(); ) {
                String name = header.substring(0, Math.max(header.indexOf(':'), 0)).trim().toLowerCase(Locale.US);
                String value = header.substring(header.indexOf(':') + 1).trim();
                if (name.equals("host")) {
                    host = value;
                } else if (name.equals("content-length")) {
                    length = Integer.parseInt(value);
                }
            }
            byte[] body = new byte[length];
            for (int read = 0, n; read < length && (n = in.read(body, read, length - read)) > 0; ) {
                read += n;
            }
            handle(line.length > 1 ? line[1] : "/", host, new String(body, StandardCharsets.UTF_8), s.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    synchronized void handle(String target, String host, String body, OutputStream out) throws IOException {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        try {
            if (path.startsWith("/api/")) {
                Map<String, String> params = new HashMap<>();
                parse(q < 0 ? null : target.substring(q + 1), params);
                parse(body, params);
                JSONObject reply = api(path, params);
                send(out, reply == null ? 404 : 200, "application/json; charset=utf-8",
                        String.valueOf(reply == null ? fail("no such api") : reply).replace("{base}", "http://" + host)
                                .getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/share/")) {
                String page = "<html><body>ZOO share code: " + path.substring(7) + "</body></html>";
                send(out, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                File files = new File(dir, "files").getCanonicalFile();
                File file = new File(files, URLDecoder.decode(path, StandardCharsets.UTF_8)).getCanonicalFile();
                if (!file.getPath().startsWith(files.getPath() + File.separator) || !file.isFile()) {
                    send(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(out, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(out, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    JSONObject api(String path, Map<String, String> p) throws IOException, JSONException {
        User user = usersByToken.get(p.get("access_token"));
        switch (path) {
            case "/api/page/displayList":
                return homePage();
            case "/api/categorycontent/list":
                return categoryPage(p);
            case "/api/background/list": {
                JSONObject file = data("backgrounds.json");
                JSONObject page = page(filter(file.getJSONArray("data"), "specs", p.get("specs"), "category_info", p.get("category")), p);
                return ok(page.put("category_info", file.getJSONArray("category_info")));
            }
            case "/api/wallpaper/list": {
                JSONObject file = data("wallpapers.json");
                JSONArray items = "1".equals(p.get("top"))
                        ? filter(file.getJSONArray("data"), "top", "1", null, null)
                        : filter(file.getJSONArray("data"), "category", p.get("category"), null, null);
                return ok(page(items, p).put("category", file.getJSONArray("category")));
            }
            case "/api/weather/info": {
                JSONObject file = data("weather.json");
                String city = p.get("location") == null ? file.getString("default") : p.get("location");
                // A city is asked for by its name as the app writes it ("北京市"), which starts with the
                // data file's key ("北京").
                JSONObject weather = null;
                for (Iterator<String> keys = file.getJSONObject("cities").keys(); weather == null && keys.hasNext(); ) {
                    String key = keys.next();
                    if (city.startsWith(key)) {
                        weather = file.getJSONObject("cities").getJSONObject(key);
                    }
                }
                return weather == null ? fail("no weather for " + city) : ok(weather);
            }
            case "/api/hot/list":
                return ok(data("hotnews.json").getJSONArray("data"));
            case "/api/appconf/info": {
                JSONObject conf = data("appconf.json").optJSONObject(String.valueOf(p.get("config_name")));
                return conf == null ? fail("no such config") : ok(conf);
            }
            case "/api/appointment/info": {
                JSONObject info = data("appointment.json");
                long online = System.currentTimeMillis() + info.getLong("online_in_days") * 86400000L;
                info.put("online_time", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(online));
                info.remove("online_in_days");
                return ok(info);
            }
            case "/api/login/loginByWeiXin":
                return login(p.get("code"));
            case "/api/user/sendVerifycode": {
                String mobile = p.get("mobile");
                if (mobile == null || mobile.trim().isEmpty()) {
                    return fail("mobile required");
                }
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                // The code is only printed and kept for smsCode(); the real backend sends it by
                // SMS.
                System.out.println("SMS to " + mobile + ": " + code);
                return ok(new JSONObject());
            }
            case "/api/share/detail": {
                Share share = shares.get(p.get("share_code"));
                return share == null ? fail("invalid share code") : ok(shareDetail(share));
            }
            case "/api/feedback/add": {
                Map<String, String> entry = new HashMap<>(p);
                entry.remove("deviceInfo");
                feedback.add(entry);
                return ok(new JSONObject());
            }
        }
        // The rest act for the signed-in user.
        if (user == null) {
            return new JSONObject().put("result", 104).put("msg", "login invalid");
        }
        switch (path) {
            case "/api/user/detail":
                return ok(userJson(user, p.get("access_token")));
            case "/api/user/logOff": {
                String code = smsCodes.get(p.get("mobile"));
                if (code == null || !code.equals(p.get("verify_code"))) {
                    return fail("wrong verify code");
                }
                smsCodes.remove(p.get("mobile"));
                usersByToken.values().removeIf(u -> u == user);
                usersByCode.values().removeIf(u -> u == user);
                return ok(new JSONObject());
            }
            case "/api/share/add": {
                JSONObject component = component(p.get("component_id"));
                if (component == null) {
                    return fail("no such component");
                }
                Share share = new Share();
                share.code = "ZOO!" + hex(4);
                share.sharer = user;
                share.component = component;
                share.prevUrl = p.get("prev_url");
                shares.put(share.code, share);
                return ok(new JSONObject().put("share_code", share.code).put("share_url", "{base}/share/" + share.code));
            }
            case "/api/share/helpUnlock":
            case "/api/share/helpUnlockWgt": {
                Share share = shares.get(p.get("share_code"));
                if (share == null) {
                    return fail("invalid share code");
                }
                if (path.endsWith("Wgt")) {
                    unlocks.add(unlockKey(user.openId, share.component.getLong("component_id")));
                    return ok(new JSONObject());
                }
                if (share.sharer == user) {
                    return fail("cannot unlock your own share");
                }
                unlocks.add(unlockKey(share.sharer.openId, share.component.getLong("component_id")));
                Message message = new Message();
                message.id = messages.size() + 1;
                message.to = share.sharer;
                message.from = user;
                message.component = share.component;
                messages.add(message);
                return ok(new JSONObject());
            }
            case "/api/unlock/status": {
                long id = Long.parseLong(p.get("component_id"));
                JSONObject status = new JSONObject().put("component_id", id)
                        .put("unlock_status", unlocks.contains(unlockKey(user.openId, id)) ? 1 : 0);
                return ok(new JSONArray().put(status));
            }
            case "/api/unlock/report":
                unlocks.add(unlockKey(user.openId, Long.parseLong(p.get("component_id"))));
                return ok(new JSONObject());
            case "/api/appointment/add":
                reservations.add(user.openId + ":" + p.get("id"));
                return ok(new JSONObject());
            case "/api/message/list": {
                // Only unread messages are listed, so a message read once stops coming back.
                JSONArray list = new JSONArray();
                for (Message m : messages) {
                    if (m.to == user && !m.read) {
                        JSONObject c = m.component;
                        JSONObject info = new JSONObject().put("id", c.get("component_id")).put("layout_id", c.get("layout_id"))
                                .put("category_id", c.get("category_id")).put("prev_url", c.get("prev_url"))
                                .put("file_url", c.get("file_url")).put("is_del", "0");
                        list.put(new JSONObject().put("id", m.id).put("is_read", 0).put("message", new JSONObject()
                                .put("from_username", m.from.username).put("from_avatar", m.from.avatar)
                                .put("component_info", info)));
                    }
                }
                JSONObject page = page(list, p);
                return ok(page.getJSONArray("data"));
            }
            case "/api/message/read":
                for (Message m : messages) {
                    if (m.to == user && String.valueOf(m.id).equals(p.get("id"))) {
                        m.read = true;
                        return ok(new JSONObject());
                    }
                }
                return fail("no such message");
        }
        return null;
    }

    JSONObject login(String code) throws JSONException {
        if (code == null || code.isEmpty()) {
            return fail("code required");
        }
        // A WeChat code here is the user's lasting key and the open id is random hex; in WeChat's
        // login flow a code is good once and the server gets the open id from WeChat.
        User user = usersByCode.get(code);
        if (user == null) {
            user = new User();
            user.openId = "o" + hex(8);
            user.username = "user" + (usersByCode.size() + 1);
            user.avatar = "{base}/img/avatar.png";
            usersByCode.put(code, user);
        }
        String token = hex(16);
        usersByToken.put(token, user);
        return ok(userJson(user, token));
    }

    JSONObject userJson(User user, String token) throws JSONException {
        return new JSONObject().put("access_token", token).put("username", user.username)
                .put("avatar", user.avatar).put("open_id", user.openId);
    }

    JSONObject shareDetail(Share share) throws JSONException {
        JSONObject c = share.component;
        JSONObject info = new JSONObject().put("component_id", c.get("component_id")).put("username", share.sharer.username)
                .put("avatar", share.sharer.avatar).put("component_img", share.prevUrl).put("open_id", share.sharer.openId);
        return new JSONObject().put("share_code", share.code).put("component_id", c.get("component_id"))
                .put("layout_id", c.get("layout_id")).put("file_url", c.get("file_url")).put("prev_url", c.get("prev_url"))
                .put("category_id", c.get("category_id")).put("share_info", info);
    }

    JSONObject homePage() throws IOException, JSONException {
        JSONObject catalog = data("catalog.json");
        JSONArray sections = new JSONArray();
        JSONArray list = catalog.getJSONArray("sections");
        for (int i = 0; i < list.length(); i++) {
            JSONObject section = list.getJSONObject(i);
            JSONArray ids = (JSONArray) section.remove("components");
            JSONArray items = new JSONArray();
            for (int j = 0; j < ids.length(); j++) {
                items.put(component(catalog, ids.getString(j)));
            }
            sections.put(section.put("data", items));
        }
        return ok(new JSONObject().put("data", sections));
    }

    JSONObject categoryPage(Map<String, String> p) throws IOException, JSONException {
        JSONObject catalog = data("catalog.json");
        String id = p.get("category_id");
        JSONArray items = filter(catalog.getJSONArray("components"), "category_id", id, null, null);
        return ok(new JSONObject().put("category_id", Integer.parseInt(id))
                .put("category_name", catalog.getJSONObject("categories").optString(id))
                .put("data", page(filter(items, "specs", p.get("specs"), null, null), p)));
    }

    JSONObject component(String id) throws IOException, JSONException {
        return id == null ? null : component(data("catalog.json"), id);
    }

    static JSONObject component(JSONObject catalog, String id) throws JSONException {
        JSONArray all = catalog.getJSONArray("components");
        for (int i = 0; i < all.length(); i++) {
            if (id.equals(String.valueOf(all.getJSONObject(i).get("component_id")))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Items whose key equals value (for "specs", either contains the other, so the size label
     * "小号 2x2尺寸" matches "2x2" and "小号") and whose arrayKey array holds arrayValue; an empty
     * value matches everything.
     */
    static JSONArray filter(JSONArray items, String key, String value, String arrayKey, String arrayValue) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String own = item.optString(key);
            boolean match = value == null || value.isEmpty() || own.equals(value)
                    || ("specs".equals(key) && !own.isEmpty() && (own.contains(value) || value.contains(own)));
            if (match && arrayKey != null && arrayValue != null && !arrayValue.isEmpty()) {
                JSONArray values = item.optJSONArray(arrayKey);
                match = values != null && values.toString().contains("\"" + arrayValue + "\"");
            }
            if (match) {
                out.put(item);
            }
        }
        return out;
    }

    /** {total, page, limit, data} for the page and limit asked (page 1, 10 a page by default). */
    static JSONObject page(JSONArray items, Map<String, String> p) throws JSONException {
        int page = p.get("page") == null ? 1 : Integer.parseInt(p.get("page"));
        int limit = p.get("limit") == null ? 10 : Integer.parseInt(p.get("limit"));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * limit; i >= 0 && i < items.length() && i < page * limit; i++) {
            data.put(items.get(i));
        }
        return new JSONObject().put("total", items.length()).put("page", page).put("limit", limit).put("data", data);
    }

    /** The unlocks entry for one user's unlock of one component. */
    static String unlockKey(String openId, long componentId) {
        return openId + ":" + componentId;
    }

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("result", 0).put("msg", "ok").put("data", data);
    }

    static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("result", 1).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject data(String name) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(dir, "data/" + name).toPath()), StandardCharsets.UTF_8));
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder out = new StringBuilder();
        for (byte x : b) {
            out.append(String.format("%02x", x & 0xff));
        }
        return out.toString();
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        return "text/html; charset=utf-8";
    }

    static void send(OutputStream out, int code, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }
}
