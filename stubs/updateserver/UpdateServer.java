/*
 * Stand-in for the app-update server that UpdateManager asks for a new version (POST /upd/v3): a
 * small loopback HTTP server on the JDK's com.sun.net.httpserver. It decodes and checks the signed,
 * encrypted request with the app id and keys it is given (by default those of ServerConfig), and
 * answers with a reply encoded the same way: the APK it holds, offered when its version code is
 * higher than the caller's, or "no update". The APK itself is served at /upd/apk/update.apk.
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.net.repo.ServerConfig;

public class UpdateServer {
    private final String appId;
    private final String appKey;
    private final String appSecret;
    private final String appIv;
    private final int versionCode;
    private final String versionName;
    private final File apk;
    private HttpServer server;

    public UpdateServer(String appId, String appKey, String appSecret, String appIv,
                        int versionCode, String versionName, File apk) {
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.appIv = appIv;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apk = apk;
    }

    /** Starts on 127.0.0.1 at the port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        attach(server);
        server.start();
        return server.getAddress().getPort();
    }

    /** Serves the update paths on a server that another stand-in runs, such as one on ServerConfig's port. */
    public void attach(HttpServer on) {
        on.createContext("/upd/v3", this::check);
        on.createContext("/upd/apk/update.apk", exchange -> send(exchange, Files.readAllBytes(apk.toPath())));
    }

    public void stop() {
        server.stop(0);
    }

    private void check(HttpExchange exchange) throws IOException {
        String text;
        try {
            JSONObject reply = new JSONObject();
            JSONObject request = new JSONObject(openRequest(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            if (!appId.equals(request.getString("id")) || !"apk".equals(request.getString("type"))) {
                throw new IllegalArgumentException("unknown app");
            }
            reply.put("result", true);
            if (versionCode > request.getInt("vercode")) {
                byte[] bytes = Files.readAllBytes(apk.toPath());
                JSONObject data = new JSONObject();
                data.put("type", "apk");
                data.put("id", appId);
                data.put("vercode", versionCode);
                data.put("vername", versionName);
                data.put("channel", request.getString("channel"));
                data.put("size", bytes.length);
                data.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/upd/apk/update.apk");
                data.put("desc", "Version " + versionName);
                data.put("md5", hex(MessageDigest.getInstance("MD5").digest(bytes)));
                data.put("pollingtime", 86400);
                String salt = Integer.toString(46656 + new SecureRandom().nextInt(1632960), 36); // 4 chars
                byte[] plain = data.toString().getBytes(StandardCharsets.UTF_8);
                reply.put("data", seal(salt + crc10(plain) + encrypt(salt, plain)));
                reply.put("msg", "new version");
            } else {
                reply.put("msg", "no update");
            }
            text = reply.toString();
        } catch (Exception e) {
            text = "{\"result\":false,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        send(exchange, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Checks the request's MD5, key and CRC32 and gives its decrypted JSON. */
    private String openRequest(String body) throws Exception {
        String signed = unseal(URLDecoder.decode(body, "UTF-8"));
        String text = new String(Base64.getMimeDecoder().decode(signed), StandardCharsets.UTF_8);
        if (!text.startsWith(appKey)) {
            throw new IllegalArgumentException("bad app key");
        }
        String crc = text.substring(appKey.length(), appKey.length() + 10);
        byte[] encrypted = Base64.getMimeDecoder().decode(URLDecoder.decode(text.substring(appKey.length() + 10), "UTF-8"));
        byte[] plain = cipher(Cipher.DECRYPT_MODE, appKey).doFinal(encrypted);
        if (!crc.equals(crc10(plain))) {
            throw new IllegalArgumentException("crc32 check failed");
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** Base64 text s with its MD5 woven in: 8 chars of s, 8 of the MD5, four times, then the rest of s; URL-encoded. */
    public static String seal(String inner) throws Exception {
        String s = Base64.getEncoder().encodeToString(inner.getBytes(StandardCharsets.UTF_8));
        String md5 = md5(s);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 32; i += 8) {
            out.append(s, i, i + 8).append(md5, i, i + 8);
        }
        return URLEncoder.encode(out.append(s.substring(32)).toString(), "UTF-8");
    }

    private static String unseal(String text) {
        StringBuilder s = new StringBuilder();
        StringBuilder md5 = new StringBuilder();
        for (int i = 0; i < 64; i += 16) {
            s.append(text, i, i + 8);
            md5.append(text, i + 8, i + 16);
        }
        s.append(text.substring(64));
        if (!md5.toString().equalsIgnoreCase(md5(s.toString()))) {
            throw new IllegalArgumentException("md5 check failed");
        }
        return s.toString();
    }

    /** The plain bytes AES-encrypted with the salt's key, Base64 and URL-encoded. */
    public String encrypt(String salt, byte[] plain) throws Exception {
        return URLEncoder.encode(Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, salt).doFinal(plain)), "UTF-8");
    }

    /** AES/CBC with the key of the MD5 hex of prefix + appSecret (its last 16 chars) and the IV of appIv. */
    private Cipher cipher(int mode, String prefix) throws Exception {
        byte[] key = md5(prefix + appSecret).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 16, 16, "AES"),
                new IvParameterSpec(Arrays.copyOf(appIv.getBytes(StandardCharsets.UTF_8), 16)));
        return cipher;
    }

    /** CRC32 as 10 decimal digits. */
    public static String crc10(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return String.format("%010d", crc.getValue());
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        return String.format("%032x", new BigInteger(1, bytes));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Args: [port (8026)] [version code (2)] [APK file (stubs/updateserver/placeholder.apk)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8026;
        int version = args.length > 1 ? Integer.parseInt(args[1]) : 2;
        File apk = new File(args.length > 2 ? args[2] : "stubs/updateserver/placeholder.apk");
        UpdateServer server = new UpdateServer(ServerConfig.updateAppId, ServerConfig.updateAppKey,
                ServerConfig.updateAppSecret, ServerConfig.updateAppIv, version, version + ".0", apk);
        System.out.println("Update server stand-in on http://127.0.0.1:" + server.start(port) + "/upd/v3");
    }
}
