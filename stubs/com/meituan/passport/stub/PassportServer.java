// Stand-in for the maker's sign-in service (passport account, open and verify hosts): answers passport's requests on 127.0.0.1.
package com.meituan.passport.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Start: {@code PassportServer server = PassportServer.start();} (a free port on 127.0.0.1; {@code start(port)} for a fixed one), then
 * {@code System.setProperty("passport.host", server.getBaseUrl());} so passport sends its requests here; {@code server.stop()}.
 * <p>
 * It keeps accounts (mobile, user name, password, token) and verification sessions. A session (request code) is opened for a
 * number by {@code /user/v1/requestcode} or {@code /user/v4/mobilelogin/apply} (login) or {@code /user/v2/signupapply} (sign-up); {@code /v2/ext_api/{action}/info}
 * issues an SMS code for it, which only {@link #getSmsCode(String)} (a test's own call) can read; {@code /v2/ext_api/{action}/verify}
 * accepts the code once and answers a one-time response code, which {@code /user/v3/mobilelogin} (login, a new number gets an
 * account) or {@code /user/v2/signup} (new account with password) take in exchange for the user and a fresh token.
 * {@code /user/v7/login} checks a mobile or user name against its password. {@code /user/settings/{token}} changes the user name
 * of a signed-in user, or (multipart avatartype + pic) its avatar. Failures are {"error":{"code","message","type"}}; the sign-ins and
 * the risk check of an account held as at risk ask for verification first (PassportExtras).
 */
public class PassportServer {
    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /**
     * The verification (yoda) endpoints: challenges by request code (YodaVerification).
     */
    public final YodaVerification yoda = new YodaVerification();
    /**
     * The account-security endpoints (risk check, new mobile, address book ...): PassportExtras.
     */
    public final PassportExtras extras = new PassportExtras(this);
    /**
     * The address-book endpoints: PassportAddress.
     */
    public final PassportAddress address = new PassportAddress(this);
    /**
     * The locked-account, unlock and password-retrieval endpoints: PassportSecurity.
     */
    public final PassportSecurity security = new PassportSecurity(this);
    private long nextId = 20001;

    static class Account {
        long id;
        String mobile;
        String username;
        String password;
        String token;
        String avatarurl;
        int avatartype;
    }

    static class Session {
        final String mobile;
        final String action;
        String smsCode;
        String responseCode;

        Session(String mobile, String action) {
            this.mobile = mobile;
            this.action = action;
        }
    }

    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private PassportServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        yoda.attach(http);
        http.start();
    }

    public static PassportServer start() throws IOException {
        return new PassportServer(0);
    }

    public static PassportServer start(int port) throws IOException {
        return new PassportServer(port);
    }

    /**
     * From a shell: {@code java -cp ... com.meituan.passport.stub.PassportServer [port]}; prints the setting to pass to the app.
     */
    public static void main(String[] args) throws IOException {
        PassportServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-Dpassport.host=" + server.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The last SMS code issued for the number, or null.
     */
    public synchronized String getSmsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /**
     * An account the stand-in holds from now on.
     */
    public synchronized void addUser(String mobile, String username, String password) {
        Account account = new Account();
        account.id = nextId++;
        account.mobile = mobile;
        account.username = username;
        account.password = password;
        accounts.put(mobile, account);
    }

    /**
     * Signs the account in as a login would and returns its user (id, mobile, username, token).
     */
    public synchronized Map<String, Object> signIn(String mobile) {
        return signIn(accounts.get(mobile));
    }

    /**
     * The user name the stand-in holds for the number, or null when it has no such account.
     */
    public synchronized String getUserName(String mobile) {
        Account account = accounts.get(mobile);
        return account == null ? null : account.username;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body;
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] raw = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseParts(new String(raw, StandardCharsets.ISO_8859_1), type, params);
            } else {
                parseForm(new String(raw, StandardCharsets.UTF_8), params);
            }
            body = gson.toJson(route(exchange.getRequestURI().getPath(), params));
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            error.addProperty("type", "");
            if (e instanceof PassportExtras.DataError) {
                error.add("data", gson.toJsonTree(((PassportExtras.DataError) e).data));
            }
            JsonObject root = new JsonObject();
            root.add("error", error);
            body = gson.toJson(root);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized Object route(String path, Map<String, String> p) throws ApiError {
        Object extra = security.route(path, p);
        if (extra != null) {
            return extra;
        }
        extra = extras.route(path, p);
        if (extra != null) {
            return extra;
        }
        extra = address.route(path, p);
        if (extra != null) {
            return extra;
        }
        if (path.equals("/user/v1/requestcode") || path.equals("/user/v4/mobilelogin/apply")) {
            String mobile = require(p, "mobile");
            return yodaResult(openSession(mobile, accounts.containsKey(mobile) ? "login" : "signup"), accounts.containsKey(mobile) ? "login" : "signup");
        }
        if (path.equals("/user/v2/signupapply")) {
            String mobile = require(p, "mobile");
            if (accounts.containsKey(mobile)) {
                throw new ApiError(101066, "该手机号已注册");
            }
            Map<String, String> codeInfo = new HashMap<>();
            codeInfo.put("requestCode", openSession(mobile, "signup"));
            return codeInfo;
        }
        if (path.startsWith("/v2/ext_api/") && path.endsWith("/info")) {
            Session session = session(p);
            extras.checkSession(p.get("requestCode"), session.mobile);
            // Nothing reaches the phone in this stub, unlike a real SMS sign-in service, which
            // delivers the code by text message. The six-digit code (zero-padded, so 42 becomes
            // 000042) is only stored on the session for the verify step and in lastCodes for
            // getSmsCode.
            session.smsCode = String.format("%06d", random.nextInt(1000000));
            session.responseCode = null;
            lastCodes.put(session.mobile, session.smsCode);
            return baseResult(new HashMap<String, String>());
        }
        if (path.startsWith("/v2/ext_api/") && path.endsWith("/verify")) {
            Session session = session(p);
            String code = p.containsKey("smscode") ? p.get("smscode") : p.get("voicecode");
            if (session.smsCode == null || !session.smsCode.equals(code)) {
                throw new ApiError(121006, "验证码错误，请重新输入");
            }
            session.smsCode = null;
            session.responseCode = token();
            Map<String, String> data = new HashMap<>();
            data.put("response_code", session.responseCode);
            return baseResult(data);
        }
        if (path.equals("/user/v3/mobilelogin")) {
            String mobile = require(p, "mobile");
            takeResponse(p, mobile, null);
            Account account = accounts.get(mobile);
            if (account == null) {
                addUser(mobile, mobile, null);
                account = accounts.get(mobile);
            }
            return signIn(account);
        }
        if (path.equals("/user/v2/signup")) {
            String mobile = require(p, "mobile");
            String password = require(p, "password");
            takeResponse(p, mobile, "signup");
            if (accounts.containsKey(mobile)) {
                throw new ApiError(101066, "该手机号已注册");
            }
            addUser(mobile, mobile, password);
            return signIn(accounts.get(mobile));
        }
        if (path.equals("/user/v7/login")) {
            String name = require(p, "email");
            String password = p.get("password");
            for (Account account : accounts.values()) {
                if ((name.equals(account.mobile) || name.equals(account.username)) && account.password != null && account.password.equals(password)) {
                    extras.checkLogin(account, p);
                    return signIn(account);
                }
            }
            throw new ApiError(101005, "账号或密码错误");
        }
        if (path.startsWith("/user/settings/")) {
            Account account = byToken(path.substring("/user/settings/".length()));
            if (p.containsKey("avatartype")) {
                // the avatar upload (multipart: avatartype, pic): the picture is kept by its address
                require(p, "pic");
                account.avatartype = Integer.parseInt(p.get("avatartype"));
                account.avatarurl = getBaseUrl() + "/avatar/" + account.id + ".jpg";
                return user(account);
            }
            String username = require(p, "username");
            for (Account other : accounts.values()) {
                if (other != account && username.equals(other.username)) {
                    throw new ApiError(101160, "用户名已被使用");
                }
            }
            account.username = username;
            return user(account);
        }
        throw new ApiError(404, "not found: " + path);
    }

    // for PassportExtras (same package)
    Map<String, Account> accounts() {
        return accounts;
    }

    Account accountByToken(String token) throws ApiError {
        return byToken(token == null ? "" : token);
    }

    String openSessionFor(String mobile, String action) {
        return openSession(mobile, action);
    }

    Session sessionOf(String requestCode) {
        return sessions.get(requestCode);
    }

    Session latestSession(String mobile, String action) {
        Session latest = null;
        for (Session session : sessions.values()) {
            if (session.mobile.equals(mobile) && session.action.equals(action)) {
                latest = session;
            }
        }
        return latest;
    }

    Map<String, String> lastCodes() {
        return lastCodes;
    }

    String newToken() {
        return token();
    }

    private String openSession(String mobile, String action) {
        String requestCode = token();
        sessions.put(requestCode, new Session(mobile, action));
        return requestCode;
    }

    private Session session(Map<String, String> p) throws ApiError {
        Session session = sessions.get(p.get("requestCode"));
        if (session == null || (p.containsKey("mobile") && !session.mobile.equals(p.get("mobile")))) {
            throw new ApiError(121001, "验证已过期，请重新获取验证码");
        }
        return session;
    }

    /**
     * The response code of a verified session is good for one login or sign-up of its number.
     */
    private void takeResponse(Map<String, String> p, String mobile, String action) throws ApiError {
        Session session = sessions.get(p.get("requestCode"));
        String responseCode = p.get("responseCode");
        if (session == null || session.responseCode == null || !session.responseCode.equals(responseCode)
                || !session.mobile.equals(mobile) || (action != null && !action.equals(session.action))) {
            throw new ApiError(121060, "验证已失效，请重新验证");
        }
        sessions.remove(p.get("requestCode"));
    }

    private Account byToken(String token) throws ApiError {
        for (Account account : accounts.values()) {
            if (token.equals(account.token)) {
                return account;
            }
        }
        throw new ApiError(401, "登录已失效，请重新登录");
    }

    private Map<String, Object> signIn(Account account) {
        account.token = token();
        return user(account);
    }

    private Map<String, Object> user(Account account) {
        Map<String, Object> user = new HashMap<>();
        user.put("id", account.id);
        user.put("mobile", account.mobile);
        user.put("username", account.username);
        user.put("token", account.token);
        if (account.avatarurl != null) {
            user.put("avatarurl", account.avatarurl);
            user.put("avatartype", account.avatartype);
        }
        extras.decorate(account, user);
        return user;
    }

    private static Map<String, Object> yodaResult(String requestCode, String action) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "4");
        data.put("request_code", requestCode);
        data.put("action", action);
        return baseResult(data);
    }

    private static Map<String, Object> baseResult(Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("status", 1);
        result.put("data", data);
        return result;
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static String require(Map<String, String> p, String key) throws ApiError {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new ApiError(101000, "缺少参数 " + key);
        }
        return value;
    }

    /**
     * A key sent twice (a named field and the same key in the field map) keeps its first non-empty value.
     */
    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!value.isEmpty() && !params.containsKey(key)) {
                params.put(key, value);
            }
        }
    }

    /**
     * The parts of a multipart body by name (a file part's content as ISO-8859-1 text).
     */
    private static void parseParts(String body, String type, Map<String, String> params) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                String content = part.substring(head + 4);
                params.put(name.group(1), content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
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
