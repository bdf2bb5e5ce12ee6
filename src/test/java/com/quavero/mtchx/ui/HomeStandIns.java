package com.quavero.mtchx.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavero.mtchx.stub.RentalServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a home run needs around the app, all on 127.0.0.1: the rental stand-in (net area), and a stand-in for the maker's
 * locate service (reverse geocoding: the seeded city nearest to the position) that also answers the other maker
 * services the start-up calls (time, statistics, uuid, metrics) with an empty 200. System properties point the app at them.
 */
public class HomeStandIns {
    private static final String[] SERVICE_PROPERTIES = {"timesync.url", "statistics.report.url", "uuid.url",
            "metrics.report.base", "metrics.crash.url", "networklog.upload.url"};

    public final RentalServer rental;
    private final HttpServer services;
    private final JsonArray cities;

    private HomeStandIns(RentalServer rental, HttpServer services, JsonArray cities) {
        this.rental = rental;
        this.services = services;
        this.cities = cities;
    }

    public static HomeStandIns start() throws IOException {
        RentalServer rental = RentalServer.start();
        System.setProperty("mtchx.server", rental.getBaseUrl());
        JsonArray cities;
        try (Reader reader = new InputStreamReader(new java.io.FileInputStream("stubs/com/quavero/mtchx/stub/rental_seed.json"), "UTF-8")) {
            cities = new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("cities");
        }
        HttpServer services = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        final HomeStandIns standIns = new HomeStandIns(rental, services, cities);
        services.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = exchange.getRequestURI().getPath().equals("/rgeo")
                        ? standIns.reverseGeocode(exchange.getRequestURI().getQuery()).getBytes("UTF-8") : new byte[0];
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        services.start();
        String base = "http://127.0.0.1:" + services.getAddress().getPort();
        System.setProperty("locate.geo.url", base + "/rgeo");
        for (String property : SERVICE_PROPERTIES) {
            System.setProperty(property, base + "/" + property);
        }
        return standIns;
    }

    /** {"code":0,"data":{"cityId","cityName"}} of the seeded city nearest to lat/lng. */
    private String reverseGeocode(String query) {
        double lat = 0, lng = 0;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=");
            if (kv[0].equals("lat")) {
                lat = Double.parseDouble(kv[1]);
            } else if (kv[0].equals("lng")) {
                lng = Double.parseDouble(kv[1]);
            }
        }
        JsonObject nearest = null;
        float best = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (int i = 0; i < cities.size(); i++) {
            JsonObject city = cities.get(i).getAsJsonObject();
            Location.distanceBetween(lat, lng, city.get("latitude").getAsDouble(), city.get("longitude").getAsDouble(), distance);
            if (distance[0] < best) {
                best = distance[0];
                nearest = city;
            }
        }
        JsonObject data = new JsonObject();
        data.add("cityId", nearest.get("cityId"));
        data.add("cityName", nearest.get("cityName"));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        return answer.toString();
    }

    public void stop() {
        services.stop(0);
        rental.stop();
        System.clearProperty("mtchx.server");
        System.clearProperty("locate.geo.url");
        for (String property : SERVICE_PROPERTIES) {
            System.clearProperty(property);
        }
    }

    /** A session for the seeded user with this mobile, as the app keeps it after a sign-in. */
    public void signIn(String mobile) {
        String[] session = rental.login(mobile);
        com.quavero.mtchx.RentalApplication app = com.quavero.mtchx.RentalApplication.getInstance();
        com.quavero.mtchx.utils.SharedPreferencesUtils.put(app, com.quavero.mtchx.config.ParamKeys.userIdKey, session[0]);
        com.quavero.mtchx.utils.SharedPreferencesUtils.put(app, com.quavero.mtchx.config.ParamKeys.tokenKey, session[1]);
        com.quavero.mtchx.config.ServerApi.token = session[1];
        app.restoreLogin();
    }

    /** The device's GPS fix, as the location providers report it. */
    public static void setDeviceLocation(double lat, double lng) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper (and lets the app's worker threads answer) until the condition holds or the time is up. */
    public static boolean idleUntil(Condition condition, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.met()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Opens the home screen's menu drawer and waits for the user's state it loads. */
    public static void openDrawer(Activity main) throws InterruptedException {
        main.findViewById(com.quavero.mtchx.R.id.iv_menu).performClick();
        settle(main);
        final TextView certification = (TextView) main.findViewById(com.quavero.mtchx.R.id.tv_ID_certification);
        org.junit.Assert.assertTrue(idleUntil(() -> certification.getText().length() > 0, 15000));
    }

    /**
     * Lets the window's animations (the drawer's slide) run to their end: nothing draws the window under Robolectric,
     * and views move on while they are drawn.
     */
    public static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person sees on the activity's window, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Saves the activity's window as target/NAME.png and returns the file. */
    public static File savePng(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
