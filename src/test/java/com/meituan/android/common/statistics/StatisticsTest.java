/*
 * Checks that statistics events reach a local collector stamped with the app's environment. setUp
 * starts OutsideServices, points the "statistics.report.url" system property at it, and gives
 * RentalApplication a channel, a logged-in user and map coordinates, which every event later
 * carries as ch, uid, lat and lng. Each test drives a plain Activity through its lifecycle with
 * ActivityController and expects an upload after pause().stop(). nextReport hands out the
 * collector's "/statistics" reports in arrival order, tracked by the seen counter. tearDown
 * restores the property, logs the user out and stops the server, so no test leaks into the next.
 */
package com.meituan.android.common.statistics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.stub.OutsideServices;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Statistics as RentalApplication sets it up: screens produce page views through the lifecycle
 * callbacks, the app's reporter writes events, and the stored events go to the collector (the
 * outside-services stand-in here) when the app goes to the background.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * The property's value before setUp. Null means it was unset, and tearDown then clears it,
     * because System.setProperty throws on a null value.
     */
    private String previousUrl;

    private OutsideServices collector;
    /**
     * The number of collector reports nextReport has already handed out, which is also the index
     * of the next one. JUnit builds a new instance per test, so it starts at 0 each time.
     */
    private int seen;
    private RentalApplication app;

    @Before
    public void setUp() throws IOException {
        collector = OutsideServices.start();
        previousUrl = System.getProperty("statistics.report.url");
        // The report URL is taken from the collector's own settings, so uploads go to this test's
        // server.
        System.setProperty("statistics.report.url", collector.settings().get("statistics.report.url"));

        app = (RentalApplication) RuntimeEnvironment.getApplication();
        app.channel = "test_channel";
        User user = new User();
        user.id = 1001;
        user.token = "token";
        // The user id 1001 comes back in every event as the string "1001" under uid.
        UserCenter.getInstance(app).setUser(user);
        // commit() writes synchronously, so the coordinates are stored before the first screen
        // produces an event.
        app.getPrefs().edit().putString("map_lat", "39.9042").putString("map_lng", "116.4074").commit();
    }

    @After
    public void tearDown() {
        UserCenter.getInstance(app).logout();
        if (previousUrl == null) {
            System.clearProperty("statistics.report.url");
        } else {
            System.setProperty("statistics.report.url", previousUrl);
        }
        collector.stop();
    }

    /** The next report the collector receives (its body), or null when none comes in time. */
    private String nextReport(long timeoutMillis) throws InterruptedException {
        // Polls every 20 ms until the collector holds more reports than seen or the deadline
        // passes. The list is then read again, because it may have grown after the last check.
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (collector.getReports("/statistics").size() <= seen && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        List<String> reports = collector.getReports("/statistics");
        if (reports.size() <= seen) {
            return null;
        }
        String report = reports.get(seen++);
        // Keeps everything after the first newline, so the line the collector stores ahead of the
        // body is dropped. If there is no newline, indexOf gives -1 and the whole string is
        // returned.
        return report.substring(report.indexOf('\n') + 1);
    }

    /**
     * Returns the first event whose nm matches, or null when none does. getString throws when an
     * event has no nm at all.
     */
    private static JSONObject find(JSONArray events, String nm) throws Exception {
        for (int i = 0; i < events.length(); i++) {
            if (nm.equals(events.getJSONObject(i).getString("nm"))) {
                return events.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void pageViewAndClickAreSentWithTheEnvironment() throws Exception {
        // setup() takes the screen through create, start and resume, which yields the PV event.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Map<String, Object> valLab = new HashMap<>();
        valLab.put("car_id", "88");
        StatisticsReporter.reportModelClick(screen.get(), "b_test_click", valLab, "c_test_page");
        // Pausing and stopping the screen adds the page-disappear event and sets off the upload
        // the test waits for.
        screen.pause().stop();

        String body = nextReport(10000);
        assertNotNull("no report reached the collector", body);
        JSONArray events = new JSONArray(body);

        JSONObject pv = find(events, "PV");
        assertNotNull(pv);
        assertEquals(Activity.class.getName(), pv.getString("val_cid"));
        JSONObject click = find(events, "MC");
        assertNotNull(click);
        assertEquals("mtzuc", click.getString("category"));
        assertEquals("b_test_click", click.getString("val_bid"));
        assertEquals("c_test_page", click.getString("val_cid"));
        assertEquals("88", click.getJSONObject("val_lab").getString("car_id"));
        for (JSONObject event : new JSONObject[]{pv, click}) {
            assertEquals("test_channel", event.getString("ch"));
            assertEquals("39.9042", event.getString("lat"));
            assertEquals("116.4074", event.getString("lng"));
            assertEquals("1001", event.getString("uid"));
            assertEquals(119, event.getInt("appid"));
        }
        // The PD event comes from the pause in the lifecycle above.
        assertNotNull(find(events, "PD"));
    }

    @Test
    public void eventsRefusedByTheCollectorAreSentAgainLater() throws Exception {
        // While refusing, the collector still records the upload, so nextReport returns the batch
        // the app tried to send.
        collector.refuse("/statistics", true);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();
        JSONArray refused = new JSONArray(nextReport(10000));
        collector.refuse("/statistics", false);

        // A second visible cycle adds one PV and one PD. That is where the +2 below comes from,
        // and the seq values show the refused events were kept in order.
        screen.restart().resume().pause().stop();
        JSONArray accepted = new JSONArray(nextReport(10000));
        // the refused batch comes first again, followed by the new page view and disappear
        assertEquals(refused.length() + 2, accepted.length());
        for (int i = 0; i < refused.length(); i++) {
            assertEquals(refused.getJSONObject(i).getLong("seq"), accepted.getJSONObject(i).getLong("seq"));
        }

        screen.restart().resume().pause().stop();
        JSONArray next = new JSONArray(nextReport(10000));
        // Only the two events of this cycle are sent, so the accepted batch was removed from
        // storage. The 200 ms wait below checks that no extra upload follows.
        assertEquals(2, next.length());
        assertNull(nextReport(200));
    }

    @Test
    public void pageViewLabelsComeFromTheScreensIntent() throws Exception {
        // The link's query and the extra both feed the page view's labels.
        Intent intent = new Intent(app, Activity.class)
                .setData(Uri.parse("imeituan://www.meituan.com/car?oid=12&keyword=suv&from=push"))
                .putExtra("deal_id", "7");
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class, intent).setup();
        screen.pause().stop();

        JSONObject pv = find(new JSONArray(nextReport(10000)), "PV");
        assertNotNull(pv);
        JSONObject labels = pv.getJSONObject("val_lab");
        // business keys are renamed to the standard fields, other URL keys stay as they are
        assertEquals("12", labels.getString("order_id"));
        assertEquals("suv", labels.getString("keyword"));
        assertEquals("7", labels.getString("deal_id"));
        assertEquals("push", labels.getString("from"));
        assertFalse(labels.has("oid"));
        JSONObject custom = labels.getJSONObject("custom");
        assertEquals("imeituan://www.meituan.com/car?oid=12&keyword=suv&from=push", custom.getString("mt_aurl"));
        // custom keeps the full link under mt_aurl and, under mate_, the URL key that was renamed.
        assertEquals("oid", custom.getString("mate_"));
    }
}
