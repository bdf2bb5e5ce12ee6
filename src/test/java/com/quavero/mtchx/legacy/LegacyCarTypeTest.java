package com.quavero.mtchx.legacy;

import android.view.View;

import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.SelectCarTypeActivity;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.stub.RentalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Picking a car type to call on the older screen; the city comes from the stored PREF_KEY_ID. The rows use Fresco's
 * SimpleDraweeView, which nothing initialises (see notes/legacy.md §6), so only the empty city is run here.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyCarTypeTest {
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

    private SelectCarTypeActivity open(int cityId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().putInt(AppConfig.PREF_KEY_ID, cityId).commit();
        return Robolectric.buildActivity(SelectCarTypeActivity.class).setup().get();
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
}
