package com.quavero.mtchx.menu;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.MalfunctionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reporting a fault with photos picked from the gallery (a test's own picture files) in one multipart upload.
 */
@RunWith(RobolectricTestRunner.class)
public class FaultReportTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = MenuTestSupport.startSignedIn();
    }

    @After
    public void tearDown() {
        MenuTestSupport.stop(server);
    }

    /** The fault screen once its types are loaded, with the car number, the description and the type at the position filled in. */
    private static MalfunctionActivity openFilled(String description, int type) throws InterruptedException {
        shadowOf(RentalApplication.getInstance()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MalfunctionActivity activity = Robolectric.buildActivity(MalfunctionActivity.class).setup().get();
        final GridView types = (GridView) activity.findViewById(R.id.malf_gridView);
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                return types.getAdapter() != null;
            }
        });
        ((EditText) activity.findViewById(R.id.et_malfunction_carnum)).setText("京A12345");
        ((EditText) activity.findViewById(R.id.et_malf_introduction)).setText(description);
        types.performItemClick(types.getAdapter().getView(type, null, types), type, type);
        return activity;
    }

    /** Picks a picture from the gallery for the photo slot and waits until the slot shows it (its masking). */
    private static void addPhoto(final MalfunctionActivity activity, int slot, final int masking, String name) throws Exception {
        activity.findViewById(slot).performClick();
        MenuTestSupport.pickFromGallery(activity, MenuTestSupport.picture(name));
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                return activity.findViewById(masking).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void faultIsReportedWithTwoPhotosAndRefusedWithoutAny() throws Exception {
        final MalfunctionActivity activity = openFilled("左前轮胎气压低", 0);

        // no photo yet: refused
        activity.findViewById(R.id.malfunction_confirm).performClick();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getFaultReports().isEmpty());

        addPhoto(activity, R.id.malfunction_pic1, R.id.idcard_masking, "tyre.png");
        addPhoto(activity, R.id.malfunction_pic3, R.id.idcard_masking3, "wheel.png");

        activity.findViewById(R.id.malfunction_confirm).performClick();
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                return activity.isFinishing();
            }
        });
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        List<JsonObject> reports = server.getFaultReports();
        assertEquals(1, reports.size());
        assertEquals(2, reports.get(0).get("photos").getAsInt());
        assertEquals("京A12345", reports.get(0).get("vehNo").getAsString());
        assertEquals("左前轮胎气压低", reports.get(0).get("faultDesc").getAsString());
        assertEquals("车辆无法启动", reports.get(0).get("faultTypeCode").getAsString());
    }

    @Test
    public void aRefusedUploadKeepsTheScreenForAnotherTry() throws Exception {
        ServerApi.token = "expired";
        final MalfunctionActivity activity = openFilled("车门异响", 1);
        addPhoto(activity, R.id.malfunction_pic2, R.id.idcard_masking2, "door.png");

        activity.findViewById(R.id.malfunction_confirm).performClick();
        final android.widget.TextView confirm = (android.widget.TextView) activity.findViewById(R.id.malfunction_confirm);
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                return "重新上传".equals(confirm.getText().toString());
            }
        });
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        assertTrue(server.getFaultReports().isEmpty());
    }
}
