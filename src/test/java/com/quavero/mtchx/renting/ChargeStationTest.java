/*
 * Drives the charge station detail screen under Robolectric with a station that Gson parses from
 * inline JSON and passes as the "chargeStationBean" extra, then follows its clicks to the charge
 * rule and charge stake list screens. Each test starts its own RentalServer in setUp and stops it
 * in tearDown, so the lists those later screens load have a server to answer them. Navigation is
 * checked by reading the intent the activity's shadow recorded, then building the next activity
 * from that same intent. List content arrives asynchronously, so RentingTestSupport.waitFor polls
 * until a condition holds.
 */
package com.quavero.mtchx.renting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.ChargeStationBean;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.ChargeRuleActivity;
import com.quavero.mtchx.ui.activity.ChargeStakeListActivity;
import com.quavero.mtchx.ui.activity.ChargeStationDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A charge station's details (as the station map hands it over), then its charge rules and its charge stakes from the
 * rental stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeStationTest {
    /**
     * Owned by one test at a time: created before and stopped after each test, so no server state
     * carries from one test to the next.
     */
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, because the rule and stake screens request their
        // lists as soon as they are set up.
        server = RentingTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the server is stopped either way.
        RentingTestSupport.stopServer(server);
    }

    private ChargeStationDetailActivity openStation() {
        // A full record with coordinates, stake totals of 2 fast and 3 slow, and a price of "1.5";
        // the name and price assertions below read these same values back off the screen.
        ChargeStationBean station = new Gson().fromJson("{\"name\":\"CS station\",\"stationcode\":\"CS103\",\"city\":\"北京\","
                + "\"road\":\"东三环\",\"latitude\":\"39.91\",\"longitude\":\"116.46\",\"telphone\":\"01012345678\","
                + "\"fastTotal\":2,\"slowTotal\":3,\"chargeMoney\":\"1.5\",\"openTime\":\"24h\"}", ChargeStationBean.class);
        Intent intent = new Intent();
        intent.putExtra("chargeStationBean", station);
        ActivityController<ChargeStationDetailActivity> c = Robolectric.buildActivity(ChargeStationDetailActivity.class, intent);
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and accept clicks when it is returned.
        return c.setup().get();
    }

    @Test
    public void stationShowsItsDetailsAndOpensChargeRules() {
        ChargeStationDetailActivity detail = openStation();
        // Both texts must equal the JSON values exactly ("CS station" and "1.5"), which shows that
        // the bean reached the screen unchanged through the intent extra.
        assertEquals("CS station", ((TextView) detail.findViewById(R.id.tv_charge_station_name)).getText().toString());
        assertEquals("1.5", ((TextView) detail.findViewById(R.id.tv_price_electricity)).getText().toString());

        // performClick only records the start of the next activity in the shadow and launches
        // nothing, so the test builds that activity itself below.
        detail.findViewById(R.id.tv_pay_info).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChargeRuleActivity.class.getName(), next.getComponent().getClassName());
        // Built from the recorded intent, so any extras that the detail screen attached reach the
        // rule screen as they would on a device.
        final ChargeRuleActivity rules = Robolectric.buildActivity(ChargeRuleActivity.class, next).setup().get();
        final RecyclerView list = (RecyclerView) rules.findViewById(R.id.rvList);
        // The adapter may be set and filled only after setup returns, so both a null adapter and
        // an empty one count as not loaded yet.
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void stationOpensItsChargeStakes() {
        ChargeStationDetailActivity detail = openStation();
        detail.findViewById(R.id.tv_stake_status).performClick();
        // getNextStartedActivity consumes the recorded start, so each test reads it only once.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChargeStakeListActivity.class.getName(), next.getComponent().getClassName());
        final ChargeStakeListActivity stakes = Robolectric.buildActivity(ChargeStakeListActivity.class, next).setup().get();
        final RecyclerView list = (RecyclerView) stakes.findViewById(R.id.rvList);
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
    }

    @Test
    public void aStationWithoutPositionCannotBeRoutedTo() {
        // Only a name and a code are given, with no latitude or longitude, so this station has no
        // position to route to.
        ChargeStationBean station = new Gson().fromJson("{\"name\":\"CS station\",\"stationcode\":\"CS103\"}",
                ChargeStationBean.class);
        Intent intent = new Intent();
        intent.putExtra("chargeStationBean", station);
        ChargeStationDetailActivity detail = Robolectric.buildActivity(ChargeStationDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.tv_stake_location).performClick();
        // refused with the screen's message; no route screen opens
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("获取不到站点位置"));
        // peek rather than get leaves the queue untouched; null here means the click started no
        // activity at all.
        assertTrue(shadowOf(detail).peekNextStartedActivity() == null);
    }

    @Test
    public void aStationWithoutStakesSaysSo() {
        // A second station code, CS104, for which the comment below says the server answers with
        // no stakes.
        ChargeStationBean station = new Gson().fromJson("{\"name\":\"CS station 2\",\"stationcode\":\"CS104\"}",
                ChargeStationBean.class);
        Intent intent = new Intent();
        intent.putExtra("chargeStationBean", station);
        ChargeStationDetailActivity detail = Robolectric.buildActivity(ChargeStationDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.tv_stake_status).performClick();
        final ChargeStakeListActivity stakes = Robolectric.buildActivity(ChargeStakeListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // the stand-in answers an empty stake list: the list gives way to the no-data view
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                // Waits for the list container to become GONE rather than for a row count, because
                // an empty answer leaves no rows to count.
                return stakes.findViewById(R.id.rl_has_list).getVisibility() == android.view.View.GONE;
            }
        });
        // Checked only after the wait, so the no-data view is judged once the list has already
        // been hidden.
        assertEquals(android.view.View.VISIBLE, stakes.findViewById(R.id.rl_no_list).getVisibility());
    }
}
