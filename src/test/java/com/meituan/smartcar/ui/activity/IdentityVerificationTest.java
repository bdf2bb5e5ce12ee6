/*
 * Walks a new user through the ID card and driving licence screens, checking the server's user
 * record after each step. The helpers act as a finger would: takePhoto taps a slot and answers the
 * camera request with a prepared file, type sets a field's text, pickDate taps a date field and
 * confirms its picker, and tapInForm scrolls a button fully into view before tapping it. loaded
 * waits out each screen's loading dialog before any typing. The malformed-number test types its
 * dates and clicks submit directly, skipping those finger checks.
 */
package com.meituan.smartcar.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.ui.HomeStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Verifying the ID card and then the driving licence, as the home drawer's 身份认证 opens it: each side's photo
 * comes back from the camera screen (a test's image stands for the shot), shows in its slot and is uploaded for OCR; the typed fields
 * and the dates, each picked after one tap on its field, are submitted; a passed ID check opens the licence screen, whose submission verifies the user. A malformed ID
 * number is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityVerificationTest {
    private HomeStandIns standIns;
    /**
     * One small JPEG in the cache dir; its path is returned for every photo slot.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        standIns.signIn("13900000044"); // a new user: not verified, so the drawer's entry opens the ID card screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        // A 64x48 black RGB image written with ImageIO from the desktop JDK, since the test runs
        // on the JVM.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void idCardThenDrivingLicenceVerifyTheUser() throws Exception {
        IdCardAuthActivity idCard = openIdCardScreen();
        takePhoto(idCard, R.id.iv_id_card_front, 3);
        takePhoto(idCard, R.id.iv_id_card_back, 4);
        // Waits until both ID card sides were uploaded, as keys faceImg0 and faceImg1 of the
        // license record.
        assertTrue(HomeStandIns.idleUntil(() -> license().has("faceImg0") && license().has("faceImg1"), 10000));

        type(idCard, R.id.et_name, "张三");
        type(idCard, R.id.et_id_card_number, "11010519491231002X");
        pickDate(idCard, R.id.et_start_time, 2015, 1, 1);
        pickDate(idCard, R.id.et_end_time, 2035, 1, 1);
        tapInForm(idCard.findViewById(R.id.btn_submit));
        // Waits until the ID card screen starts its next screen for a result, which happens only
        // after the submission has been answered.
        assertTrue(HomeStandIns.idleUntil(() -> shadowOf(idCard).peekNextStartedActivityForResult() != null, 10000));
        ShadowActivity.IntentForResult next = shadowOf(idCard).getNextStartedActivityForResult();
        assertEquals(DriveLicenceAuthActivity.class.getName(), next.intent.getComponent().getClassName());
        // Request code 7 and the stored identity number show that the check passed and the licence
        // screen was started for a result.
        assertEquals(7, next.requestCode);
        assertEquals("11010519491231002X", license().get("identityNo").getAsString());

        DriveLicenceAuthActivity licence = loaded(Robolectric.buildActivity(DriveLicenceAuthActivity.class, next.intent).setup().get());
        // the photos, taken first as the screen orders them, are stored but nothing is recognised on them: the user types
        for (int side = 1; side <= 2; side++) {
            // Resetting clears earlier toasts, so the wait below can only see the toast from this
            // side's photo.
            ShadowToast.reset();
            takePhoto(licence, side == 1 ? R.id.iv_driver_license_front : R.id.iv_driver_license_back, side);
            assertTrue(HomeStandIns.idleUntil(() -> "未能识别图片中的证件信息，请手动填写".equals(ShadowToast.getTextOfLatestToast()), 10000));
        }
        // The licence photos land as faceImg2 and faceImg3, after the ID card's 0 and 1.
        assertTrue(license().has("faceImg2") && license().has("faceImg3"));
        type(licence, R.id.et_driver_license_no, "11010519491231002X");
        type(licence, R.id.et_dossier_number, "110012345678");
        type(licence, R.id.et_car_type, "C1");
        pickDate(licence, R.id.et_get_certificate_time, 2012, 5, 1);
        pickDate(licence, R.id.et_start_time, 2018, 5, 1);
        pickDate(licence, R.id.et_end_time, 2028, 5, 1);
        tapInForm(licence.findViewById(R.id.btn_submit));
        assertTrue(HomeStandIns.idleUntil(licence::isFinishing, 10000));
        // Once the licence screen finishes, the server's user record has verified set to 2, and
        // the licence type typed above is stored in the license record.
        assertEquals(2, standIns.rental.getUser(ServerApi.userId).get("verified").getAsInt());
        assertEquals("C1", license().get("driveLicenseType").getAsString());
    }

    @Test
    public void malformedIdNumberIsRefused() throws Exception {
        IdCardAuthActivity idCard = openIdCardScreen();
        type(idCard, R.id.et_name, "张三");
        type(idCard, R.id.et_id_card_number, "12345");
        // Dates are set as plain text, skipping the pickers; the refusal below comes from the
        // number.
        type(idCard, R.id.et_start_time, "2015-01-01");
        type(idCard, R.id.et_end_time, "2035-01-01");
        // Clicked directly rather than through tapInForm, so no scrolling or size checks apply.
        idCard.findViewById(R.id.btn_submit).performClick();
        assertTrue(HomeStandIns.idleUntil(() -> "身份证号格式错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // No screen was started: the refusal keeps the user on the ID card screen.
        assertEquals(null, shadowOf(idCard).getNextStartedActivity());
    }

    private IdCardAuthActivity openIdCardScreen() throws InterruptedException {
        return loaded(MenuTestSupport.fromDrawer(R.id.ll_authenticate, IdCardAuthActivity.class));
    }

    /** A user types once the screen's loading dialog is gone: the user's data it loads fills the form when it comes. */
    private static <T extends Activity> T loaded(T screen) throws InterruptedException {
        // Whatever dialog is latest at this moment is taken as the loading dialog, so this must be
        // called right after the screen is built, before any other dialog appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(HomeStandIns.idleUntil(() -> !loading.isShowing(), 10000));
        return screen;
    }

    /** Taps the photo slot; the camera screen opens and answers with the shot's path under its side's code. */
    private void takePhoto(Activity screen, int slot, int side) throws InterruptedException {
        ImageView shown = (ImageView) screen.findViewById(slot);
        Drawable placeholder = shown.getDrawable();
        shown.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(side, camera.requestCode);
        // The result code equals the side's request code, matching the code the camera screen
        // answers with for that side.
        shadowOf(screen).receiveResult(camera.intent, side, new Intent().putExtra("camera_photo_path", photo.getPath()));
        // the shot shows in its slot, in the placeholder's place
        assertTrue(HomeStandIns.idleUntil(() -> shown.getDrawable() != null && shown.getDrawable() != placeholder, 10000));
    }

    /** The form scrolled, as a finger scrolls it, until the control shows whole at its full height; then tapped. */
    private static void tapInForm(View control) {
        // Asks the parents to scroll until the control's whole rectangle shows; true skips smooth
        // scrolling.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // The visible rect must be as tall as the control, so a button partly below the screen
        // edge fails as cut off.
        assertTrue("cut off", control.getGlobalVisibleRect(shown) && shown.height() == control.getHeight());
        // A height below the minimum would mean the layout squeezed the button to make it fit.
        assertTrue("squeezed", control.getHeight() >= control.getMinimumHeight());
        MenuTestSupport.tap(control);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** One tap on the date field opens its picker; the date set there is the field's text. */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        MenuTestSupport.tap(screen.findViewById(field));
        Dialog picker = ShadowDialog.getLatestDialog();
        // A single tap must already show a DatePickerDialog; a picker that needs a second tap
        // fails here.
        assertTrue(picker instanceof DatePickerDialog && picker.isShowing());
        ((DatePickerDialog) picker).updateDate(year, month - 1, day);
        ((DatePickerDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the picker's queued work so the field shows the date before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's month is 0-based, so month - 1 is set, while the field shows the 1-based
        // month zero-padded. For example, 2015, 1, 1 gives "2015-01-01".
        assertEquals(String.format("%04d-%02d-%02d", year, month, day), ((EditText) screen.findViewById(field)).getText().toString());
    }

    private JsonObject license() {
        JsonObject user = standIns.rental.getUser(ServerApi.userId);
        return user.has("license") ? user.getAsJsonObject("license") : new JsonObject();
    }
}
