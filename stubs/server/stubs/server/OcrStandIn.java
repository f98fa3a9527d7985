/*
 * Stand-in for the two outside OCR services the app posts photos to (Aliyun market OCR
 * https://tysbgpu.market.alicloudapi.com/api/predict/ocr_general and Tencent OCR https://ocr.tencentcloudapi.com/),
 * which can't be had here. An HTTPS server on 127.0.0.1:443 (stubs/hosts maps both names here) with the
 * self-signed certificate stubs/ocr-keystore.p12 (SANs for both names; the JVM trusts it through
 * -Djavax.net.ssl.trustStore=stubs/ocr-truststore.p12) decodes the base64 image and hands it to
 * Debian's tesseract (`tesseract <img> stdout -l chi_sim+eng`), answering in each service's shape.
 * Credentials must be ones the stand-in backend handed out through /task/OCRAccount.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class OcrStandIn {

    static final String KEYSTORE_PASSWORD = "standin";
    private static HttpsServer server;

    private OcrStandIn() {
    }

    static synchronized void start() {
        if (server != null) return;
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore())) {
                ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            // the JDK's own TLS provider, whatever provider a test sandbox puts first (e.g. Conscrypt)
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            // under Robolectric Conscrypt is the first provider, and SunJSSE's one-time set-up (NamedGroup)
            // then fails on Conscrypt's EC parameters: run that set-up once with Conscrypt out of the way
            java.security.Provider first = java.security.Security.getProviders()[0];
            boolean conscrypt = "Conscrypt".equals(first.getName());
            if (conscrypt) java.security.Security.removeProvider(first.getName());
            try {
                ssl.createSSLEngine();
            } finally {
                if (conscrypt) java.security.Security.insertProviderAt(first, 1);
            }
            HttpsServer s = bind443();
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-ocr");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", OcrStandIn::handle);
            s.start();
            server = s;
        } catch (Exception e) {
            // binding 443 needs root; the API stand-in still runs without the OCR one
            System.err.println("OCR stand-in not started: " + e);
        }
    }

    static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** retries a little: a stand-in of another class loader may still be releasing the port */
    private static HttpsServer bind443() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return HttpsServer.create(new InetSocketAddress(StandInServer.HOST, 443), 16);
            } catch (java.net.BindException e) {
                if (i >= 10) throw e;
                Thread.sleep(150);
            }
        }
    }

    private static File keystore() {
        String p = System.getProperty("stubs.server.keystore");
        if (p != null) return new File(p);
        File f = new File("stubs/ocr-keystore.p12");
        return f.exists() ? f : new File("../stubs/ocr-keystore.p12");
    }

    private static void handle(HttpExchange ex) {
        try {
            String body = new String(StandInServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            JSONObject in = body.trim().startsWith("{") ? JSON.parseObject(body) : new JSONObject();
            JSONObject out;
            int status = 200;
            if (path.startsWith("/api/predict/ocr_general")) {
                if (!auth.startsWith("APPCODE ") || !known(auth.substring(8).trim())) {
                    status = 401;
                    out = new JSONObject();
                    out.put("error_msg", "Invalid AppCode");
                } else {
                    JSONArray ret = new JSONArray();
                    for (String line : ocr(in.getString("image"))) {
                        JSONObject w = new JSONObject(true);
                        w.put("prob", 0.99);
                        w.put("word", line);
                        ret.add(w);
                    }
                    out = new JSONObject(true);
                    out.put("request_id", Api.randomHex(32));
                    out.put("ret", ret);
                    out.put("success", true);
                }
            } else if (host.startsWith("ocr.tencentcloudapi.com")) {
                JSONObject resp = new JSONObject(true);
                int i = auth.indexOf("Credential=");
                String secretId = i < 0 ? "" : auth.substring(i + 11, Math.max(i + 11, auth.indexOf('/', i)));
                if (!known(secretId)) {
                    JSONObject err = new JSONObject(true);
                    err.put("Code", "AuthFailure.SecretIdNotFound");
                    err.put("Message", "The SecretId is not found");
                    resp.put("Error", err);
                } else {
                    JSONArray det = new JSONArray();
                    for (String line : ocr(in.getString("ImageBase64"))) {
                        JSONObject d = new JSONObject(true);
                        d.put("DetectedText", line);
                        d.put("Confidence", 99);
                        det.add(d);
                    }
                    resp.put("TextDetections", det);
                    resp.put("Language", "zh");
                }
                resp.put("RequestId", Api.randomHex(32));
                out = new JSONObject();
                out.put("Response", resp);
            } else {
                status = 404;
                out = new JSONObject();
                out.put("error_msg", "Not Found");
            }
            StandInServer.send(ex, status, "application/json;charset=utf-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                StandInServer.send(ex, 500, "application/json;charset=utf-8", "{\"error_msg\":\"internal error\"}".getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // client gone
            }
        } finally {
            ex.close();
        }
    }

    private static boolean known(String credential) {
        synchronized (Api.LOCK) {
            return Api.ocrAccounts.containsKey(credential);
        }
    }

    /** non-empty text lines tesseract reads in the base64 image */
    static List<String> ocr(String base64) throws Exception {
        List<String> lines = new ArrayList<>();
        if (base64 == null || base64.isEmpty()) return lines;
        byte[] img = Base64.getMimeDecoder().decode(base64.replaceFirst("^data:[^,]*,", ""));
        boolean png = img.length > 3 && img[0] == (byte) 0x89 && img[1] == 'P';
        File f = File.createTempFile("ocr", png ? ".png" : ".jpg");
        try {
            Files.write(f.toPath(), img);
            ProcessBuilder pb = new ProcessBuilder("tesseract", f.getAbsolutePath(), "stdout", "-l", "chi_sim+eng").redirectErrorStream(false);
            // OpenMP's spinning worker threads make tesseract take a minute on a busy machine; one thread takes well under a second
            pb.environment().put("OMP_THREAD_LIMIT", "1");
            Process p = pb.start();
            p.getOutputStream().close();
            String text = new String(StandInServer.readAll(p.getInputStream()), StandardCharsets.UTF_8);
            if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
            for (String line : text.split("\\r?\\n")) if (!line.trim().isEmpty()) lines.add(line.trim());
        } finally {
            f.delete();
        }
        return lines;
    }
}
