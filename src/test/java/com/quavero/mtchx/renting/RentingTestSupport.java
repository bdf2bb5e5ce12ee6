/*
 * Helpers the renting tests share. startServer points the app at a RentalServer through the
 * mtchx.server system property, and stopServer clears that property again. login stores a session
 * for MOBILE both in ServerApi's static fields and in the prefs. openBranchCars and openBookedCar
 * drive MainActivity, then UseCarActivity, then StartUseCarActivity, the way a user does. Every
 * wait on the app goes through waitFor, which advances the Robolectric main looper in 10 ms steps
 * and fails after 10 s with the latest toast. A test calls startServer and login before the open
 * methods, and stopServer afterwards so later tests don't reach a stopped server.
 */
package com.quavero.mtchx.renting;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.braretix.net.callback.JsonCallback;
import com.meituan.smartcar.model.response.MapData;
import com.meituan.smartcar.ui.activity.StartUseCarActivity;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.activity.UseCarActivity;
import com.sankuai.meituan.zcmap.map.ZCMapView;

import org.robolectric.Robolectric;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * The rental stand-in on 127.0.0.1 for the renting screens' tests, a session on it, a branch's cars as the home map opens
 * them, a car booked there, and a bounded wait on the main looper.
 */
public final class RentingTestSupport {
    /**
     * The mobile every renting session signs in with; login hands it to the server's login.
     */
    static final String MOBILE = "13800000001";

    /**
     * The check waitFor polls between looper steps; it runs on the test thread, so it may read
     * views directly.
     */
    interface Condition {
        boolean met();
    }

    private RentingTestSupport() {
    }

    public static RentalServer startServer() throws IOException {
        RentalServer server = RentalServer.start();
        System.setProperty("mtchx.server", server.getBaseUrl());
        return server;
    }

    /**
     * Clears the property first, then stops the server; a null server, from a setUp that failed
     * before start returned, is skipped.
     */
    static void stopServer(RentalServer server) {
        System.clearProperty("mtchx.server");
        if (server != null) {
            server.stop();
        }
    }

    /** Opens a session on the stand-in (the test's own call) and keeps it where the app keeps it. */
    public static void login(RentalServer server) {
        // session[0] is the user id and session[1] the token, as the assignments and prefs below
        // use them.
        String[] session = server.login(MOBILE);
        ServerApi.userId = session[0];
        ServerApi.token = session[1];
        // and in the prefs, as the app keeps a signed-in user
        com.quavero.mtchx.utils.SharedPreferencesUtils.put(com.quavero.mtchx.RentalApplication.getInstance(),
                com.quavero.mtchx.config.ParamKeys.userIdKey, session[0]);
        com.quavero.mtchx.utils.SharedPreferencesUtils.put(com.quavero.mtchx.RentalApplication.getInstance(),
                com.quavero.mtchx.config.ParamKeys.tokenKey, session[1]);
    }

    /** The home map at 国贸, its branch (101) tapped: the use-car page the tap opens, once it shows the branch's cars. */
    public static UseCarActivity openBranchCars() {
        // The map centre goes into the prefs before MainActivity is built, so the home map opens
        // around these coordinates; commit rather than apply makes it written before setup reads
        // it.
        RentalApplication.getInstance().getPrefs().edit().putString("map_lat", "39.9087").putString("map_lng", "116.4600").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The AMap sits under the ZCMapView's adapter, which is a TextureMapView; these casts hold
        // only for this layout.
        final AMap map = ((TextureMapView) ((ZCMapView) main.findViewById(R.id.map)).getMapViewAdapter()).getMap();
        // A one-element array so the lambda can hand the found marker out.
        final Marker[] branch = new Marker[1];
        // Markers arrive only after the branch request answers, so this polls the markers on
        // screen until one carries branch id 101; every marker's object is cast to
        // MapData.BranchBean.
        waitFor(() -> {
            for (Marker marker : map.getMapScreenMarkers()) {
                if ("101".equals(((MapData.BranchBean) marker.getObject()).getBranchId())) {
                    branch[0] = marker;
                }
            }
            return branch[0] != null;
        });
        map.performMarkerClick(branch[0]);
        // Under Robolectric the marker tap only records an intent; building UseCarActivity from
        // getNextStartedActivity starts the page that tap asked for.
        UseCarActivity useCar = Robolectric.buildActivity(UseCarActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ViewPager cars = (ViewPager) useCar.findViewById(R.id.vp_usercar);
        // The car list loads asynchronously; it counts as shown once the pager has an adapter with
        // at least one page.
        waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > 0);
        return useCar;
    }

    /**
     * Books the first car of branch 101 as its use-car page does (the order dialog's OK): the booked car's page, once it
     * shows the car.
     */
    public static StartUseCarActivity openBookedCar() {
        // bookFirstCar returns the intent the order dialog starts, so the page is built with that
        // order's extras.
        StartUseCarActivity booked = Robolectric.buildActivity(StartUseCarActivity.class, UseCarTest.bookFirstCar()).setup().get();
        final TextView carNo = (TextView) booked.findViewById(R.id.tv_car_no);
        // The car number is filled in once the car's details answer; an empty view means it is
        // still loading.
        waitFor(() -> carNo.length() > 0);
        return booked;
    }

    /** Lays the list out on a phone-sized area and taps the row at the position. */
    static void clickRow(RecyclerView list, int position) {
        // Without a measure and layout the RecyclerView has no view holders and
        // findViewHolderForAdapterPosition returns null; 1080×1920 makes room for the rows the
        // tests tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Rows in the list's adapter (0 while it has none). */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Runs the main looper (its clock 10 ms a step, so posted delays come due) until the condition holds (10 s at most). */
    static void waitFor(Condition condition) {
        // The deadline uses wall-clock time because the looper's own clock is moved by this loop.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            // Advancing the looper clock by 10 ms runs posted messages whose delay has come due,
            // and the 10 ms sleep gives the network threads time to answer meanwhile.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One request through the app's client, waited for until it succeeds. */
    static void call(ServerApi.Api api, Object request) {
        // Set from onSuccess; if the request fails it stays false, and waitFor times out.
        final boolean[] done = new boolean[1];
        RentalApplication.getInstance().getNetManager().getData(api, request, new JsonCallback<Object>(Object.class) {
            public void onSuccess(Object o, Call call, Response response) {
                done[0] = true;
            }
        });
        waitFor(new Condition() {
            public boolean met() {
                return done[0];
            }
        });
    }
}
