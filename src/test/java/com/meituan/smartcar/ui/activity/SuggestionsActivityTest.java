/*
 * Checks the help screen reached from the home screen's menu drawer. The service number is put
 * into the static ServerApi.mobile before the home screen is built, and it flows into the confirm
 * dialog's message and then into the intent the dialog's OK button starts. The same screen's other
 * entry must open QuestionsSurveyActivity.
 */
package com.meituan.smartcar.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help page from the menu drawer's "contact service" entry: the hotline is called after the confirm dialog, and the
 * survey page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsActivityTest {
    private HomeStandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
    }

    @After
    public void tearDown() {
        // ServerApi.mobile is static and outlives the test, so it is emptied so that later tests
        // in the same JVM don't inherit the number.
        ServerApi.mobile = "";
        standIns.stop();
    }

    @Test
    public void callsTheHotlineAndOpensTheSurvey() throws Exception {
        // the service number as the server gives it (getCustomerMobile) and the app keeps it
        ServerApi.mobile = "4000000000";
        standIns.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer is opened first, so the contact entry is on screen when it is clicked.
        HomeStandIns.openDrawer(main);
        main.findViewById(R.id.ll_connect_service).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SuggestionsActivity.class.getName(), open.getComponent().getClassName());

        SuggestionsActivity help = Robolectric.buildActivity(SuggestionsActivity.class, open).setup().get();
        help.findViewById(R.id.call_phone).performClick();
        // The hotline is not called straight away: clicking it must show a confirm dialog, which
        // is the latest AlertDialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.getWindow().getDecorView().findViewById(R.id.tv_dialog_message);
        // endsWith allows any wording before the number while still requiring that exact number at
        // the end.
        assertTrue(message.getText().toString().endsWith("4000000000"));
        dialog.getWindow().getDecorView().findViewById(R.id.dialog_ok).performClick();
        // The started intent's data must read exactly "4000000000", the number as ServerApi.mobile
        // holds it. Confirming must also dismiss the dialog.
        assertEquals("4000000000", shadowOf(help).getNextStartedActivity().getData().toString());
        assertTrue(!dialog.isShowing());

        help.findViewById(R.id.talk_about).performClick();
        assertEquals(QuestionsSurveyActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }
}
