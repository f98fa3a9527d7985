/*
 * Stand-in for the app's own backend, which can't be had. It is NOT the product's server: a small
 * in-memory replacement written from the app's callers, started in-process by the tests and by the
 * README's start command. One HTTP server on 127.0.0.1:8186 serves the same API under /api and /app
 * (host names appserver.example, api.example, server.example, app-server.example point here through
 * stubs/hosts), takes the Aliyun OSS SDK's PutObject for call recordings (endpoint oss.example:8186),
 * and an HTTPS server on 127.0.0.1:443 stands in for the Aliyun market OCR and Tencent OCR (OcrStandIn).
 * Billing answers unpaid: only a test's own call (markPaid / markOrderPaid) changes that.
 * The SMS gateway can't be had: the last code issued per phone is kept and only a test reads it (lastCode).
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8186;
    /** Asks a stand-in still holding the port (Robolectric may load this class in another sandbox class loader) to stop. */
    private static final String STOP_PATH = "/__stand-in/stop";

    private static StandInServer running;

    private HttpServer http;
    private ExecutorService pool;

    private StandInServer() {
    }

    /** Starts the stand-in (idempotent) and returns the running instance. */
    public static synchronized StandInServer start() {
        if (running != null) return running;
        StandInServer s = new StandInServer();
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.http = bind();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", StandInServer::handle);
        s.http.start();
        OcrStandIn.start();
        running = s;
        return s;
    }

    /** Stops the stand-in; its in-memory state is kept for a later start(). */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
        OcrStandIn.stop();
    }

    // ---------------------------------------------------------------- test hooks (only a test calls these)

    /** Last SMS code issued to phone (the SMS gateway stand-in), or null. */
    public static String lastCode(String phone) {
        synchronized (Api.LOCK) {
            return Api.codes.get(phone);
        }
    }

    /** Marks the account paid: state "正常" and an expireTime a year ahead (with its company, if any). */
    public static void markPaid(String phone) {
        synchronized (Api.LOCK) {
            Api.markPaid(phone);
        }
    }

    /** Marks a prepay order paid and applies what it bought. */
    public static void markOrderPaid(String orderId) {
        synchronized (Api.LOCK) {
            Api.markOrderPaid(orderId);
        }
    }

    /** QR text and check code an employee needs to join the company registered by adminPhone. */
    public static String[] companyJoinCode(String adminPhone) {
        synchronized (Api.LOCK) {
            return Api.companyJoinCode(adminPhone);
        }
    }

    /** Bytes the OSS SDK stored under object key (e.g. "audio/xxx.mp3"), or null. */
    public static byte[] storedObject(String key) {
        synchronized (Api.LOCK) {
            return Api.objects.get(key);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static HttpServer bind() {
        IOException last = null;
        for (int i = 0; i < 20; i++) {
            try {
                return HttpServer.create(new InetSocketAddress(HOST, PORT), 64);
            } catch (IOException e) {
                last = e;
                if (i == 0) askToStop();
                try {
                    Thread.sleep(150);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        throw new IllegalStateException("stand-in server cannot bind " + HOST + ":" + PORT, last);
    }

    /** the port is held by a stand-in of another class loader: ask it to stop itself */
    private static void askToStop() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":" + PORT + STOP_PATH).openConnection(Proxy.NO_PROXY);
            c.setRequestMethod("POST");
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            c.getResponseCode();
            c.disconnect();
        } catch (IOException ignored) {
            // not a stand-in, or already gone: bind() keeps trying
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (STOP_PATH.equals(path) && ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
                json(ex, Api.r(0, "stopping", null));
                new Thread(StandInServer::stop, "stand-in-stop").start();
                return;
            }
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            String method = ex.getRequestMethod().toUpperCase();
            byte[] body = readAll(ex.getRequestBody());
            if (host.startsWith("oss.example") || host.contains(".oss.example")) {
                oss(ex, method, host, path, body);
            } else if (path.startsWith("/api/") || path.startsWith("/app/")) {
                api(ex, method, path.substring(4), body);
            } else if (path.startsWith("/page/")) {
                send(ex, 200, "text/html;charset=utf-8", Api.page(path.substring(6)).getBytes(StandardCharsets.UTF_8));
            } else {
                json(ex, Api.r(404, "接口不存在", null));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            json(ex, Api.r(500, "服务器异常：" + t, null));
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        Api.Req q = new Api.Req();
        q.method = method;
        q.path = path;
        q.token = ex.getRequestHeaders().getFirst("token");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, q.p);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            q.p.putAll(JSON.parseObject(text));
        } else if (!text.isEmpty() && text.contains("=")) {
            form(text, q.p);
        }
        JSONObject reply;
        synchronized (Api.LOCK) {
            reply = Api.handle(q);
        }
        json(ex, reply);
    }

    /** Aliyun OSS PutObject / GetObject: path style /bucket/key, virtual host bucket.oss.example, or CNAME /key. */
    private static void oss(HttpExchange ex, String method, String host, String path, byte[] body) throws IOException {
        String key = URLDecoder.decode(path.substring(1), "UTF-8");
        String bucket = Api.BUCKET;
        if (host.contains(".oss.example")) {
            bucket = host.substring(0, host.indexOf(".oss.example"));
        } else if (key.startsWith(Api.BUCKET + "/")) {
            key = key.substring(Api.BUCKET.length() + 1);
        }
        if ("GET".equals(method)) {
            byte[] data;
            synchronized (Api.LOCK) {
                data = Api.objects.get(key);
            }
            if (data == null) {
                ossError(ex, 404, "NoSuchKey", "The specified key does not exist.");
            } else {
                send(ex, 200, "application/octet-stream", data);
            }
            return;
        }
        if (!"PUT".equals(method)) {
            ossError(ex, 405, "MethodNotAllowed", "The specified method is not allowed.");
            return;
        }
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        String stsToken = ex.getRequestHeaders().getFirst("x-oss-security-token");
        String md5 = md5Hex(body);
        synchronized (Api.LOCK) {
            if (!Api.BUCKET.equals(bucket)) {
                ossError(ex, 404, "NoSuchBucket", "The specified bucket does not exist.");
                return;
            }
            if (!Api.ossCredentialValid(auth, stsToken)) {
                ossError(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
                return;
            }
            Api.objects.put(key, body);
        }
        ex.getResponseHeaders().add("ETag", "\"" + md5.toUpperCase() + "\"");
        ex.getResponseHeaders().add("x-oss-request-id", Api.randomHex(24));
        ex.getResponseHeaders().add("Content-Length", "0");
        ex.sendResponseHeaders(200, -1);
    }

    private static void ossError(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + Api.randomHex(24) + "</RequestId><HostId>oss.example</HostId></Error>";
        ex.getResponseHeaders().add("x-oss-request-id", Api.randomHex(24));
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void form(String text, JSONObject into) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static void json(HttpExchange ex, JSONObject reply) throws IOException {
        byte[] out = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json;charset=utf-8", out);
    }

    static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.flush();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
