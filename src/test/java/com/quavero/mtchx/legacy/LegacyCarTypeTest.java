/*
 * Reaches the car-type picker the way the app does. MapTestSupport opens the call-car fragment for
 * 北京, the test writes a city id into shared preferences, taps the 其他车型 row, and builds
 * SelectCarTypeActivity from the intent the fragment started for a result. City 0 should show the
 * empty state, and city 1 should list the server's types and return the chosen position. The lists
 * only bind rows during layout, so the wait condition measures and lays out the list on every
 * poll.
 */
package com.quavero.mtchx.legacy;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.SelectCarTypeActivity;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.fragment.CallCarFragment;
import com.quavero.mtchx.legacymap.MapTestSupport;
import com.quavero.mtchx.stub.RentalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


/**
 * Picking a car type to call on the older screen, opened from the call-car page's 其他车型; the city is the one the home
 * screen keeps. The rows (Fresco's SimpleDraweeView) inflate under the real RentalApplication, which initialises Fresco.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyCarTypeTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        // MapTestSupport both starts the server and signs in the given phone number.
        server = MapTestSupport.startServer("13800000001");
    }

    @After
    public void tearDown() {
        MapTestSupport.stopServer(server);
    }

    /** The call-car page in Beijing; once the home has kept the city cityId, its 其他车型 tapped: the car types it opens. */
    private SelectCarTypeActivity open(int cityId) throws Exception {
        CallCarFragment call = MapTestSupport.openCallCar("北京");
        // commit writes synchronously, and the write falls after the page opens and before the
        // tap, so the picker reads this city id when it launches.
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().putInt(ParamKeys.cityAreaIdKey, cityId).commit();
        call.getView().findViewById(R.id.ll_call_other).performClick();
        // The activity is built from the intent the fragment recorded, so it runs with the same
        // extras the app would pass.
        return Robolectric.buildActivity(SelectCarTypeActivity.class, shadowOf(call.getActivity()).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void cityWithNoCarsShowsNoType() throws Exception {
        final SelectCarTypeActivity activity = open(0);
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return activity.findViewById(R.id.ll_no_type).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void typesOfTheCityAreListedAndPicked() throws Exception {
        final SelectCarTypeActivity activity = open(1);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvList);
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                // An exact 480 by 1600 measure followed by a layout makes the RecyclerView create
                // and bind visible rows; without it tv_cartype would never be found and the wait
                // would not end.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 1600);
                return list.findViewById(R.id.tv_cartype) != null;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_type).getVisibility());
        // two type names in city 1 (经济型, 舒适型), each row with its prices
        assertEquals("经济型", ((TextView) list.findViewById(R.id.tv_cartype)).getText().toString());
        assertEquals(true, ((TextView) list.findViewById(R.id.tv_time_price)).getText().toString().startsWith("¥ "));
        View row = list.findViewById(R.id.tv_cartype);
        // Climbs from the text view to the list's direct child, the row's root view, and clicks
        // that instead of the inner text.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked row comes back as the string "0", the first row's position.
        assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra("position"));
    }
}
