package com.quavero.mtchx.renting;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.PrivilegeOrderActivity;
import com.quavero.mtchx.ui.activity.PrivilegeRentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discount packages' car types (opened from the privilege screen with cityId/eventId/type) and a type's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CarTypesTest {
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
    public void carTypesAreListedAndATypeShowsItsDetail() {
        Intent intent = new Intent();
        intent.putExtra("cityId", "1"); // PrivilegeActivity passes a fixed "2417"; the stand-in holds cities 1 and 2
        intent.putExtra("eventId", "301");
        intent.putExtra("type", "1");
        final PrivilegeRentActivity list = Robolectric.buildActivity(PrivilegeRentActivity.class, intent).setup().get();
        final LRecyclerView rv = (LRecyclerView) list.findViewById(R.id.rvList);
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                return RentingTestSupport.rows(rv) > 0;
            }
        });
        RentingTestSupport.clickRow(rv, 0);
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                return shadowOf(list).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PrivilegeOrderActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("companyTypeId"));

        PrivilegeOrderActivity detail = Robolectric.buildActivity(PrivilegeOrderActivity.class, next).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.tv_order_name);
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                return !TextUtils.isEmpty(name.getText());
            }
        });
        assertTrue(name.getText().length() > 0);
    }
}
