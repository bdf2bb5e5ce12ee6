// Stand-in for the maker's verification service (the yoda endpoints of the sign-in service): challenges by request code, on 127.0.0.1.
package com.meituan.passport.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The verification (yoda) endpoints of the sign-in stand-in. Plug in: {@code new YodaVerification().attach(http)} on the
 * sign-in stand-in's HttpServer (it adds the contexts /v2/ext_api/page_data, /v2/ext_api/yoda/ and /v2/captcha; passport's
 * own /v2/ext_api/{login,signup}/... stay with it), and point the app at that server with the system property "passport.host".
 * <p>
 * {@link #challenge(String, Map)} issues a request code that asks for the given verify types ("4", "18|89": groups split
 * by '|', types of one group by ','), checked against facts the service holds (mobile, payhash, birthday, orderId, geohash).
 * The page data tells the app the types; the info requests issue what the screens show (an SMS/voice code, which only
 * {@link #getCode(String)} — a test's own call — can read, the masked mobile, addresses, the captcha image); each verify
 * request checks one answer of the current group, asks for the group's next type (nextVerifyMethodId), and once the group
 * is done answers a one-time response code, which {@link #takeResponse(String, String)} accepts once ({@link #isPassed(String)}
 * tells that it was answered). A wrong answer is
 * refused with {"status":0,"error":{code,message}}.
 */
public class YodaVerification implements HttpHandler {
    static final String ACTION = "yoda";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Challenge> challenges = new HashMap<>();

    static class Challenge {
        final String types;
        final Map<String, String> facts;
        final Set<Integer> done = new HashSet<>();
        String code;
        String responseCode;

        Challenge(String types, Map<String, String> facts) {
            this.types = types;
            this.facts = facts;
        }

        List<Integer> group(int index) {
            List<Integer> group = new ArrayList<>();
            String[] groups = types.split("\\|");
            if (index >= 0 && index < groups.length) {
                for (String type : groups[index].split(",")) {
                    group.add(Integer.parseInt(type.trim()));
                }
            }
            return group;
        }
    }

    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public void attach(HttpServer http) {
        http.createContext("/v2/ext_api/page_data", this);
        http.createContext("/v2/ext_api/" + ACTION + "/", this);
        http.createContext("/v2/captcha", this);
    }

    /**
     * A new request code asking for the verify types, checked against the facts.
     */
    public synchronized String challenge(String types, Map<String, String> facts) {
        String requestCode = token();
        challenges.put(requestCode, new Challenge(types, new HashMap<>(facts)));
        return requestCode;
    }

    /**
     * The last SMS/voice/captcha code issued for the request code, or null.
     */
    public synchronized String getCode(String requestCode) {
        Challenge challenge = challenges.get(requestCode);
        return challenge == null ? null : challenge.code;
    }

    /**
     * Whether the request code's verification has ended with a response code (a caller that keeps the request code itself
     * asks this instead of taking the response code).
     */
    synchronized boolean isPassed(String requestCode) {
        Challenge challenge = challenges.get(requestCode);
        return challenge != null && challenge.responseCode != null;
    }

    /**
     * True once for the response code the request code's verification ended with.
     */
    public synchronized boolean takeResponse(String requestCode, String responseCode) {
        Challenge challenge = challenges.get(requestCode);
        if (challenge == null || challenge.responseCode == null || !challenge.responseCode.equals(responseCode)) {
            return false;
        }
        challenges.remove(requestCode);
        return true;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String contentType = "application/json;charset=UTF-8";
        try {
            if (path.equals("/v2/captcha")) {
                String code = captcha(params);
                body = image(code);
                contentType = "image/png";
                exchange.getResponseHeaders().add("Picinfo", URLEncoder.encode("请输入图中的字符", "UTF-8"));
            } else {
                body = gson.toJson(route(path, params)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            JsonObject root = new JsonObject();
            root.addProperty("status", 0);
            root.add("error", error);
            body = gson.toJson(root).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized Object route(String path, Map<String, String> p) throws Refusal {
        if (path.equals("/v2/ext_api/page_data")) {
            Challenge challenge = challenge(p.get("requestCode"));
            Map<String, Object> data = new HashMap<>();
            data.put("type", challenge.types);
            data.put("action", ACTION);
            data.put("request_code", p.get("requestCode"));
            if (challenge.facts.containsKey("mobile")) {
                data.put("mobile", mask(challenge.facts.get("mobile")));
                data.put("mobileInterCode", "86");
            }
            return result(data);
        }
        Challenge challenge = challenge(p.get("request_code"));
        int type = Integer.parseInt(p.get("id"));
        int listIndex = Integer.parseInt(p.get("listIndex"));
        List<Integer> group = challenge.group(listIndex);
        if (!group.contains(type)) {
            throw new Refusal(121051, "验证方式不可用");
        }
        if (path.endsWith("/info")) {
            return result(info(challenge, type));
        }
        if (path.endsWith("/verify")) {
            check(challenge, type, p);
            challenge.done.add(type);
            Map<String, Object> data = new HashMap<>();
            for (int next : group) {
                if (!challenge.done.contains(next)) {
                    data.put("nextVerifyMethodId", String.valueOf(next));
                    return result(data);
                }
            }
            challenge.responseCode = token();
            data.put("response_code", challenge.responseCode);
            return result(data);
        }
        throw new Refusal(121000, "not found: " + path);
    }

    private Map<String, Object> info(Challenge challenge, int type) {
        Map<String, Object> data = new HashMap<>();
        if (type == 4 || type == 40) {
            // No text message or voice call is made in this stub, unlike a real verification
            // service, which delivers the code to the phone. The code is only kept on the
            // challenge, for getCode and for the check on verify.
            challenge.code = String.format("%06d", random.nextInt(1000000));
        } else if (type == 87) {
            JsonObject prompt = new JsonObject();
            prompt.addProperty("mobile", mask(challenge.facts.get("mobile")));
            data.put("prompt", prompt.toString());
        } else if (type == 79) {
            JsonArray items = new JsonArray();
            for (String place : new String[]{challenge.facts.get("geohash") + ":" + challenge.facts.get("place"), "wtw3sj:上海市静安区", "ws105r:深圳市南山区"}) {
                JsonObject item = new JsonObject();
                item.addProperty("geohash", place.substring(0, place.indexOf(':')));
                item.addProperty("locationDesc", place.substring(place.indexOf(':') + 1));
                items.add(item);
            }
            JsonObject geolocation = new JsonObject();
            geolocation.add("items", items);
            geolocation.addProperty("selectcnt", 1);
            geolocation.addProperty("hint", "请选择您最近去过的地点");
            JsonObject prompt = new JsonObject();
            prompt.add("geolocation", geolocation);
            data.put("prompt", prompt.toString());
        } else if (type == 90) {
            JsonObject channel = new JsonObject();
            channel.addProperty("0", "微信");
            JsonObject prompt = new JsonObject();
            prompt.add("channel", channel);
            data.put("prompt", prompt.toString());
        }
        return data;
    }

    private void check(Challenge challenge, int type, Map<String, String> p) throws Refusal {
        Map<String, String> facts = challenge.facts;
        switch (type) {
            case 4:
            case 40: {
                String answer = type == 4 ? p.get("smscode") : p.get("voicecode");
                if (challenge.code == null || !challenge.code.equals(answer)) {
                    throw new Refusal(121006, "验证码错误，请重新输入");
                }
                challenge.code = null;
                return;
            }
            case 1: {
                String answer = p.get("captchacode");
                boolean right = challenge.code != null && challenge.code.equalsIgnoreCase(answer);
                challenge.code = null;
                if (!right) {
                    throw new Refusal(121007, "图片验证码错误，请重新输入");
                }
                return;
            }
            case 18:
                if (!same(facts.get("payhash"), p.get("payhash"))) {
                    throw new Refusal(121020, "密码错误，请重新输入");
                }
                return;
            case 87:
                if (!same(facts.get("mobile"), p.get("filledMobile"))) {
                    throw new Refusal(121021, "手机号不正确，请重新输入");
                }
                return;
            case 89:
                if (!same(facts.get("birthday"), p.get("birthday"))) {
                    throw new Refusal(121022, "生日不正确，请重新输入");
                }
                return;
            case 90:
                if (!same(facts.get("orderId"), p.get("orderId"))) {
                    throw new Refusal(121023, "商户单号不正确，请重新输入");
                }
                return;
            case 79: {
                JsonArray chosen = JsonParser.parseString(p.get("geolocation") == null ? "[]" : p.get("geolocation")).getAsJsonArray();
                if (chosen.size() != 1 || !chosen.get(0).getAsString().equals(facts.get("geohash"))) {
                    throw new Refusal(121024, "选择的地点不正确，请重新选择");
                }
                return;
            }
            case 71:
                checkSlide(p.get("request_code"), p.get("behavior"));
                return;
            default:
                throw new Refusal(121051, "验证方式不可用");
        }
    }

    /**
     * A slide is taken when one of its drags has at least three points over at least 100 ms, moving right.
     */
    private void checkSlide(String requestCode, String behavior) throws Refusal {
        try {
            JsonObject payload = JsonParser.parseString(decrypt(behavior, requestCode)).getAsJsonObject();
            for (JsonElement drag : payload.getAsJsonArray("trajectory")) {
                if (drag == null || drag.isJsonNull()) {
                    continue;
                }
                JsonArray points = drag.getAsJsonObject().getAsJsonArray("point");
                if (points.size() >= 3) {
                    JsonArray first = points.get(0).getAsJsonArray();
                    JsonArray last = points.get(points.size() - 1).getAsJsonArray();
                    if (last.get(1).getAsFloat() > first.get(1).getAsFloat() && last.get(3).getAsFloat() - first.get(3).getAsFloat() >= 100) {
                        return;
                    }
                }
            }
        } catch (RuntimeException e) {
            // an unreadable behavior is refused below
        }
        throw new Refusal(121030, "拖动异常，请重试");
    }

    private String captcha(Map<String, String> p) throws Refusal {
        Challenge challenge = challenge(p.get("request_code"));
        String letters = "ABCDEFGHJKLMNPQRSTUVWXY3456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        synchronized (this) {
            challenge.code = code.toString();
        }
        return challenge.code;
    }

    private static byte[] image(String code) throws IOException {
        BufferedImage image = new BufferedImage(96, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(code, 12, 28);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private Challenge challenge(String requestCode) throws Refusal {
        Challenge challenge = requestCode == null ? null : challenges.get(requestCode);
        if (challenge == null) {
            throw new Refusal(121009, "验证已过期，请重新验证");
        }
        return challenge;
    }

    private static Map<String, Object> result(Map<String, Object> data) {
        Map<String, Object> result = new HashMap<>();
        result.put("status", 1);
        result.put("data", data);
        return result;
    }

    private static boolean same(String fact, String answer) {
        return fact != null && fact.equals(answer);
    }

    private static String mask(String mobile) {
        return mobile == null || mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    // XXTEA, as the app encrypts the slide (key: the request code, padded to 16 bytes; the plain length in the last int).
    private static final int DELTA = 0x9e3779b9;

    static String decrypt(String base64, String key) {
        byte[] data = Base64.getDecoder().decode(base64);
        byte[] k = new byte[16];
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(keyBytes, 0, k, 0, Math.min(16, keyBytes.length));
        int[] v = toInts(data);
        int[] kk = toInts(k);
        int n = v.length - 1;
        int rounds = 6 + 52 / (n + 1);
        int sum = rounds * DELTA;
        int y = v[0];
        int z;
        while (sum != 0) {
            int e = (sum >>> 2) & 3;
            int p;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mix(sum, y, z, p, e, kk);
            }
            z = v[n];
            y = v[0] -= mix(sum, y, z, 0, e, kk);
            sum -= DELTA;
        }
        int length = v[n];
        byte[] plain = new byte[length];
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static int mix(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    private static int[] toInts(byte[] data) {
        int[] result = new int[(data.length + 3) >>> 2];
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return result;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!params.containsKey(key)) {
                params.put(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
