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

import com.quavero.mtchx.stub.OutsideServices;
import com.quavero.mtchx.stub.RentalServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a home run needs around the app, all on 127.0.0.1: the rental stand-in (net area) and the outside-services stand-in
 * (stubs/: the maker's locate, time, uuid, statistics, metrics and network-log services, and the place search the AMap
 * search stand-ins ask). System properties point the app at them; stop() gives the earlier settings back. The maker's map
 * SDK reads its address once per JVM: it stays with the stand-in that surefire's listener started.
 */
public class HomeStandIns {
    public final RentalServer rental;
    public final OutsideServices services;
    /**
     * Each property start set, with the value it had before (null when it was unset); stop puts
     * these back.
     */
    private final Map<String, String> previous = new HashMap<>();

    private HomeStandIns(RentalServer rental, OutsideServices services) {
        this.rental = rental;
        this.services = services;
    }

    public static HomeStandIns start() throws IOException {
        RentalServer rental = RentalServer.start();
        System.setProperty("mtchx.server", rental.getBaseUrl());
        HomeStandIns standIns = new HomeStandIns(rental, OutsideServices.start());
        for (Map.Entry<String, String> setting : standIns.services.settings().entrySet()) {
            if (!setting.getKey().equals("mapsdk.base.url")) {
                // setProperty returns the old value, which is kept here for stop.
                standIns.previous.put(setting.getKey(), System.setProperty(setting.getKey(), setting.getValue()));
            }
        }
        return standIns;
    }

    public void stop() {
        // Both servers stop before the properties go back; mtchx.server is cleared outright,
        // because start did not record its earlier value.
        services.stop();
        rental.stop();
        System.clearProperty("mtchx.server");
        for (Map.Entry<String, String> setting : previous.entrySet()) {
            restoreProperty(setting.getKey(), setting.getValue());
        }
    }

    /** Gives a system property the value it had before a test set it (none: cleared). */
    public static void restoreProperty(String key, String previous) {
        if (previous == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, previous);
        }
    }

    /** A session for the seeded user with this mobile, as the app keeps it after a sign-in. */
    public void signIn(String mobile) {
        // session[0] is the user id and session[1] the token; both prefs are written before
        // restoreLogin is called.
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
        // Enables GPS and sets its last known fix, with 10 m accuracy and timed at now on both the
        // wall clock and the elapsed-realtime clock.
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
        // Unlike RentingTestSupport.waitFor, this runs only messages already due, without
        // advancing the clock, and returns false at the timeout instead of failing.
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.met()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            // idle runs what is due now; the 20 ms sleep lets worker threads post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the condition holds, so work posted along with that change also
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Opens the home screen's menu drawer and waits for the user's state it loads. */
    public static void openDrawer(Activity main) throws InterruptedException {
        // The tap starts the drawer's slide; settle runs it to its end before the text is awaited.
        main.findViewById(com.quavero.mtchx.R.id.iv_menu).performClick();
        settle(main);
        final TextView certification = (TextView) main.findViewById(com.quavero.mtchx.R.id.tv_ID_certification);
        // Waits up to 15 s for the certification text, which fills in once the user's state has
        // loaded.
        org.junit.Assert.assertTrue(idleUntil(() -> certification.getText().length() > 0, 15000));
    }

    /**
     * Lets the window's animations (the drawer's slide) run to their end: nothing draws the window under Robolectric,
     * and views move on while they are drawn.
     */
    public static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Width and height are at least 1 because a bitmap cannot be zero-sized, which is the case
        // when the decor has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // Draw, advance the clock by 1 s, then draw again: the draws let the animations step, and
        // the last idle runs what they posted.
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
        // isShown is false if this view or any ancestor is not visible, so whole hidden branches
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons and other TextView subclasses count too; empty texts are left out, and the order
        // is depth-first in child order.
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
        // The path is relative to the working directory; mkdirs creates target if it is missing,
        // and PNG ignores the quality of 100.
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
