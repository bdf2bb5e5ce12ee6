package com.quavero.mtchx.menu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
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
        server = RentalServer.start();
        System.setProperty("mtchx.server", server.getBaseUrl());
        String[] session = server.login("13800000001");
        ServerApi.userId = session[0];
        ServerApi.token = session[1];
    }

    @After
    public void tearDown() {
        System.clearProperty("mtchx.server");
        server.stop();
    }

    static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks "相册" in the screen's source sheet and answers the gallery with the file. */
    static void pickFromGallery(Activity activity, File picture) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        listIn(sheet.getWindow().getDecorView()).performItemClick(null, 1, 1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static File picture(String name) throws Exception {
        File file = new File(RentalApplication.getInstance().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void faultIsReportedWithTwoPhotosAndRefusedWithoutAny() throws Exception {
        shadowOf(RentalApplication.getInstance()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MalfunctionActivity activity = Robolectric.buildActivity(MalfunctionActivity.class).setup().get();
        final GridView types = (GridView) activity.findViewById(R.id.malf_gridView);
        MenuScreensTest.waitFor(new MenuScreensTest.Condition() {
            public boolean met() {
                return types.getAdapter() != null;
            }
        });
        ((EditText) activity.findViewById(R.id.et_malfunction_carnum)).setText("京A12345");
        ((EditText) activity.findViewById(R.id.et_malf_introduction)).setText("左前轮胎气压低");
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);

        // no photo yet: refused
        activity.findViewById(R.id.malfunction_confirm).performClick();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getFaultReports().isEmpty());

        activity.findViewById(R.id.malfunction_pic1).performClick();
        pickFromGallery(activity, picture("tyre.png"));
        MenuScreensTest.waitFor(new MenuScreensTest.Condition() {
            public boolean met() {
                return activity.findViewById(R.id.idcard_masking).getVisibility() == View.VISIBLE;
            }
        });
        activity.findViewById(R.id.malfunction_pic3).performClick();
        pickFromGallery(activity, picture("wheel.png"));
        MenuScreensTest.waitFor(new MenuScreensTest.Condition() {
            public boolean met() {
                return activity.findViewById(R.id.idcard_masking3).getVisibility() == View.VISIBLE;
            }
        });

        activity.findViewById(R.id.malfunction_confirm).performClick();
        MenuScreensTest.waitFor(new MenuScreensTest.Condition() {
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
        shadowOf(RentalApplication.getInstance()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ServerApi.token = "expired";
        final MalfunctionActivity activity = Robolectric.buildActivity(MalfunctionActivity.class).setup().get();
        final GridView types = (GridView) activity.findViewById(R.id.malf_gridView);
        MenuScreensTest.waitFor(new MenuScreensTest.Condition() {
            public boolean met() {
                return types.getAdapter() != null;
            }
        });
        ((EditText) activity.findViewById(R.id.et_malfunction_carnum)).setText("京A12345");
        ((EditText) activity.findViewById(R.id.et_malf_introduction)).setText("车门异响");
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        activity.findViewById(R.id.malfunction_pic2).performClick();
        pickFromGallery(activity, picture("door.png"));
        MenuScreensTest.waitFor(new MenuScreensTest.Condition() {
            public boolean met() {
                return activity.findViewById(R.id.idcard_masking2).getVisibility() == View.VISIBLE;
            }
        });

        activity.findViewById(R.id.malfunction_confirm).performClick();
        final android.widget.TextView confirm = (android.widget.TextView) activity.findViewById(R.id.malfunction_confirm);
        MenuScreensTest.waitFor(new MenuScreensTest.Condition() {
            public boolean met() {
                return "重新上传".equals(confirm.getText().toString());
            }
        });
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        assertTrue(server.getFaultReports().isEmpty());
    }
}
