/*
 * Opens the branch details page for a bare coordinate with no branch and checks that the address
 * shown is the one the geocoder returns for that point. setUp logs in against a fresh
 * RentalServer. The check is repeated for both geoSearchType values stored through
 * MapConfig.saveConfig, and the activity is rebuilt each round so it reads the newly saved config.
 */
package com.quavero.mtchx.renting;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.BranchDetalsActivity;
import com.sankuai.meituan.zcmap.MapConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * A parked car's place (no branch) on the details page: its address from the geocoder the map config picks (a branch's
 * details and the way there: CarControlTest).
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

    /** A car parked at a place (no branch): the place's address comes from the geocoder the map config picks. */
    @Test
    public void placeInfoShowsTheAddressOfTheCarsPoint() {
        Intent intent = new Intent().putExtra("location_lat", "39.9312").putExtra("location_long", "116.4478");
        // the default, AMap's search, then the maker's map service
        for (int geoSearchType = 1; geoSearchType <= 2; geoSearchType++) {
            // Only the second argument changes between rounds, so any difference in the result
            // comes from the geocoder choice.
            MapConfig.saveConfig(RuntimeEnvironment.getApplication(), 1, geoSearchType, 7, "uuid-1", "sig-1");
            BranchDetalsActivity activity = Robolectric.buildActivity(BranchDetalsActivity.class, intent).setup().get();
            final TextView address = (TextView) activity.findViewById(R.id.tv_branch_address);
            // The address is filled in asynchronously, so the test waits for any text before
            // comparing it.
            RentingTestSupport.waitFor(() -> !TextUtils.isEmpty(address.getText()));
            assertEquals("北京朝阳区工人体育场北路", address.getText().toString());
        }
    }
}
