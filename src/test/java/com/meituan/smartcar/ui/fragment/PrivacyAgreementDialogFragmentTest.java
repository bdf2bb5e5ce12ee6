package com.meituan.smartcar.ui.fragment;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The privacy terms dialog (declared for the home screen; nothing in the tree opens it): agreeing is sent to the
 * server (UPDATE_PROTOCOL_STATUS) before the host hears of it; disagreeing sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementDialogFragmentTest {
    private HomeStandIns standIns;
    private final List<String> heard = new ArrayList<>();
    private final PrivacyAgreementDialogFragment.AgreementListener listener = new PrivacyAgreementDialogFragment.AgreementListener() {
        @Override
        public void onAgreed() {
            heard.add("agreed");
        }

        @Override
        public void onDisagreed() {
            heard.add("disagreed");
        }
    };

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
    public void agreeingIsSentToTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = show(main);
        WebView page = (WebView) dialog.findViewById(R.id.web_view);
        assertEquals("https://rental-api.example/popupprotocol.html", shadowOf(page).getLastLoadedUrl());

        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(HomeStandIns.idleUntil(() -> heard.contains("agreed"), 10000));
        assertEquals(0, standIns.rental.getUser("1001").get("protocolStatus").getAsInt());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void disagreeingSendsNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = show(main);
        dialog.findViewById(R.id.tv_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[disagreed]", heard.toString());
        assertFalse(standIns.rental.getUser("1001").has("protocolStatus"));
    }

    private Dialog show(MainActivity main) {
        PrivacyAgreementDialogFragment.show(main, listener);
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyAgreementDialogFragment fragment = (PrivacyAgreementDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(PrivacyAgreementDialogFragment.class.getSimpleName());
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog();
    }
}
