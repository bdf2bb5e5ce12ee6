package com.quavero.mtchx.renting;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.BranchDetalsActivity;
import com.quavero.mtchx.ui.activity.RoutePoiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A branch's details as the car pager opens them (extra location_branch_id), and the way there.
 */
@RunWith(RobolectricTestRunner.class)
public class BranchDetailsTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = RentingTestSupport.startServer();
        RentingTestSupport.login(server);
    }

    @After
    public void tearDown() {
        RentingTestSupport.stopServer(server);
    }

    @Test
    public void branchDetailsAreLoadedAndGuideOpensTheRoute() {
        Intent intent = new Intent();
        intent.putExtra("location_branch_id", "101");
        final BranchDetalsActivity activity = Robolectric.buildActivity(BranchDetalsActivity.class, intent).setup().get();
        final TextView address = (TextView) activity.findViewById(R.id.tv_branch_address);
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                return !TextUtils.isEmpty(address.getText());
            }
        });
        assertTrue(address.getText().length() > 0);

        activity.findViewById(R.id.tv_guide).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoutePoiActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!TextUtils.isEmpty(next.getStringExtra("endLat")));
    }
}
