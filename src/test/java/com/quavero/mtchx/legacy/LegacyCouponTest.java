/*
 * Tests the coupon list and its past-coupons page against a RentalServer signed in as 13800000001.
 * setUp also puts user_id 1001 into shared preferences. One test claims a coupon on the server and
 * checks its row, then follows the link to the past coupons, which should be empty. The other
 * signs the same number in again on the server, so this phone's session is no longer valid. It
 * then checks that the coupon screen clears the stored preferences and stays open.
 */
package com.quavero.mtchx.legacy;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lzy.okgo.OkGo;
import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.DiscountCouponActivity;
import com.quavero.mtchx.activity.PastCouponActivity;
import com.quavero.mtchx.stub.RentalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The older coupon screens: current coupons, then the past ones, against the rental stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LegacyCouponTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyTestSupport.startServer();
        LegacyTestSupport.loginAs(server, "13800000001");
        // The stored user_id matches the id the server claims coupons for.
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().putString("user_id", "1001").commit();
    }

    @After
    public void tearDown() {
        LegacyTestSupport.stopServer(server);
    }

    @Test
    public void claimedCouponIsListedAndThePastOnesAreEmpty() throws Exception {
        // Claimed before the screen opens, so the first load already includes coupon 301.
        server.claimCoupon("1001", "301");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountCouponActivity.class).putExtra("turnTag", "NewMenuFragment");
        final DiscountCouponActivity activity = Robolectric.buildActivity(DiscountCouponActivity.class, intent).setup().get();
        final LRecyclerView list = (LRecyclerView) activity.findViewById(R.id.rvList);
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                // Zero is an UNSPECIFIED measure spec, so the list sizes itself; the fixed layout
                // then binds its rows.
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                // Requiring coupon_title on the last child makes sure a real coupon row, not just
                // any child, has been bound before the assertions read it.
                return list.getChildCount() > 0 && list.getChildAt(list.getChildCount() - 1).findViewById(R.id.coupon_title) != null;
            }
        });
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals("新用户立减", ((TextView) row.findViewById(R.id.coupon_title)).getText().toString());
        assertEquals("¥ 20", ((TextView) row.findViewById(R.id.tv_discount_account)).getText().toString());

        activity.findViewById(R.id.tv_pastcoupon).performClick();
        // The click only records the start, so the test builds the past-coupon page from that
        // intent itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PastCouponActivity.class.getName(), next.getComponent().getClassName());
        final PastCouponActivity past = Robolectric.buildActivity(PastCouponActivity.class, next).setup().get();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return past.findViewById(R.id.no_order_layout).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void aSessionEndedOnAnotherPhoneSignsOutWithoutClosingTheCoupons() throws Exception {
        // the user signs in on another phone, which ends this phone's session: the coupon list is answered 14
        server.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountCouponActivity.class).putExtra("turnTag", "NewMenuFragment");
        final DiscountCouponActivity activity = Robolectric.buildActivity(DiscountCouponActivity.class, intent).setup().get();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                // Sign-out is seen as shared preferences emptied entirely. Requiring no running
                // OkGo calls keeps any request still in flight from acting after the check.
                return RuntimeEnvironment.getApplication().getSharedPreferences("", 0).getAll().isEmpty()
                        && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
            }
        });
        assertFalse(activity.isFinishing());
    }
}
