package com.quavero.mtchx.legacymap;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.SelectLocationActivity;
import com.quavero.mtchx.adapter.SearchResultAdapter;

import com.quavero.mtchx.stub.RentalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the rental stand-in for the older map screens (net.api.ServerApi reads the mtchx.server setting) and waits on the main
 * looper. Their place search asks the outside-services stand-in that surefire's listener starts (mapsdk.base.url).
 */
final class MapTestSupport {
    private MapTestSupport() {
    }

    interface Condition {
        boolean met();
    }

    static RentalServer startServer(String mobile) throws Exception {
        RentalServer server = RentalServer.start();
        System.setProperty("mtchx.server", server.getBaseUrl());
        String[] session = server.login(mobile);
        com.quavero.mtchx.net.api.ServerApi.USER_ID = session[0];
        com.quavero.mtchx.net.api.ServerApi.TOKEN = session[1];
        return server;
    }

    static void stopServer(RentalServer server) {
        System.clearProperty("mtchx.server");
        server.stop();
    }

    /**
     * Types (part of) a place's name into the search page and waits for its one row, the place found. The page opens
     * with a search of the address it is handed (the pickup's, for the drop-off): that answer is awaited first, else it
     * may land after the typed one and stand in its place.
     */
    static ListView search(final SelectLocationActivity search, final String place) throws InterruptedException {
        final ListView list = (ListView) search.findViewById(R.id.lv_location);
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
                return list.getAdapter().getCount() == 1 && ((SearchResultAdapter) list.getAdapter()).getCity(0).getCityName().contains(place);
            }
        });
        return list;
    }

    /** No address asked of the place service (the map page's reverse geocode, on a thread of its own) is still unanswered. */
    static boolean addressesAnswered() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("amap-regeocode".equals(thread.getName())) {
                return false;
            }
        }
        return true;
    }

    static void waitFor(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.met());
    }
}
