// Stand-in for the maker's account-security service (locked accounts, the unlock page, password retrieval): more endpoints of the sign-in stand-in PassportServer.
package com.meituan.passport.stub;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plugged into {@link PassportServer} (its {@code security}); answers the paths it knows, null for the others.
 * <p>
 * Locked account: after {@link #lock(String)} the account's password logins ({@code /user/v7/login}) answer 403 with data
 * {username}. The unlock page ({@code /platform/webview}, a web page the app shows) proves the user and sends the browser to the
 * address {@link #unlockPageResult(String)} answers (method=unlock, status=0, a one-time code); {@code /user/v1/unlock} takes the
 * code with the new password twice, unlocks the account and answers a token, which {@code /user/v1/sharelogin} (username = that
 * token) exchanges for the signed-in user.
 * <p>
 * Retrieving a password: {@code /user/v1/resetpasswordapply} (user = mobile or user name) answers a ticket,
 * {@code /user/v1/resetpasswordcheck} exchanges it for a checked one, {@code /user/v2/resetpassword} takes the checked ticket and
 * the new password.
 */
public class PassportSecurity {
    private final PassportServer server;
    private final Set<String> locked = new HashSet<>();
    private final Map<String, PassportServer.Account> unlockCodes = new HashMap<>();
    private final Map<String, PassportServer.Account> tickets = new HashMap<>();
    private final Map<String, PassportServer.Account> checkedTickets = new HashMap<>();
    private Map<String, String> lastParams = new HashMap<>();

    PassportSecurity(PassportServer server) {
        this.server = server;
    }

    /**
     * A test's own call: the account of this number is locked from now on.
     */
    public synchronized void lock(String mobile) {
        locked.add(mobile);
    }

    /**
     * A test's own call: whether the account of this number is locked.
     */
    public synchronized boolean isLocked(String mobile) {
        return locked.contains(mobile);
    }

    /**
     * A test's own call: whether the account of this number now has this password.
     */
    public synchronized boolean hasPassword(String mobile, String password) {
        PassportServer.Account account = server.accounts().get(mobile);
        return account != null && password.equals(account.password);
    }

    /**
     * A test's own call: the address the unlock page sends the browser to once the user of this name proved who they are.
     */
    public synchronized String unlockPageResult(String username) {
        PassportServer.Account account = byName(username);
        String code = server.newToken();
        unlockCodes.put(code, account);
        return server.getBaseUrl() + "/platform/result?method=unlock&status=0&code=" + code;
    }

    /**
     * A test's own call: the query and form parameters of the last request the stand-in received.
     */
    public synchronized Map<String, String> getLastParams() {
        return new HashMap<>(lastParams);
    }

    synchronized Object route(String path, Map<String, String> p) throws PassportServer.ApiError {
        lastParams = new HashMap<>(p);
        if (path.equals("/user/v7/login")) {
            PassportServer.Account account = byName(p.get("email"));
            if (account != null && locked.contains(account.mobile)) {
                Map<String, String> data = new HashMap<>();
                data.put("username", account.username);
                throw new PassportExtras.DataError(403, "账号存在安全风险，已被锁定", data);
            }
            return null;
        }
        if (path.equals("/user/v1/unlock")) {
            PassportServer.Account account = unlockCodes.get(p.get("code"));
            if (account == null || !account.username.equals(p.get("username"))) {
                throw new PassportServer.ApiError(101190, "解锁已失效，请重新验证");
            }
            String password = newPassword(p);
            unlockCodes.remove(p.get("code"));
            locked.remove(account.mobile);
            account.password = password;
            account.token = server.newToken();
            return result(account.token);
        }
        if (path.equals("/user/v1/sharelogin")) {
            PassportServer.Account account = server.accountByToken(p.get("username"));
            return server.signIn(account.mobile);
        }
        if (path.equals("/user/v1/resetpasswordapply")) {
            PassportServer.Account account = byName(p.get("user"));
            if (account == null) {
                throw new PassportServer.ApiError(101104, "账号不存在");
            }
            return ticket(tickets, account);
        }
        if (path.equals("/user/v1/resetpasswordcheck")) {
            PassportServer.Account account = tickets.remove(p.get("ticket"));
            if (account == null || account != byName(p.get("user"))) {
                throw new PassportServer.ApiError(121060, "验证已失效，请重新验证");
            }
            return ticket(checkedTickets, account);
        }
        if (path.equals("/user/v2/resetpassword")) {
            PassportServer.Account account = checkedTickets.get(p.get("ticket"));
            if (account == null || account != byName(p.get("user"))) {
                throw new PassportServer.ApiError(121060, "验证已失效，请重新验证");
            }
            String password = p.get("password");
            if (password == null || password.length() < 8) {
                throw new PassportServer.ApiError(101157, "密码长度应为8-32位");
            }
            checkedTickets.remove(p.get("ticket"));
            account.password = password;
            return result(null);
        }
        return null;
    }

    private PassportServer.Account byName(String name) {
        if (name == null) {
            return null;
        }
        for (PassportServer.Account account : server.accounts().values()) {
            if (name.equals(account.mobile) || name.equals(account.username)) {
                return account;
            }
        }
        return null;
    }

    private static String newPassword(Map<String, String> p) throws PassportServer.ApiError {
        String password = p.get("password");
        if (password == null || password.length() < 8 || !password.equals(p.get("password2"))) {
            throw new PassportServer.ApiError(101157, "密码长度应为8-32位");
        }
        return password;
    }

    private Map<String, String> ticket(Map<String, PassportServer.Account> into, PassportServer.Account account) {
        String ticket = server.newToken();
        into.put(ticket, account);
        Map<String, String> answer = new HashMap<>();
        answer.put("ticket", ticket);
        return answer;
    }

    private static Map<String, Object> result(String token) {
        Map<String, Object> result = new HashMap<>();
        result.put("status", 1);
        result.put("success", 0);
        if (token != null) {
            result.put("token", token);
        }
        return result;
    }
}
