package com.quavero.mtchx.menu;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.meituan.smartcar.model.request.InsertOrderRequest;
import com.meituan.smartcar.model.response.InsertOrderBean;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.MalfunctionActivity;
import com.quavero.mtchx.ui.activity.OrderDetailActivity;
import com.sankuai.android.share.WeixinTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reporting a fault from a booked order's detail, with photos picked from the gallery (a test's own picture files) in one
 * multipart upload. A phone's window: the screen's send button shows on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FaultReportTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the server and leaves a session in ServerApi, which openFromTheOrder reads for
        // its booking request.
        server = MenuTestSupport.startSignedIn();
    }

    @After
    public void tearDown() {
        MenuTestSupport.stop(server);
    }

    /**
     * The fault screen as the detail of a booked order opens it (the title bar's right action), once its types are loaded:
     * it shows the order's car number.
     */
    private static MalfunctionActivity openFromTheOrder() throws InterruptedException {
        // Granted before the screen opens, so the gallery picks in addPhoto run with storage
        // permission already held.
        shadowOf(RentalApplication.getInstance()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InsertOrderRequest insert = new InsertOrderRequest();
        insert.setUserId(ServerApi.userId);
        insert.setToken(ServerApi.token);
        insert.setPvehicleId("5001");
        // Books through the app's own client and blocks until the answer arrives, so the order
        // exists before its detail is opened.
        MenuTestSupport.call(ServerApi.Api.INSERT_ORDER, insert, InsertOrderBean.class);
        OrderDetailActivity detail = WeixinTestSupport.openOrder(0);
        MenuTestSupport.tap(detail.findViewById(R.id.tv_right));
        MalfunctionActivity activity = Robolectric.buildActivity(MalfunctionActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final GridView types = (GridView) activity.findViewById(R.id.malf_gridView);
        // The type grid gets its adapter only once the types call is answered, and fill() needs
        // that adapter to build a type's view.
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                return types.getAdapter() != null;
            }
        });
        return activity;
    }

    /** Fills in the description and picks the type at the position. */
    private static void fill(MalfunctionActivity activity, String description, int type) {
        GridView types = (GridView) activity.findViewById(R.id.malf_gridView);
        ((EditText) activity.findViewById(R.id.et_malf_introduction)).setText(description);
        // Builds the item's view from the adapter and clicks it with position and id both set to
        // the index; type 0 in the first test is the one the server later records as the asserted
        // type code.
        types.performItemClick(types.getAdapter().getView(type, null, types), type, type);
    }

    /** Picks a picture from the gallery for the photo slot and waits until the slot shows it (its masking). */
    private static void addPhoto(final MalfunctionActivity activity, int slot, final int masking, String name) throws Exception {
        // Tapping the slot opens the source sheet, and pickFromGallery chooses the gallery entry
        // in it and returns the file as the picker's result.
        activity.findViewById(slot).performClick();
        MenuTestSupport.pickFromGallery(activity, MenuTestSupport.picture(name));
        // A slot's masking view becomes visible once the picked picture is in place; waiting for
        // it keeps send from running before the photo is attached.
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                return activity.findViewById(masking).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void faultIsReportedWithTwoPhotosAndRefusedWithoutAny() throws Exception {
        final MalfunctionActivity activity = openFromTheOrder();
        // no description yet: refused
        MenuTestSupport.tap(activity.findViewById(R.id.malfunction_confirm));
        // The description is checked before the photos, so with both missing only the description
        // toast shows.
        assertEquals("故障说明不能为空", ShadowToast.getTextOfLatestToast());

        fill(activity, "左前轮胎气压低", 0);
        // no photo yet: refused
        MenuTestSupport.tap(activity.findViewById(R.id.malfunction_confirm));
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server: no report is recorded.
        assertTrue(server.getFaultReports().isEmpty());

        addPhoto(activity, R.id.malfunction_pic1, R.id.idcard_masking, "tyre.png");
        // Slots 1 and 3 are filled and slot 2 is left empty, yet the report counts 2 photos, so an
        // empty slot is not sent.
        addPhoto(activity, R.id.malfunction_pic3, R.id.idcard_masking3, "wheel.png");

        // Every toast is read as ShadowToast's latest, so each assertion must directly follow the
        // tap that raised it.
        MenuTestSupport.tap(activity.findViewById(R.id.malfunction_confirm));
        // The screen finishes only after the upload is answered, so once it is finishing the
        // server already holds the report.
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
        final MalfunctionActivity activity = openFromTheOrder();
        fill(activity, "车门异响", 1);
        addPhoto(activity, R.id.malfunction_pic2, R.id.idcard_masking2, "door.png");
        // From here on the server no longer knows the session, so the upload is refused.
        ServerApi.token = "expired";

        MenuTestSupport.tap(activity.findViewById(R.id.malfunction_confirm));
        final android.widget.TextView confirm = (android.widget.TextView) activity.findViewById(R.id.malfunction_confirm);
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                // The send button's label changes to the retry text only when the upload fails,
                // which shows the refusal has arrived.
                return "重新上传".equals(confirm.getText().toString());
            }
        });
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The screen stays open and nothing is stored, so the user can send again from the same
        // screen.
        assertTrue(!activity.isFinishing());
        assertTrue(server.getFaultReports().isEmpty());
    }
}
