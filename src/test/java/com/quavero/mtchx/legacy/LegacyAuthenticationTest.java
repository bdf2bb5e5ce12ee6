/*
 * Exercises three identity-check screens under Robolectric by imitating the camera. The test
 * writes small image files into external storage and then delivers onActivityResult with request
 * codes 2001 to 2003, so each screen reads one picture per slot. The next button stays unclickable
 * until all three slots are filled. Clicking it then uploads, and each test waits for the activity
 * to finish before checking that the server's record under ServerApi.USER_ID has verified set to
 * 1. Each screen reads the files by name from external storage, which takes the place of the
 * camera.
 */
package com.quavero.mtchx.legacy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Button;

import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.AuthenticationActivity;
import com.quavero.mtchx.activity.AuthenticationAutoActivity;
import com.quavero.mtchx.activity.AuthenticationManualActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.stub.RentalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older identity checks (first, automatic with a face picture, manual review): ID card front and back and the driving
 * licence, taken by the camera, uploaded together.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyAuthenticationTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyTestSupport.startServer();
        LegacyTestSupport.loginAs(server, "13800000003");
    }

    @After
    public void tearDown() {
        LegacyTestSupport.stopServer(server);
    }

    /** What the camera leaves in the file it was given (img1.jpg ... img3.jpg). */
    private static void takePicture(String name) throws Exception {
        // A 40 by 30 solid-colour bitmap is enough to be a decodable picture.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name));
        // The content is PNG even though the name ends in .jpg; PNG is lossless, so the quality
        // argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before the result is delivered, so the file is complete when the
        // screen reads it.
        out.close();
    }

    @Test
    public void threePicturesAreUploadedForReview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class).putExtra("turnTag", "");
        final AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        final Button next = (Button) activity.findViewById(R.id.btn_next);

        // not all pictures yet: refused with its message
        takePicture("img1.jpg");
        // The result intent is null, so the screen has to take the picture from the file, not from
        // the returned data.
        shadowOf(activity).callOnActivityResult(2001, Activity.RESULT_OK, null);
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                // The masking view turning visible is the sign that slot 2001 has been processed.
                return activity.findViewById(R.id.idcard_masking).getVisibility() == android.view.View.VISIBLE;
            }
        });
        assertFalse(next.isClickable());
        // performClick reaches the listener even though the button is not clickable, so the
        // refusal toast comes from the screen's own check that the slots are filled.
        next.performClick();
        assertEquals(activity.getString(R.string.select_again), ShadowToast.getTextOfLatestToast());

        takePicture("img2.jpg");
        shadowOf(activity).callOnActivityResult(2002, Activity.RESULT_OK, null);
        takePicture("img3.jpg");
        shadowOf(activity).callOnActivityResult(2003, Activity.RESULT_OK, null);
        // Processing the pictures is asynchronous, so the test polls until the button becomes
        // clickable.
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return next.isClickable();
            }
        });
        next.performClick();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return activity.isFinishing();
            }
        });
        // The activity finishing only after the upload reply lets the test read the server's flag
        // right away.
        assertEquals(1, server.getUser(ServerApi.USER_ID).get("verified").getAsInt());
        // the camera's files are removed after the upload
        assertFalse(new File(Environment.getExternalStorageDirectory(), "img1.jpg").exists());
    }

    /** The camera fills the three slots (request codes 2001-2003); waits until the next button is enabled. */
    private static void takeAllPictures(Activity activity) throws Exception {
        final Button next = (Button) activity.findViewById(R.id.btn_next);
        // Slot i gets both its file and its request code from i: for i = 2, img2.jpg is written
        // and code 2002 delivered.
        for (int i = 1; i <= 3; i++) {
            takePicture("img" + i + ".jpg");
            shadowOf(activity).callOnActivityResult(2000 + i, Activity.RESULT_OK, null);
        }
        // Returns only once all three slots are processed, so the caller can click next at once.
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return next.isClickable();
            }
        });
    }

    @Test
    public void automaticCheckUploadsTheFacePictureToo() throws Exception {
        // The face picture is written before the activity is built, so its path in filePath points
        // at an existing file when the screen starts.
        takePicture("face.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationAutoActivity.class).putExtra("turnTag", "")
                .putExtra("filePath", new File(Environment.getExternalStorageDirectory(), "face.jpg").getPath());
        final AuthenticationAutoActivity activity = Robolectric.buildActivity(AuthenticationAutoActivity.class, intent).setup().get();
        takeAllPictures(activity);
        activity.findViewById(R.id.btn_next).performClick();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return activity.isFinishing();
            }
        });
        assertEquals(1, server.getUser(ServerApi.USER_ID).get("verified").getAsInt());
    }

    @Test
    public void manualReviewUploadsAndReturnsHome() throws Exception {
        final AuthenticationManualActivity activity = Robolectric.buildActivity(AuthenticationManualActivity.class).setup().get();
        // Clicked before any picture is taken, so the screen refuses it with select_again.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.select_again), ShadowToast.getTextOfLatestToast());
        takeAllPictures(activity);
        activity.findViewById(R.id.btn_next).performClick();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return activity.isFinishing();
            }
        });
        // After uploading, the manual screen starts MainActivity as well as finishing.
        assertEquals(com.quavero.mtchx.ui.activity.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.getUser(ServerApi.USER_ID).get("verified").getAsInt());
    }
}
