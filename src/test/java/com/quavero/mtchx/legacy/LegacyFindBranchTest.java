package com.quavero.mtchx.legacy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.gson.Gson;
import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.ChangeReturnActivity;
import com.quavero.mtchx.activity.FindBranchActivity;
import com.quavero.mtchx.menu.MenuTestSupport;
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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Finding a branch to return the car to on the older screen, opened from the change-return screen's list: listed by city, narrowed by name, picked. */
@RunWith(RobolectricTestRunner.class)
public class LegacyFindBranchTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyTestSupport.startServer();
        LegacyTestSupport.loginAs(server, "13800000001");
    }

    @After
    public void tearDown() {
        LegacyTestSupport.stopServer(server);
    }

    /** The change-return screen of an order picked up at branch 101, where the user stands at 国贸: the branch list its list button opens. */
    private FindBranchActivity open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeStandIns.setDeviceLocation(39.9087, 116.46);
        OrderBean order = new Gson().fromJson("{\"orderNo\":\"H1\",\"pickupBranchId\":101,\"returnBranchId\":101,\"publishVehicleId\":\"5001\"}", OrderBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeReturnActivity.class).putExtra("orderBean", order);
        ChangeReturnActivity change = Robolectric.buildActivity(ChangeReturnActivity.class, intent).setup().get();
        final AMap map = ((MapView) change.findViewById(R.id.change_return)).getMap();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return map.getMapScreenMarkers().size() == 2; // located: the branches around the user are shown
            }
        });
        change.findViewById(R.id.to_change_list).performClick();
        return Robolectric.buildActivity(FindBranchActivity.class, shadowOf(change).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void branchIsFoundByNameAndPicked() throws Exception {
        final FindBranchActivity activity = open();
        final ListView list = (ListView) activity.findViewById(R.id.lv_location);
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return list.getAdapter().getCount() == 2;
            }
        });
        ((EditText) activity.findViewById(R.id.et_search)).setText("望京");
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return list.getAdapter().getCount() == 1;
            }
        });
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("望京网点", shadowOf(activity).getResultIntent().getStringExtra("branchName"));
        assertEquals("102", shadowOf(activity).getResultIntent().getStringExtra("branchId"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void unknownNameShowsOnlyNoBranch() throws Exception {
        final FindBranchActivity activity = open();
        final ListView list = (ListView) activity.findViewById(R.id.lv_location);
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return list.getAdapter().getCount() == 2;
            }
        });
        View row = list.getChildAt(0).findViewById(R.id.tv_branch_name);
        ((EditText) activity.findViewById(R.id.et_search)).setText("不存在");
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE;
            }
        });
        // the earlier rows are covered: a finger on one picks nothing (a list takes a tap once it has shown it pressed)
        MenuTestSupport.tap(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getResultIntent());
    }
}
