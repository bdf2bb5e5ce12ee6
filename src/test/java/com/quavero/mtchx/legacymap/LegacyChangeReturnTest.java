/*
 * Tests the older change-return screen against a rental server that MapTestSupport starts with a
 * signed-in user, with a device location set near the branches. bookCar creates a real order
 * through the server's signed order endpoint, start builds the screen from a hand-made OrderBean,
 * and open waits until the map holds two markers. Tests pick a branch either by clicking its map
 * marker or through the branch list (openList, then handing the list's result back to the screen).
 * They confirm the change and read the stored returnBranchId from the server, while other tests
 * check an empty search result and the refusal when no location is known.
 */
package com.quavero.mtchx.legacymap;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.ChangeReturnActivity;
import com.quavero.mtchx.activity.FindBranchActivity;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.result.OrderBean;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.HomeStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Changing the return branch of an order on the older map screen: the branches of the pickup's city, one picked, sent. */
@RunWith(RobolectricTestRunner.class)
public class LegacyChangeReturnTest {
    /**
     * Started for each test in setUp and stopped in tearDown; tests read stored orders from it.
     */
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = MapTestSupport.startServer("13800000001");
        // The permission and the device position are set before any screen is built, because the
        // branch list is requested by where the user stands.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeStandIns.setDeviceLocation(39.95, 116.40);
    }

    @After
    public void tearDown() {
        MapTestSupport.stopServer(server);
    }

    /** The user's order of car 5001 (picked up at branch 101), booked through the stand-in's order endpoint. */
    private String bookCar() throws Exception {
        // The exact text of this JSON is what gets signed, so the same string must be the one
        // URL-encoded into the data parameter below.
        String data = "{\"userId\":\"" + ServerApi.USER_ID + "\",\"token\":\"" + ServerApi.TOKEN + "\",\"pvehicleId\":\"5001\"}";
        // sign becomes the lowercase hex MD5 of data's UTF-8 bytes. %02x keeps a leading zero so
        // that each byte gives two characters, for example 0x0a gives "0a" and byte -1 gives "ff".
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02x", b));
        }
        // partner, sign and the encoded data travel in the query. openStream performs the GET and
        // throws an IOException if the server answers with an HTTP error status.
        InputStream in = new URL(server.getBaseUrl() + "/api/order/insertOrderV2.do?partner=1000001&sign=" + sign
                + "&data=" + URLEncoder.encode(data, "UTF-8")).openStream();
        // The \\A delimiter makes Scanner return the whole reply as one token; the new order
        // number is read from its data field.
        JsonObject reply = new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        in.close();
        return reply.get("data").getAsString();
    }

    /** The change-return screen of the order (its car picked up and to be returned at the given branch), as it opens. */
    private static ChangeReturnActivity start(String orderNo, int branchId) {
        // Pickup and return are both set to branchId, so a successful change shows up as
        // returnBranchId moving away from it.
        OrderBean order = new Gson().fromJson("{\"orderNo\":\"" + orderNo + "\",\"pickupBranchId\":" + branchId + ",\"returnBranchId\":"
                + branchId + ",\"publishVehicleId\":\"5001\"}", OrderBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeReturnActivity.class).putExtra("orderBean", order);
        return Robolectric.buildActivity(ChangeReturnActivity.class, intent).setup().get();
    }

    /** The change-return screen of the order, once it shows the branches of the pickup's city. */
    private static ChangeReturnActivity open(String orderNo) throws Exception {
        // Branch 101 is the pickup branch of the car booked in bookCar.
        return open(orderNo, 101);
    }

    private static ChangeReturnActivity open(String orderNo, int branchId) throws Exception {
        ChangeReturnActivity activity = start(orderNo, branchId);
        final AMap map = ((MapView) activity.findViewById(R.id.change_return)).getMap();
        // Two markers mean the pickup city's branches are on the map; the helper waits until met
        // returns true.
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return map.getMapScreenMarkers().size() == 2;
            }
        });
        return activity;
    }

    @Test
    public void branchPickedOnTheMapBecomesTheReturnBranch() throws Exception {
        String orderNo = bookCar();
        final ChangeReturnActivity activity = open(orderNo);
        AMap map = ((MapView) activity.findViewById(R.id.change_return)).getMap();
        // Index 1 is the second marker, and its latitude is checked first so that a change in
        // marker order fails here rather than later.
        Marker wangjing = map.getMapScreenMarkers().get(1);
        assertEquals(39.9965, wangjing.getPosition().latitude, 1e-6);
        // Clicking the marker must fill the address line with its branch name and show the confirm
        // bar.
        map.performMarkerClick(wangjing);
        assertEquals("望京网点", ((TextView) activity.findViewById(R.id.tv_change_address)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_is_ok).getVisibility());

        activity.findViewById(R.id.btn_ok_change).performClick();
        // The screen finishes after its change request, so waiting for isFinishing also waits for
        // the update that the next line reads from the server.
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return activity.isFinishing();
            }
        });
        // The server now stores 102 as the return branch, in place of the pickup branch 101.
        assertEquals(102, server.getOrder(orderNo).get("returnBranchId").getAsInt());
    }

    /** The branch list that the screen's list button opens, once it lists the two branches around the user. */
    private static FindBranchActivity openList(ChangeReturnActivity activity) throws InterruptedException {
        // the list is asked by where the user stands (the screen sends no city)
        MenuTestSupport.tap(activity.findViewById(R.id.to_change_list));
        // The list is started for a result. Its intent is read from the shadow and built by hand,
        // and its result later has to be handed back with receiveResult.
        FindBranchActivity branches = Robolectric.buildActivity(FindBranchActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        final ListView list = (ListView) branches.findViewById(R.id.lv_location);
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                // Two rows: the branches the server lists around the location set in setUp.
                return list.getAdapter().getCount() == 2;
            }
        });
        return branches;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void branchFoundByNameInTheListBecomesTheReturnBranch() throws Exception {
        String orderNo = bookCar();
        final ChangeReturnActivity activity = open(orderNo);
        FindBranchActivity branches = openList(activity);
        final ListView list = (ListView) branches.findViewById(R.id.lv_location);
        ((EditText) branches.findViewById(R.id.et_search)).setText("望京");
        // Typing filters the list, and a single remaining row means the search matched only the
        // Wangjing branch.
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return list.getAdapter().getCount() == 1;
            }
        });
        MenuTestSupport.tap(list.getChildAt(0).findViewById(R.id.tv_branch_name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a list takes a tap once it has shown it pressed
        // Robolectric does not pass results between hand-built activities, so the list's result
        // code and intent are delivered to the change-return screen as the reply to its request.
        shadowOf(activity).receiveResult(branches.getIntent(), shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
        assertEquals("望京网点", ((TextView) activity.findViewById(R.id.tv_change_address)).getText().toString());

        MenuTestSupport.tap(activity.findViewById(R.id.btn_ok_change));
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return activity.isFinishing();
            }
        });
        assertEquals(102, server.getOrder(orderNo).get("returnBranchId").getAsInt());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void unknownNameShowsOnlyNoBranch() throws Exception {
        // Opened with order number H1 and no booking, because this test only searches and never
        // sends a change.
        final FindBranchActivity activity = openList(open("H1"));
        ListView list = (ListView) activity.findViewById(R.id.lv_location);
        // The first row is captured before the search so that it can still be tapped after the
        // empty view covers the list.
        View row = list.getChildAt(0).findViewById(R.id.tv_branch_name);
        ((EditText) activity.findViewById(R.id.et_search)).setText("不存在");
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE;
            }
        });
        // the earlier rows are covered: a finger on one picks nothing (a list takes a tap once it has shown it pressed)
        MenuTestSupport.tap(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No result intent means the covered row picked nothing.
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void listBeforeTheUserIsLocatedIsRefused() throws Exception {
        // With no last known GPS location, the screen has no position to send with the list
        // request.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // Built with start instead of open: the markers are not awaited, since only the list
        // button is exercised.
        ChangeReturnActivity activity = start("H1", 101);
        MenuTestSupport.tap(activity.findViewById(R.id.to_change_list));
        assertEquals(activity.getString(R.string.locate_failed), ShadowToast.getTextOfLatestToast());
        // The refusal is only a toast; no activity is started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void branchPickedInTheListForACarTakenAtACarPointIsShown() throws Exception {
        // car point 5004 is no branch: the map shows the city's branches, none of them the pickup's
        ChangeReturnActivity activity = open("H1", 5004);
        FindBranchActivity branches = openList(activity);
        // The first row's name is read before the tap, so the assertion holds whichever branch the
        // list puts first.
        TextView name = (TextView) ((ListView) branches.findViewById(R.id.lv_location)).getChildAt(0).findViewById(R.id.tv_branch_name);
        MenuTestSupport.tap(name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a list takes a tap once it has shown it pressed
        // The same hand-off of the list's result as in the search test; the address line must then
        // show the name that the first row had.
        shadowOf(activity).receiveResult(branches.getIntent(), shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
        assertEquals(name.getText().toString(), ((TextView) activity.findViewById(R.id.tv_change_address)).getText().toString());
    }
}
