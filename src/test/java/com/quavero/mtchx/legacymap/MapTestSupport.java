/*
 * Static helpers shared by the older map tests, all of which run on Robolectric's main looper.
 * startServer writes the session into net.api.ServerApi, and openCallCar reads it from there, so
 * startServer must come first. openCallCar records each host it builds in hosts, and stopServer
 * destroys them and clears the session. openMap and search hand back pages only once their pending
 * answers are in, and every wait goes through waitFor, which polls a Condition while idling the
 * main looper.
 */
package com.quavero.mtchx.legacymap;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.activity.CallCarMapActivity;
import com.quavero.mtchx.activity.SelectLocationActivity;
import com.quavero.mtchx.adapter.SearchResultAdapter;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.fragment.CallCarFragment;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the rental stand-in for the older map screens (net.api.ServerApi reads the mtchx.server setting), opens the call-car
 * page and its map page, and waits on the main looper. Their place search asks the outside-services stand-in that surefire's
 * listener starts (mapsdk.base.url).
 */
public final class MapTestSupport {
    private MapTestSupport() {
    }

    /** The call-car page's host (its own host, the older MainActivity, is not built): a plain page of the older base. */
    public static class Host extends BaseActivity {
    }

    /**
     * Static, so it outlives a single test; stopServer empties it after destroying each host, so a
     * later test never finds an earlier test's pages still alive.
     */
    private static final List<ActivityController<Host>> hosts = new ArrayList<>();

    /**
     * Has one method, so callers pass either a lambda or an anonymous class.
     */
    interface Condition {
        boolean met();
    }

    public static RentalServer startServer(String mobile) throws Exception {
        RentalServer server = RentalServer.start();
        // The server's address is published before login; session[0] is stored as the user id and
        // session[1] as the token.
        System.setProperty("mtchx.server", server.getBaseUrl());
        String[] session = server.login(mobile);
        com.quavero.mtchx.net.api.ServerApi.USER_ID = session[0];
        com.quavero.mtchx.net.api.ServerApi.TOKEN = session[1];
        return server;
    }

    public static void stopServer(RentalServer server) {
        // the call-car pages' hosts close: their pages leave the app-wide event bus
        for (ActivityController<Host> host : hosts) {
            // Hosts are taken through pause, stop and destroy in lifecycle order.
            host.pause().stop().destroy();
        }
        hosts.clear();
        com.quavero.mtchx.config.ServerApi.userId = "";
        com.quavero.mtchx.config.ServerApi.token = "";
        System.clearProperty("mtchx.server");
        server.stop();
    }

    /**
     * Signed in, home's city is Beijing (1) under the name {@code cityName}, the device stands at 国贸: the call-car page, once
     * it lists Beijing's two types.
     */
    public static CallCarFragment openCallCar(String cityName) throws Exception {
        RentalApplication app = (RentalApplication) RuntimeEnvironment.getApplication();
        // The session is stored in preferences under the app's keys before restoreLogin runs.
        SharedPreferencesUtils.put(app, ParamKeys.userIdKey, ServerApi.USER_ID);
        SharedPreferencesUtils.put(app, ParamKeys.tokenKey, ServerApi.TOKEN);
        app.restoreLogin();
        com.quavero.mtchx.config.ServerApi.token = ServerApi.TOKEN; // the session's token, as the application reads it there when it starts
        // The area id is always 1; only the city name varies, so a test can pass a name such as 成都
        // under Beijing's id.
        app.getPrefs().edit().putInt(ParamKeys.cityAreaIdKey, 1).putString(ParamKeys.cityNameKey, cityName).apply();
        // This is the device point that the locate button turns to in LegacySelectLocationTest.
        HomeStandIns.setDeviceLocation(39.9087, 116.46);
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        hosts.add(controller);
        final Host host = controller.get();
        final CallCarFragment call = new CallCarFragment();
        // commitNow adds the fragment synchronously, so getView() is non-null on the lines that
        // follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, call).commitNow();
        EventBus.getDefault().post(new MessageEvent("page_index", 5)); // the host brings the call-car page to the front
        final GridView types = (GridView) call.getView().findViewById(R.id.gv_cartype);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        return call;
    }

    /** A place field of the call-car page tapped: the map page it opens, once it has turned to the point handed to it and asked that point's address. */
    static CallCarMapActivity openMap(CallCarFragment call, int field) throws InterruptedException {
        // The field's tap starts the map page for a result on the host, and the page is built from
        // that intent.
        call.getView().findViewById(field).performClick();
        CallCarMapActivity map = Robolectric.buildActivity(CallCarMapActivity.class,
                shadowOf(call.getActivity()).getNextStartedActivityForResult().intent).setup().get();
        final AMap aMap = ((MapView) map.findViewById(R.id.callcar_map)).getMap();
        // zoom is compared exactly with 15.
        waitFor(() -> aMap.getCameraPosition().zoom == 15); // located, it turns to the point (the address asked on the turn)
        waitFor(MapTestSupport::addressesAnswered);
        return map;
    }

    /**
     * Types (part of) a place's name into the search page and waits for its one row, the place found. The page opens
     * with a search of the address it is handed (the pickup's, for the drop-off): that answer is awaited first, else it
     * may land after the typed one and stand in its place.
     */
    static ListView search(final SelectLocationActivity search, final String place) throws InterruptedException {
        final ListView list = (ListView) search.findViewById(R.id.lv_location);
        // When the page is handed a locationCity it searches at once; either rows or the empty
        // view mark that answer as in before typing begins.
        if (!TextUtils.isEmpty(search.getIntent().getStringExtra("locationCity"))) {
            waitFor(new Condition() {
                public boolean met() {
                    return list.getAdapter().getCount() > 0 || search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE;
                }
            });
        }
        ((EditText) search.findViewById(R.id.et_search)).setText(place);
        waitFor(new Condition() {
            public boolean met() {
                // Exactly one row is required, and its name must contain the typed text; a partial
                // list or a stale answer keeps the wait going.
                return list.getAdapter().getCount() == 1 && ((SearchResultAdapter) list.getAdapter()).getCity(0).getCityName().contains(place);
            }
        });
        return list;
    }

    /** No address asked of the place service (the map page's reverse geocode, on a thread of its own) is still unanswered. */
    static boolean addressesAnswered() {
        // Any live thread named "amap-regeocode" counts as an unanswered address request; the
        // method returns true only when none is left.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("amap-regeocode".equals(thread.getName())) {
                return false;
            }
        }
        return true;
    }

    static void waitFor(Condition condition) throws InterruptedException {
        // The overall limit is ten seconds of wall-clock time.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            // Each round runs the main looper's queued tasks and then sleeps 10 ms, so background
            // threads can post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // After the loop, one more idle and one more check let an answer posted just at the
        // deadline count; for example, a condition first true after 10.005 s still passes, and
        // otherwise the assertion fails with "condition not met in time".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.met());
    }
}
