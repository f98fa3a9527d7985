/*
 * Signs an OCR POST request with the TC3-HMAC-SHA256 scheme. appSign takes a bean whose host,
 * secret id, secret key and Base64 image are already set, and derives the timestamp and UTC date
 * from one clock reading. It hashes the JSON body into a canonical request, hashes that into the
 * string to sign, and derives a signing key through a chain of HMACs. It then writes the timestamp
 * and Authorization value back into the same bean and returns it, with hmac256, sha256Hex and
 * toHex as the shared primitives.
 */
package com.example.dxmarketaide.mode;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 腾讯云 API 3.0 签名（TC3-HMAC-SHA256），用于文字识别 ocr 接口的 POST 请求。
 * <p>
 * 签名覆盖的请求体是 {"ImageBase64": 图片}，按 org.json 的 JSONObject 序列化，与
 * requestPostHeaders 用 new JSONObject(mapParam) 发出的请求体一致（mapParam 里只放 ImageBase64）；
 * 签名的头为 content-type（OkGo 发 JSON 时用的 application/json;charset=utf-8）和 host。
 * 返回的 timestamp 与 authorization 分别放在 X-TC-Timestamp 与 Authorization 头里。
 */
public class TCloudSign {
    private static final String ALGORITHM = "TC3-HMAC-SHA256";
    private static final String SERVICE = "ocr";
    private static final String CONTENT_TYPE = "application/json;charset=utf-8";

    public static AuthorizationBean appSign(AuthorizationBean bean) {
        try {
            long seconds = System.currentTimeMillis() / 1000;
            String timestamp = String.valueOf(seconds);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The date comes from the same seconds value as the timestamp, in UTC, so both agree;
            // e.g. 00:30 local time in UTC+8 still yields the previous day's date.
            String date = sdf.format(new Date(seconds * 1000));

            JSONObject body = new JSONObject();
            body.put("ImageBase64", bean.getImageBase64());
            // The signed body must be byte-for-byte what is sent; any other serialization or extra
            // field changes the hash and the signature fails.
            String payload = body.toString();

            // 1. 规范请求串
            String canonicalHeaders = "content-type:" + CONTENT_TYPE + "\n" + "host:" + bean.getHost() + "\n";
            String signedHeaders = "content-type;host";
            // The POST method, path "/", and an empty query-string line, followed by the header
            // block with its extra blank line, the signed header names and the body hash.
            String canonicalRequest = "POST\n/\n\n" + canonicalHeaders + "\n" + signedHeaders + "\n" + sha256Hex(payload);

            // 2. 待签名字符串
            String credentialScope = date + "/" + SERVICE + "/tc3_request";
            String stringToSign = ALGORITHM + "\n" + timestamp + "\n" + credentialScope + "\n" + sha256Hex(canonicalRequest);

            // 3. 签名
            byte[] secretDate = hmac256(("TC3" + bean.getSecretKey()).getBytes(StandardCharsets.UTF_8), date);
            byte[] secretService = hmac256(secretDate, SERVICE);
            byte[] secretSigning = hmac256(secretService, "tc3_request");
            String signature = toHex(hmac256(secretSigning, stringToSign));

            // 4. Authorization
            String authorization = ALGORITHM + " Credential=" + bean.getSecretId() + "/" + credentialScope
                    + ", SignedHeaders=" + signedHeaders + ", Signature=" + signature;
            // Outputs are set only when signing completes; after a JSONException the bean comes
            // back with whatever timestamp and authorization it already had.
            bean.setTimestamp(timestamp);
            bean.setAuthorization(authorization);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Checked exceptions from algorithm lookup or key setup are rethrown as IllegalStateException,
     * so such failures escape appSign instead of being printed.
     */
    private static byte[] hmac256(byte[] key, String msg) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(msg.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256Hex(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return toHex(md.digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff stops negative bytes from sign-extending, so -1 prints as "ff"; a
            // 32-byte SHA-256 digest always becomes 64 lowercase characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Carries the request inputs in and the timestamp and authorization out; appSign mutates it in
     * place.
     */
    public static class AuthorizationBean {
        private String host;
        private String secretId;
        private String secretKey;
        private String imageBase64;
        private String timestamp;
        private String authorization;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getSecretId() {
            return secretId;
        }

        public void setSecretId(String secretId) {
            this.secretId = secretId;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public String getImageBase64() {
            return imageBase64;
        }

        public void setImageBase64(String imageBase64) {
            this.imageBase64 = imageBase64;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getAuthorization() {
            return authorization;
        }

        public void setAuthorization(String authorization) {
            this.authorization = authorization;
        }
    }
}
