package com.quavero.mtchx.money;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.net.result.UserInfo;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.DepositActivity;
import com.quavero.mtchx.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The deposit waiver papers: DepositActivity (declared in the manifest; nothing in the app starts it) gets the user's
 * state from the open menu drawer, takes two pictures from the gallery (the test's own files), and uploads them.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositUploadTest {
    private HomeStandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        standIns.signIn("13800000001");
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /** The deposit screen with storage granted; the menu drawer holds the user's state, which it asks for when it opens. */
    private static DepositActivity openDeposit(MainActivity main) throws InterruptedException {
        // The drawer must open before DepositActivity is built, so the user state is loaded when
        // the screen reads it.
        HomeStandIns.openDrawer(main);
        shadowOf(RentalApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built without an intent, because these tests pass it no extras.
        return Robolectric.buildActivity(DepositActivity.class).setup().get();
    }

    /** Picks a picture for one slot: the chooser's "gallery" entry, then the gallery's answer. */
    private static void pickFromGallery(DepositActivity deposit, int slot, File picture) {
        // Clicking the slot opens the chooser. pickFromGallery then takes the gallery entry and
        // hands the picture back as the result.
        deposit.findViewById(slot).performClick();
        MenuTestSupport.pickFromGallery(deposit, picture);
    }

    @Test
    public void twoPicturesArePickedAndUploaded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final DepositActivity deposit = openDeposit(main);
        // one picture is not enough
        pickFromGallery(deposit, R.id.iv_certification, MenuTestSupport.picture("paper1.png"));
        // The label turns to the upload-again text once this picture's upload has finished.
        // Waiting for it keeps the submit below from racing the upload.
        assertTrue(HomeStandIns.idleUntil(() -> deposit.getString(R.string.str_uploadagin)
                .equals(((TextView) deposit.findViewById(R.id.tv_certification)).getText().toString()), 10000));
        deposit.findViewById(R.id.btn_submit).performClick();
        // With only one of the two slots filled, submit shows the select-again toast instead of
        // uploading.
        assertEquals(deposit.getString(R.string.select_again), ShadowToast.getTextOfLatestToast());

        pickFromGallery(deposit, R.id.iv_work, MenuTestSupport.picture("paper2.png"));
        // Clickability is awaited too, because the next click has to reach the submit handler.
        assertTrue(HomeStandIns.idleUntil(() -> deposit.findViewById(R.id.btn_submit).isClickable()
                && deposit.getString(R.string.str_uploadagin).equals(((TextView) deposit.findViewById(R.id.tv_work)).getText().toString()), 10000));
        deposit.findViewById(R.id.btn_submit).performClick();
        assertTrue(HomeStandIns.idleUntil(deposit::isFinishing, 10000));
        assertEquals(1, standIns.rental.getUser(ServerApi.userId).get("freeMarginStatus").getAsInt());

        // the menu's user info now says "in review": opened again, the screen shows the papers and no submit
        main.findViewById(R.id.iv_menu).performClick();
        // menuFragment and its userInfo are read by reflection, so these field names must match
        // the classes or getField fails.
        final Object menu = ReflectionHelpers.getField(main, "menuFragment");
        // Tapping the menu again makes it fetch user info anew. The wait ends when
        // free_margin_status reads 1.
        assertTrue(HomeStandIns.idleUntil(() -> ((UserInfo) ReflectionHelpers.getField(menu, "userInfo")).getFree_margin_status() == 1, 10000));
        DepositActivity again = Robolectric.buildActivity(DepositActivity.class).setup().get();
        // A screen built after that hides both the submit button and the certification slot's
        // mask.
        assertEquals(View.GONE, again.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.masking_certification).getVisibility());
    }

    @Test
    public void papersSentAgainAfterTheNetworkFailedAreUploaded() throws Exception {
        final DepositActivity deposit = openDeposit(Robolectric.buildActivity(MainActivity.class).setup().get());
        pickFromGallery(deposit, R.id.iv_certification, MenuTestSupport.picture("paper1.png"));
        pickFromGallery(deposit, R.id.iv_work, MenuTestSupport.picture("paper2.png"));
        // both are in once each slot offers to take its picture again (the button is clickable from the start)
        final String again = deposit.getString(R.string.str_uploadagin);
        // Both slots must show the upload-again text before submitting. That way the failed first
        // try comes from the network and not from a missing picture.
        assertTrue(HomeStandIns.idleUntil(() -> again.equals(((TextView) deposit.findViewById(R.id.tv_certification)).getText().toString())
                && again.equals(((TextView) deposit.findViewById(R.id.tv_work)).getText().toString()), 10000));

        // the network is down for the first try
        String server = System.getProperty("mtchx.server");
        // The previous value is saved first. Nothing is expected to answer on port 1 of the
        // loopback host, so the submit fails with the image-failed toast.
        System.setProperty("mtchx.server", "http://127.0.0.1:1");
        deposit.findViewById(R.id.btn_submit).performClick();
        assertTrue(HomeStandIns.idleUntil(() -> deposit.getString(R.string.str_img_failed).equals(ShadowToast.getTextOfLatestToast()), 10000));
        System.setProperty("mtchx.server", server);

        // The retry resends the same pictures. Finishing and status 1 show that the failed try
        // left nothing that blocks it.
        deposit.findViewById(R.id.btn_submit).performClick();
        assertTrue(HomeStandIns.idleUntil(deposit::isFinishing, 10000));
        assertEquals(1, standIns.rental.getUser(ServerApi.userId).get("freeMarginStatus").getAsInt());
    }
}
