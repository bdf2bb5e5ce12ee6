/*
 * Photographs the ID card's front through the real camera screen and follows the photo to its
 * upload. ShotCamera replaces the camera's takePicture so that the JPEG callback receives the
 * bytes setUp made. The test opens the ID card screen from the home screen, taps the front slot,
 * builds the camera screen from the resulting intent, waits for the preview, shoots and confirms.
 * It then hands the camera screen's result back to the ID card screen by hand and reads the
 * server's user record to see the upload land.
 */
package com.meituan.smartcar.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screen itself, opened from the ID card screen's front slot: the device camera (Robolectric's camera shadow,
 * whose shutter hands over the test's JPEG) opens into a preview, the shot is taken and confirmed, and the compressed photo
 * comes back under the front side's code; the ID card screen then uploads it for OCR.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraActivityTest.ShotCamera.class)
public class CameraActivityTest {
    /**
     * Backends started before each test and stopped after it; they also hold the user record the
     * upload lands in.
     */
    private HomeStandIns standIns;

    /** The camera shadow whose picture is the test's image. */
    @Implements(Camera.class)
    public static class ShotCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow itself; setUp fills it before any camera
         * screen is built.
         */
        static byte[] shot;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback is called, synchronously and with a null camera; the shutter
            // and raw callbacks never run.
            jpeg.onPictureTaken(shot, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        standIns.signIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The shot is 1600x1200, so the later check that the saved photo is narrower than 1600
        // shows the camera screen scaled it down.
        Bitmap image = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Compressed once to JPEG at quality 90; every takePicture hands over these same bytes.
        ShotCamera.shot = out.toByteArray();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void idCardFrontIsPhotographedAndUploaded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserCenterConfig.getInstance().startAuthenticationPage(main);
        // The ID card screen is built from the intent the home screen started, because Robolectric
        // does not start the next activity on its own.
        IdCardAuthActivity idCard = Robolectric.buildActivity(IdCardAuthActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idCard.findViewById(R.id.iv_id_card_front).performClick();
        ShadowActivity.IntentForResult open = shadowOf(idCard).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), open.intent.getComponent().getClassName());

        final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open.intent).setup().get();
        final ViewGroup preview = (ViewGroup) camera.findViewById(R.id.fl_preview_parent);
        // Waits through HomeStandIns.idleUntil, with a 10000 limit, until the preview parent holds
        // exactly one child, the sign that the preview was attached.
        assertTrue(HomeStandIns.idleUntil(() -> preview.getChildCount() == 1, 10000));
        // the ID card sides are shot, not picked from the gallery: neither its button nor its word is shown
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.img_gallery).getVisibility());
        assertFalse(HomeStandIns.visibleTexts(camera).contains("相册"));

        camera.findViewById(R.id.img_camera).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.relative_use_photo).getVisibility());
        // once shot, back and shutter give way to retake and use, words and all
        assertFalse(HomeStandIns.visibleTexts(camera).contains("返回"));
        assertFalse(HomeStandIns.visibleTexts(camera).contains("拍照"));
        // Drains queued main-looper tasks left by the shot before the use button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.tv_use_photo).performClick();
        assertTrue(HomeStandIns.idleUntil(camera::isFinishing, 10000));
        // Result code 3 is the front side's code, the same value IdentityVerificationTest passes
        // as the front's request code.
        assertEquals(3, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        File photo = new File(result.getStringExtra("camera_photo_path"));
        assertEquals("id_card_camera_front.jpeg", photo.getName());
        // inJustDecodeBounds reads only the JPEG's size, so the file's width is checked without
        // decoding its pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), bounds);
        // A width above 0 proves a decodable image was written; a width under 1600 proves it is
        // smaller than the 1600-wide shot.
        assertTrue(bounds.outWidth > 0 && bounds.outWidth < 1600);

        // The camera's result code and intent are given to the ID card screen directly, with the
        // intent it started, since Robolectric does not route results between activities.
        shadowOf(idCard).receiveResult(open.intent, 3, result);
        assertTrue(HomeStandIns.idleUntil(() -> license().has("faceImg0"), 10000));
        assertNotNull(license().get("faceImg0"));
    }

    private JsonObject license() {
        JsonObject user = standIns.rental.getUser("1001");
        // A user with no license object yet gives an empty object, so the has() checks in the
        // waits return false instead of failing.
        return user.has("license") ? user.getAsJsonObject("license") : new JsonObject();
    }
}
