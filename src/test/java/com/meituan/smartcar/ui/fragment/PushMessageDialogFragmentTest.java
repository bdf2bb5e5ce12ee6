package com.meituan.smartcar.ui.fragment;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.result.Message;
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
 * A push message shown over the home screen (the home screen shows the server's; HomeStartTest): title, text and
 * "details", which hands the message's page to the host; the activity page is not opened for a signed-out user.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageDialogFragmentTest {
    private HomeStandIns standIns;
    private final List<String> opened = new ArrayList<>();
    private final PushMessageDialogFragment.PushActionListener listener = new PushMessageDialogFragment.PushActionListener() {
        public void onWebPage(String url, String title, boolean hasQuery) {
            opened.add("web " + url + " " + title + " " + hasQuery);
        }

        public void onHomePage() {
            opened.add("home");
        }

        public void onOrdersPage() {
            opened.add("orders");
        }

        public void onMinePage() {
            opened.add("mine");
        }

        public void onActivityPage() {
            opened.add("activity");
        }
    };

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void messageDetailsOpenItsPage() {
        Message message = new Gson().fromJson("{\"messageTitle\":\"新城市开通\",\"description\":\"上海网点已开放\","
                + "\"imgUrl\":\"http://127.0.0.1:1/none.png\",\"messageContent\":\"https://rental.example/news?id=7\",\"detailType\":0}", Message.class);
        Dialog dialog = show(message);
        assertEquals("新城市开通", ((TextView) dialog.findViewById(R.id.tv_push_title)).getText().toString());
        assertEquals("上海网点已开放", ((TextView) dialog.findViewById(R.id.tv_push_message)).getText().toString());

        dialog.findViewById(R.id.tv_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[web https://rental.example/news?id=7 消息详情 true]", opened.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void activityPageNeedsASignedInUser() {
        ServerApi.userId = null;
        Message message = new Gson().fromJson("{\"messageTitle\":\"活动\",\"description\":\"限时优惠\","
                + "\"imgUrl\":\"http://127.0.0.1:1/none.png\",\"detailType\":2,\"appPage\":4}", Message.class);
        Dialog dialog = show(message);
        dialog.findViewById(R.id.tv_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(opened.isEmpty());
        assertFalse(dialog.isShowing());
    }

    private Dialog show(Message message) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PushMessageDialogFragment.show(main, message, listener);
        shadowOf(Looper.getMainLooper()).idle();
        PushMessageDialogFragment fragment = (PushMessageDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(PushMessageDialogFragment.class.getSimpleName());
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog();
    }
}
