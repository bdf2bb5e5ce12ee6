package com.quavero.mtchx.legacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.FindBranchActivity;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.stub.RentalServer;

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

/** Finding a branch to return the car to on the older screen: listed by city, narrowed by name, picked. */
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

    private FindBranchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindBranchActivity.class)
                .putExtra("vehBranchId", "101").putExtra("branchLat", "39.9087").putExtra("branchLng", "116.4600")
                .putExtra("branchType", "BRAN").putExtra("branchCityId", "1").putExtra("publishVehId", "5001");
        return Robolectric.buildActivity(FindBranchActivity.class, intent).setup().get();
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
