// Stand-in for the outside services the app calls beside the rental server: the maker's locate service (the city for a
// point), time, uuid, statistics, metrics and network-log servers, a map service (place search and reverse geocoding)
// for the maker's map SDK and the AMap search stand-ins, and the web bridge's page check (mtnb core.init). Answers on
// 127.0.0.1 from the request, the clock, the rental seed's cities and branches, places_seed.json beside this class and
// the page hosts it holds as signed up; the reports it receives are kept.
package com.quavero.mtchx.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Start: {@code OutsideServices services = OutsideServices.start();} (a free port on 127.0.0.1), then set each of
 * {@code services.settings()} (system property -> address) so the app sends its requests here; {@code services.stop()}.
 * From a shell: {@code java -cp ... com.quavero.mtchx.stub.OutsideServices [port]} prints the -D settings.
 * <p>
 * Paths: /rgeo?lat=&lng= (locate: {"code":0,"data":{cityId,cityName}} of the nearest city; code 1 when none is within
 * 200 km), /time (the clock in the Date header), /uuid (a uuid made for the registering device), /statistics, /metrics/...,
 * /logupload (reports, kept), /map/geo?address= (the cities and places whose names contain it), /map/search?keyword=
 * (the places whose names contain it), /map/regeo?location=lng,lat (the nearest place; status 404 when none is
 * within 200 km) and the POST form /mtnb/api/v1/auth (noncestr, ts, url, sign: {"a":{"a":allowed}} as the bridge's
 * WhitelistAction.SignResponse reads it, allowed when the url's host is one of SIGNED_UP).
 */
public class OutsideServices {
    private static final String PLACES = "places_seed.json";
    private static final double NEAR_KM = 200;
    /** the page hosts signed up for the web bridge (hosts outside the bridge's own domain list) */
    private static final Set<String> SIGNED_UP = new HashSet<>(Arrays.asList("h5.partner.example"));

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> cityNames = new HashMap<>();           // cityId -> name
    private final List<JsonObject> cities = new ArrayList<>();               // the rental seed's cities
    private final List<JsonObject> places = new ArrayList<>();               // name, cityId, district, address, lat, lng
    private final Map<String, List<String>> reports = new HashMap<>();       // path -> "uri\nbody" of each POST
    private final List<String> uuids = new ArrayList<>();
    private final Set<String> refused = new HashSet<>();                    // paths answered 500 (a server that is down)

    private OutsideServices(int port) throws IOException {
        JsonObject rental = RentalServer.loadSeed();
        for (JsonElement e : rental.getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            cities.add(city);
            cityNames.put(city.get("cityId").getAsString(), city.get("cityName").getAsString());
        }
        try (InputStream in = OutsideServices.class.getResourceAsStream(PLACES)) {
            for (JsonElement e : new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("places")) {
                places.add(e.getAsJsonObject());
            }
        }
        for (JsonElement e : rental.getAsJsonArray("branches")) {
            JsonObject branch = e.getAsJsonObject();
            JsonObject place = new JsonObject();
            place.add("name", branch.get("branchName"));
            place.add("cityId", branch.get("cityId"));
            place.addProperty("district", "");
            place.add("address", branch.get("branchAddress"));
            place.add("lat", branch.get("lat"));
            place.add("lng", branch.get("lng"));
            places.add(place);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool()); // one JVM's tests share it: a slow call holds up no other
        http.start();
    }

    public static OutsideServices start() throws IOException {
        return start(0);
    }

    public static OutsideServices start(int port) throws IOException {
        return new OutsideServices(port);
    }

    public static void main(String[] args) throws IOException {
        OutsideServices services = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        StringBuilder line = new StringBuilder("OutsideServices listening on " + services.getBaseUrl() + "  (app:");
        for (Map.Entry<String, String> setting : services.settings().entrySet()) {
            line.append(" -D").append(setting.getKey()).append('=').append(setting.getValue());
        }
        System.out.println(line.append(')'));
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The system properties that point the app (and the AMap search stand-ins) here, with their addresses. */
    public Map<String, String> settings() {
        String base = getBaseUrl();
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("locate.geo.url", base + "/rgeo");
        settings.put("timesync.url", base + "/time");
        settings.put("uuid.url", base + "/uuid");
        settings.put("statistics.report.url", base + "/statistics");
        settings.put("metrics.report.base", base + "/metrics/");
        settings.put("metrics.crash.url", base + "/metrics/crash");
        settings.put("networklog.upload.url", base + "/logupload");
        settings.put("mapsdk.base.url", base + "/map/");
        settings.put("amap.search.url", base + "/map/");
        settings.put("mtnb.authority.base", base + "/mtnb/");
        return settings;
    }

    public void stop() {
        http.stop(0);
    }

    /** Whether requests to this path are refused (500), as by a server that is down; a test's own call. */
    public synchronized void refuse(String path, boolean refuse) {
        if (refuse) {
            refused.add(path);
        } else {
            refused.remove(path);
        }
    }

    /** The reports posted to this path so far, refused ones too, as "uri\nbody" (gzip unpacked); a test's own call. */
    public synchronized List<String> getReports(String path) {
        return reports.containsKey(path) ? new ArrayList<>(reports.get(path)) : new ArrayList<String>();
    }

    /** The uuids made for registering devices so far; a test's own call. */
    public synchronized List<String> getUuids() {
        return new ArrayList<>(uuids);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            query.putAll(query(body.toString("UTF-8")));      // a form's fields, read as the query's
        }
        String answer;
        boolean refusing;
        synchronized (this) {
            if ("POST".equals(exchange.getRequestMethod())) {
                if (!reports.containsKey(path)) {
                    reports.put(path, new ArrayList<String>());
                }
                reports.get(path).add(exchange.getRequestURI() + "\n" + body.toString("UTF-8"));
            }
            refusing = refused.contains(path);
            answer = refusing ? null : answer(path, query);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(refusing ? 500 : 404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean empty = bytes.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(200, empty ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        if (!empty) {
            out.write(bytes);
        }
        out.close();
    }

    /** The answer body for a path (the server stamps the Date header from the clock), or null when unknown. */
    private String answer(String path, Map<String, String> query) {
        switch (path) {
            case "/rgeo": {
                double lat = num(query.get("lat")), lng = num(query.get("lng"));
                JsonObject city = nearest(cities, lat, lng, "latitude", "longitude");
                if (distanceKm(city, lat, lng, "latitude", "longitude") > NEAR_KM) {
                    return "{\"code\":1,\"message\":\"no city near the point\"}";
                }
                JsonObject data = new JsonObject();
                data.add("cityId", city.get("cityId"));
                data.add("cityName", city.get("cityName"));
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 0);
                answer.add("data", data);
                return answer.toString();
            }
            case "/uuid": {
                String uuid = String.format(Locale.US, "%016X%016X%X", random.nextLong(), random.nextLong(),
                        System.currentTimeMillis());
                uuids.add(uuid);
                return uuid;
            }
            case "/time":
            case "/statistics":
            case "/logupload":
                return "";
            case "/metrics/crash":
            case "/metrics/api/collect":
                return "{\"status\":0}";
            case "/mtnb/api/v1/auth": {
                JsonObject data = new JsonObject();
                data.addProperty("a", SIGNED_UP.contains(URI.create(String.valueOf(query.get("url"))).getHost()));
                JsonObject answer = new JsonObject();
                answer.add("a", data);
                return answer.toString();
            }
            case "/map/geo":
                return mapAnswer(search(query.get("address")));
            case "/map/search": {
                JsonArray pois = new JsonArray();
                String keyword = query.get("keyword");
                for (JsonObject place : places) {
                    if (keyword != null && !keyword.isEmpty() && place.get("name").getAsString().contains(keyword)) {
                        JsonObject poi = new JsonObject();
                        poi.add("name", place.get("name"));
                        poi.addProperty("address", address(place));
                        poi.addProperty("location", place.get("lng").getAsString() + "," + place.get("lat").getAsString());
                        pois.add(poi);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("pois", pois);
                return mapAnswer(result);
            }
            case "/map/regeo": {
                String[] lngLat = String.valueOf(query.get("location")).split(",");
                if (lngLat.length != 2) {
                    return "{\"status\":400,\"msg\":\"location is lng,lat\"}";
                }
                JsonObject place = nearest(places, num(lngLat[1]), num(lngLat[0]), "lat", "lng");
                if (distanceKm(place, num(lngLat[1]), num(lngLat[0]), "lat", "lng") > NEAR_KM) {
                    return "{\"status\":404,\"msg\":\"no place near the point\"}";
                }
                JsonObject result = new JsonObject();
                result.addProperty("formatted_address", address(place));
                result.add("addr_info", admins(place));
                JsonObject poi = new JsonObject();
                poi.add("name", place.get("name"));
                JsonArray pois = new JsonArray();
                pois.add(poi);
                result.add("pois", pois);
                result.add("roads", new JsonArray());
                result.add("aois", new JsonArray());
                return mapAnswer(result);
            }
            default:
                return null;
        }
    }

    /** The cities, then the places, whose names contain the text, as the map service's geocode results. */
    private JsonArray search(String text) {
        JsonArray results = new JsonArray();
        if (text == null || text.isEmpty()) {
            return results;
        }
        for (JsonObject city : cities) {
            if (city.get("cityName").getAsString().contains(text)) {
                JsonObject admin = new JsonObject();
                admin.add("name", city.get("cityName"));
                admin.addProperty("admin_level", "city");
                JsonArray admins = new JsonArray();
                admins.add(admin);
                results.add(geocode(city.get("longitude").getAsString() + "," + city.get("latitude").getAsString(), admins));
            }
        }
        for (JsonObject place : places) {
            if (place.get("name").getAsString().contains(text)) {
                results.add(geocode(place.get("lng").getAsString() + "," + place.get("lat").getAsString(), admins(place)));
            }
        }
        return results;
    }

    private static JsonObject geocode(String location, JsonArray admins) {
        JsonObject result = new JsonObject();
        result.addProperty("location", location);
        result.addProperty("reliability", 7);
        result.add("addr_info", admins);
        return result;
    }

    /** The place's city, district and street address in one line. */
    private String address(JsonObject place) {
        return cityNames.get(place.get("cityId").getAsString()) + place.get("district").getAsString()
                + place.get("address").getAsString();
    }

    /** The place's city and (when known) district, as the map service's admin list. */
    private JsonArray admins(JsonObject place) {
        JsonArray admins = new JsonArray();
        JsonObject city = new JsonObject();
        city.addProperty("name", cityNames.get(place.get("cityId").getAsString()));
        city.addProperty("admin_level", "city");
        admins.add(city);
        if (!place.get("district").getAsString().isEmpty()) {
            JsonObject district = new JsonObject();
            district.add("name", place.get("district"));
            district.addProperty("admin_level", "district");
            admins.add(district);
        }
        return admins;
    }

    private static String mapAnswer(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("result", result);
        return answer.toString();
    }

    /** The item nearest to lat/lng (its point in the two fields named). */
    private static JsonObject nearest(List<JsonObject> items, double lat, double lng, String latField, String lngField) {
        JsonObject nearest = null;
        for (JsonObject item : items) {
            if (nearest == null
                    || distanceKm(item, lat, lng, latField, lngField) < distanceKm(nearest, lat, lng, latField, lngField)) {
                nearest = item;
            }
        }
        return nearest;
    }

    /** About how far the item's point is from lat/lng (a flat map: fine for a city's size). */
    private static double distanceKm(JsonObject item, double lat, double lng, String latField, String lngField) {
        double dLat = item.get(latField).getAsDouble() - lat;
        double dLng = (item.get(lngField).getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dLat * dLat + dLng * dLng) * 111.2;
    }

    private static double num(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }
}
