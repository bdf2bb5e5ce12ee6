/*
 * Drives the photo screen reached from a booked car's start button. open() books a car through
 * RentingTestSupport, keeps its orderNo and taps start, then builds TakePhotoUseCarActivity from
 * the intent that tap sent. Tests then check the order's status and photo list in the rental
 * server state. Status 1 is the booked order before anything happens, and status 2 is the order
 * after it has started. Camera captures are simulated by writing an image file and returning
 * RESULT_OK, and uploads are observed through the activity's private uploaded-URL fields.
 */
package com.meituan.smartcar.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.meituan.smartcar.utils.VenusUploader;
import com.quavero.mtchx.R;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.renting.RentingTestSupport;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.CarControllerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starting to use a booked car from the photo screen, which the booked car's 开始用车 opens: submitting without the three
 * car photos is refused with its tip; skipping the photos starts the order (START_USE_CAR) and opens the car controls;
 * three photos taken together start it with a link each; the extra photos' grid offers its add slot, which opens the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoUseCarActivityTest {
    private HomeStandIns standIns;
    /**
     * Set by open() from the booked car's intent, so that each test can look up its own order in
     * the rental server state.
     */
    private String orderNo;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        standIns.signIn("13800000001");
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void photosAreNeededUnlessSkippedAndSkippingStartsTheOrder() throws Exception {
        TakePhotoUseCarActivity photos = open();
        photos.findViewById(R.id.btn_submit).performClick();
        assertEquals(photos.getString(R.string.take_photo_tip), ShadowToast.getTextOfLatestToast());
        // Submitting without photos only shows the tip; the order stays at status 1.
        assertEquals(1, standIns.rental.getOrder(orderNo).get("status").getAsInt());

        // Running the queued main-thread work first lets the screen take the next tap, which the
        // skip click depends on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        photos.findViewById(R.id.ll_skip).performClick();
        AlertDialog skip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(skip.isShowing());
        // dialog_cancel is the button that goes on with skipping, as the status change to 2 that
        // follows shows.
        skip.getWindow().getDecorView().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(HomeStandIns.idleUntil(photos::isFinishing, 10000));
        assertEquals(2, standIns.rental.getOrder(orderNo).get("status").getAsInt());
        // Starting the order both sets RESULT_OK for the caller and opens CarControllerActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        assertEquals(CarControllerActivity.class.getName(),
                shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void threePhotosTakenTogetherGoWithTheirOwnLinks() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // left by earlier tests in this JVM: the file provider's storage roots (each test has its own storage) and the
        // uploader with its token for an earlier stand-in
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Releasing the uploader singleton lets the next use start over with the current signed-in
        // token.
        VenusUploader.getInstance().release();
        TakePhotoUseCarActivity photos = open();
        // each slot opens the camera, which writes the test's own picture to the file it was given; the photos go to the
        // photo store as they are taken, their answers arriving close together
        int[] slots = {R.id.rl_iv_left, R.id.rl_iv_right, R.id.rl_iv_back};
        String[] files = {"leftimg.jpg", "rightimg.jpg", "backimg.jpg"};
        for (int i = 0; i < 3; i++) {
            photos.findViewById(slots[i]).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            File photo = new File(Environment.getExternalStorageDirectory(), files[i]);
            photo.getParentFile().mkdirs();
            // A blank 64×48 RGB image is written as PNG data whatever the file is called, which is
            // enough to give the screen a readable picture.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
            // The result carries no data intent, so the screen must read the picture from the file
            // it gave the camera.
            shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, null);
            shadowOf(android.os.Looper.getMainLooper()).idle(); // the slots take one tap at a time
        }
        // All three private URL fields must be set. This shows that each upload's answer reached
        // its own slot even though the answers arrived close together.
        assertTrue(HomeStandIns.idleUntil(() -> ReflectionHelpers.getField(photos, "leftUploadedUrl") != null
                && ReflectionHelpers.getField(photos, "rightUploadedUrl") != null
                && ReflectionHelpers.getField(photos, "backUploadedUrl") != null, 10000));
        // each slot keeps showing its photo once uploaded
        for (int photo : new int[]{R.id.iv_left, R.id.iv_right, R.id.iv_back}) {
            assertTrue(photos.findViewById(photo).isShown());
        }

        photos.findViewById(R.id.btn_submit).performClick();
        assertTrue(HomeStandIns.idleUntil(photos::isFinishing, 10000));
        // Collecting into a set means three entries prove three distinct links; one link repeated
        // would leave fewer.
        Set<String> links = new HashSet<>();
        for (JsonElement link : standIns.rental.getOrder(orderNo).getAsJsonArray("photos")) {
            links.add(link.getAsString());
        }
        assertEquals(3, links.size());
    }

    @Test
    public void extraPhotoSlotOpensTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TakePhotoUseCarActivity photos = open();
        // settle lets the grid lay out, so its first cell has a real size.
        HomeStandIns.settle(photos);
        // The grid view wraps a RecyclerView as its first child. With no extra photos yet, its
        // first cell is the add slot.
        RecyclerView grid = (RecyclerView) ((ViewGroup) photos.findViewById(R.id.gridImageView)).getChildAt(0);
        View add = grid.getChildAt(0).findViewById(R.id.iv_add);
        assertTrue(add.isShown() && add.getHeight() > 0);
        // the file provider's storage roots, left by earlier tests in this JVM (each test has its own storage)
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        add.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the next tap is taken
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(photos).getNextStartedActivityForResult().intent.getAction());
    }

    /** A car booked from the home map (branch 101's first); the booked car's 开始用车 opens the photos. */
    private TakePhotoUseCarActivity open() {
        // RentingTestSupport books the car and returns its StartUseCarActivity. The orderNo is
        // read from that activity's intent before any tap.
        StartUseCarActivity booked = RentingTestSupport.openBookedCar();
        orderNo = booked.getIntent().getStringExtra("orderNo");
        MenuTestSupport.tap(booked.findViewById(R.id.btn_start_use));
        Intent open = shadowOf(booked).getNextStartedActivity();
        assertEquals(TakePhotoUseCarActivity.class.getName(), open.getComponent().getClassName());
        // The screen is built from the intent actually sent, so it carries the booked order's
        // extras.
        return Robolectric.buildActivity(TakePhotoUseCarActivity.class, open).setup().get();
    }
}
