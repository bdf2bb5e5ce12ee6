// Stand-in for the maker's account-security service (risk checks of sign-ins and of rebinding the phone): more endpoints of the sign-in stand-in PassportServer.
package com.meituan.passport.stub;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plugged into {@link PassportServer} (its {@code extras}); answers the paths it knows, null for the others.
 * <p>
 * Rebinding the phone: {@code /user/v3/riskcheck} (signed-in token) hands out a ticket (as error 0 with data {ticket}, the form the
 * app reads); for an account held as at risk ({@link #needsVerification}) the data also carries the request code of a verification
 * (yoda: an SMS code to the account's number), and the ticket is good only once {@code /user/v3/sendnew} brings that verification's
 * response code; {@code /user/v3/sendnew} with the ticket and the new number opens an SMS session for it (error 121060 with data
 * {request_code}); a number that belongs to another account is first answered 101055, and the same request again (the user chose to
 * continue) goes on. The code is issued and checked by the server's {@code /v2/ext_api/...} session endpoints; {@code /user/v4/verifynew}
 * takes the verified session and the ticket, moves the number to the signed-in account and answers a fresh token.
 * <p>
 * Signing in to an account held as at risk: the server asks the SMS code of a login session ({@code /v2/ext_api/{action}/info})
 * and the password login ({@code /user/v7/login}) to check first; they answer 101190 with data {requestCode} of a verification
 * (yoda: an SMS code to the account's number). Once it is passed the session's code is issued; the password login goes through
 * when it brings that verification's request and response code.
 */
public class PassportExtras {
    private final PassportServer server;
    private final Map<String, PassportServer.Account> tickets = new HashMap<>();
    private final Set<String> warned = new HashSet<>();
    private final Set<String> toMerge = new HashSet<>();
    private final Set<String> merged = new HashSet<>();
    private final Set<String> atRisk = new HashSet<>();
    private final Map<String, String> unverified = new HashMap<>();   // ticket -> request code of the verification it waits for
    private final Map<String, String> signIns = new HashMap<>();   // login session (request code) or number -> its verification

    PassportExtras(PassportServer server) {
        this.server = server;
    }

    /**
     * A test's own call: whether the stand-in holds the number for the account of this user name.
     */
    public synchronized String getMobile(String username) {
        for (PassportServer.Account account : server.accounts().values()) {
            if (username.equals(account.username)) {
                return account.mobile;
            }
        }
        return null;
    }

    /**
     * A test's own call: the account (by number) holds old accounts of the maker's other apps, so its logins ask to merge them
     * (needVerifyUnion 1) until {@code /user/v1/unionuser} merges them.
     */
    public synchronized void needsMerge(String mobile) {
        toMerge.add(mobile);
    }

    /**
     * A test's own call: whether the account's old accounts were merged.
     */
    public synchronized boolean isMerged(String mobile) {
        return merged.contains(mobile);
    }

    /**
     * A test's own call: the account (by number) is held as at risk, so its security check and its sign-ins ask for verification first.
     */
    public synchronized void needsVerification(String mobile) {
        atRisk.add(mobile);
    }

    /**
     * The SMS code of a login session for a number held as at risk is issued only once the session's verification is passed
     * (the same request again then goes on).
     */
    synchronized void checkSession(String requestCode, String mobile) throws PassportServer.ApiError {
        String verification = signIns.get(requestCode);
        if (atRisk.contains(mobile) && (verification == null || !server.yoda.isPassed(verification))) {
            challengeSignIn(requestCode, mobile);
        }
    }

    /**
     * The password login of an account held as at risk goes through only when it brings the request and response code of the
     * verification its last login was asked for.
     */
    synchronized void checkLogin(PassportServer.Account account, Map<String, String> p) throws PassportServer.ApiError {
        if (account.mobile == null || !atRisk.contains(account.mobile)) {
            return;
        }
        String verification = signIns.remove(account.mobile);
        if (verification == null || !verification.equals(p.get("requestCode")) || !server.yoda.takeResponse(verification, p.get("responseCode"))) {
            challengeSignIn(account.mobile, account.mobile);
        }
    }

    /**
     * Error 101190 with the request code of a new verification (yoda: an SMS code to the number), kept for the sign-in.
     */
    private void challengeSignIn(String signIn, String mobile) throws DataError {
        Map<String, String> facts = new HashMap<>();
        facts.put("mobile", mobile);
        String requestCode = server.yoda.challenge("4", facts);
        signIns.put(signIn, requestCode);
        Map<String, String> data = new HashMap<>();
        data.put("requestCode", requestCode);
        throw new DataError(101190, "账号存在风险，请先验证身份", data);
    }

    void decorate(PassportServer.Account account, Map<String, Object> user) {
        if (account.mobile != null && toMerge.contains(account.mobile)) {
            user.put("needVerifyUnion", 1);
        }
    }

    synchronized Object route(String path, Map<String, String> p) throws PassportServer.ApiError {
        if (path.equals("/user/v1/unionuser")) {
            PassportServer.Account account = server.accountByToken(p.get("token"));
            if (account.mobile != null && toMerge.remove(account.mobile)) {
                merged.add(account.mobile);
            }
            Map<String, Object> result = new HashMap<>();
            result.put("status", 1);
            result.put("success", 0);
            return result;
        }
        if (path.equals("/user/v3/riskcheck")) {
            PassportServer.Account account = server.accountByToken(p.get("token"));
            String ticket = server.newToken();
            tickets.put(ticket, account);
            Map<String, String> data = new HashMap<>();
            data.put("ticket", ticket);
            if (account.mobile != null && atRisk.contains(account.mobile)) {
                Map<String, String> facts = new HashMap<>();
                facts.put("mobile", account.mobile);
                String requestCode = server.yoda.challenge("4", facts);
                unverified.put(ticket, requestCode);
                data.put("requestCode", requestCode);
            }
            throw new DataError(0, "", data);
        }
        if (path.equals("/user/v3/sendnew")) {
            PassportServer.Account account = server.accountByToken(p.get("token"));
            String mobile = required(p, "mobile");
            String verification = unverified.get(p.get("ticket"));
            if (verification != null) {
                if (!verification.equals(p.get("requestCode")) || !server.yoda.takeResponse(verification, p.get("responseCode"))) {
                    throw new PassportServer.ApiError(121060, "验证已失效，请重新验证");
                }
                unverified.remove(p.get("ticket"));
            }
            PassportServer.Account holder = server.accounts().get(mobile);
            if (holder == account) {
                throw new PassportServer.ApiError(101012, "新手机号不能与原手机号相同");
            }
            if (holder != null && warned.add(account.id + ":" + mobile)) {
                throw new PassportServer.ApiError(101055, "该手机号已绑定其他账号，继续将解除原绑定");
            }
            Map<String, String> data = new HashMap<>();
            data.put("request_code", server.openSessionFor(mobile, "rebind"));
            throw new DataError(121060, "", data);
        }
        if (path.equals("/v2/ext_api/userinfo")) {
            // the code for the new number goes to its latest open rebind session
            String mobile = required(p, "mobile");
            PassportServer.Session session = server.latestSession(mobile, "rebind");
            if (session == null) {
                throw new PassportServer.ApiError(121001, "验证已过期，请重新获取验证码");
            }
            session.smsCode = String.format("%06d", (int) (Math.random() * 1000000));
            session.responseCode = null;
            server.lastCodes().put(mobile, session.smsCode);
            Map<String, Object> result = new HashMap<>();
            result.put("status", 1);
            result.put("data", new HashMap<String, String>());
            return result;
        }
        if (path.equals("/v2/ext_api/setbindmobile/verify")) {
            // responseCode carries the typed SMS code of the session (requestCode)
            PassportServer.Session session = server.sessionOf(p.get("requestCode"));
            if (session == null || !session.mobile.equals(p.get("mobile"))) {
                throw new PassportServer.ApiError(121001, "验证已过期，请重新获取验证码");
            }
            if (session.smsCode == null || !session.smsCode.equals(p.get("responseCode"))) {
                throw new PassportServer.ApiError(121006, "验证码错误，请重新输入");
            }
            session.smsCode = null;
            session.responseCode = server.newToken();
            Map<String, String> data = new HashMap<>();
            data.put("response_code", session.responseCode);
            Map<String, Object> result = new HashMap<>();
            result.put("status", 1);
            result.put("data", data);
            return result;
        }
        if (path.equals("/user/v4/verifynew")) {
            PassportServer.Account account = server.accountByToken(p.get("token"));
            PassportServer.Account ticketOwner = tickets.get(p.get("ticket"));
            if (ticketOwner != account || unverified.containsKey(p.get("ticket"))) {
                throw new PassportServer.ApiError(121060, "验证已失效，请重新验证");
            }
            String mobile = required(p, "mobile");
            PassportServer.Session session = server.sessionOf(p.get("requestCode"));
            if (session == null || session.responseCode == null || !session.responseCode.equals(p.get("responseCode"))
                    || !session.mobile.equals(mobile)) {
                throw new PassportServer.ApiError(121060, "验证已失效，请重新验证");
            }
            tickets.remove(p.get("ticket"));
            PassportServer.Account holder = server.accounts().remove(mobile);
            if (holder != null) {
                holder.mobile = null;
            }
            server.accounts().remove(account.mobile);
            account.mobile = mobile;
            server.accounts().put(mobile, account);
            account.token = server.newToken();
            Map<String, Object> result = new HashMap<>();
            result.put("status", 1);
            result.put("success", 0);
            result.put("token", account.token);
            return result;
        }
        return null;
    }

    private static String required(Map<String, String> p, String key) throws PassportServer.ApiError {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new PassportServer.ApiError(101000, "缺少参数 " + key);
        }
        return value;
    }

    /**
     * An error answer that carries data (PassportServer writes it under error.data).
     */
    static class DataError extends PassportServer.ApiError {
        final Object data;

        DataError(int code, String message, Object data) {
            super(code, message);
            this.data = data;
        }
    }
}
