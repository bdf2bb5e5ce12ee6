// Stand-in for the maker's address-book service and its bind-phone step of third-party sign-in: more endpoints of the sign-in stand-in PassportServer.
package com.meituan.passport.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plugged into {@link PassportServer} (its {@code address}); answers the paths it knows, null for the others.
 * <p>
 * {@code GET /user/address/v2/addresses?token} lists the signed-in account's addresses; {@code POST /user/address/v2/addresses}
 * (form: name, phone, province, city, district, address, zipCode, defaultAddress) adds one and answers it with its new id;
 * {@code .../{id}/edit} replaces its fields; {@code .../{id}/delete} removes it. A new default address clears the flag of the others.
 * <p>
 * Binding a phone to a third-party sign-in: the sign-in hands out a ticket ({@link #openBindTicket}); {@code /user/v1/bindmobilelogincode}
 * (mobile, ticket) sends a code to the number; {@code /user/v1/bindmobilelogin} (mobile, code, ticket, needMessage) checks it (101093
 * otherwise), answers 101055 for a number another account holds while needMessage is 0, and signs in the account that now holds the
 * number (a new one for a new number, under the ticket's name).
 */
public class PassportAddress {
    private static final String PATH = "/user/address/v2/addresses";
    private final PassportServer server;
    private final Map<Long, List<Map<String, Object>>> books = new LinkedHashMap<>();
    private final Map<String, String> bindTickets = new LinkedHashMap<>();
    private long nextId = 501;

    PassportAddress(PassportServer server) {
        this.server = server;
    }

    /**
     * A test's own call: the addresses the stand-in holds for the account of this number (field names as answered).
     */
    public synchronized List<Map<String, Object>> getAddresses(String mobile) {
        PassportServer.Account account = server.accounts().get(mobile);
        return account == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>(book(account));
    }

    /**
     * A test's own call: an address the account already holds; answers its id.
     */
    public synchronized long addAddress(String mobile, String name, String phone, long province, long city, long district,
            String address, String zipCode, boolean isDefault) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("name", name);
        form.put("phone", phone);
        form.put("province", String.valueOf(province));
        form.put("city", String.valueOf(city));
        form.put("district", String.valueOf(district));
        form.put("address", address);
        form.put("zipCode", zipCode);
        form.put("defaultAddress", String.valueOf(isDefault));
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", nextId++);
        fill(book(server.accounts().get(mobile)), entry, form);
        book(server.accounts().get(mobile)).add(entry);
        return (Long) entry.get("id");
    }

    /**
     * A test's own call: a third-party sign-in under this name that still needs a phone; answers its ticket.
     */
    public synchronized String openBindTicket(String username) {
        String ticket = server.newToken();
        bindTickets.put(ticket, username);
        return ticket;
    }

    synchronized Object route(String path, Map<String, String> p) throws PassportServer.ApiError {
        if (path.equals("/user/v1/bindmobilelogincode")) {
            ticketName(p);
            String code = String.format("%06d", new java.util.Random().nextInt(1000000));
            server.lastCodes().put(p.get("mobile"), code);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("status", 1);
            result.put("success", 0);
            return result;
        }
        if (path.equals("/user/v1/bindmobilelogin")) {
            String name = ticketName(p);
            String mobile = p.get("mobile");
            if (p.get("code") == null || !p.get("code").equals(server.lastCodes().get(mobile))) {
                throw new PassportServer.ApiError(101093, "验证码错误，请重新输入");
            }
            boolean held = server.accounts().containsKey(mobile);
            if (held && "0".equals(p.get("needMessage"))) {
                throw new PassportServer.ApiError(101055, "该手机号已绑定其他账号");
            }
            server.lastCodes().remove(mobile);
            bindTickets.remove(p.get("ticket"));
            if (!held) {
                server.addUser(mobile, name, null);
            }
            return server.signIn(mobile);
        }
        if (!path.startsWith(PATH)) {
            return null;
        }
        List<Map<String, Object>> book = book(server.accountByToken(p.get("token")));
        if (path.equals(PATH)) {
            if (!p.containsKey("name")) {
                return book;
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("id", nextId++);
            fill(book, entry, p);
            book.add(entry);
            return entry;
        }
        String[] parts = path.substring(PATH.length() + 1).split("/");
        Map<String, Object> entry = find(book, Long.parseLong(parts[0]));
        if (parts.length == 2 && parts[1].equals("edit")) {
            fill(book, entry, p);
            return entry;
        }
        if (parts.length == 2 && parts[1].equals("delete")) {
            book.remove(entry);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("status", 1);
            result.put("success", 0);
            return result;
        }
        return null;
    }

    private String ticketName(Map<String, String> p) throws PassportServer.ApiError {
        String name = bindTickets.get(p.get("ticket"));
        if (name == null) {
            throw new PassportServer.ApiError(101156, "登录已失效，请重新登录");
        }
        return name;
    }

    private List<Map<String, Object>> book(PassportServer.Account account) {
        List<Map<String, Object>> book = books.get(account.id);
        if (book == null) {
            book = new ArrayList<>();
            books.put(account.id, book);
        }
        return book;
    }

    private static Map<String, Object> find(List<Map<String, Object>> book, long id) throws PassportServer.ApiError {
        for (Map<String, Object> entry : book) {
            if (((Long) entry.get("id")) == id) {
                return entry;
            }
        }
        throw new PassportServer.ApiError(404, "地址不存在");
    }

    private static void fill(List<Map<String, Object>> book, Map<String, Object> entry, Map<String, String> p) {
        entry.put("name", p.get("name"));
        entry.put("phone", p.get("phone"));
        entry.put("province", Long.parseLong(p.get("province")));
        entry.put("city", Long.parseLong(p.get("city")));
        entry.put("district", Long.parseLong(p.get("district")));
        entry.put("address", p.get("address"));
        entry.put("zipCode", p.get("zipCode"));
        boolean isDefault = Boolean.parseBoolean(p.get("defaultAddress"));
        if (isDefault) {
            for (Map<String, Object> other : book) {
                other.put("defaultAddress", false);
            }
        }
        entry.put("defaultAddress", isDefault);
    }
}
