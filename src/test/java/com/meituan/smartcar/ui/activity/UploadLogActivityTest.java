/*
 * Drives the upload-log screen end to end under Robolectric. Each test signs in, opens the
 * settings from the home drawer, long-presses the settings title to reveal the hidden entry, and
 * builds the upload screen from the intent that entry fires. setUp logs one line and flushes it so
 * that today's log file exists before the screen lists its days, and tearDown stops the services
 * HomeStandIns.start began. Tests then click today's row and check the toast and what the log
 * server received, or delete the log files first to check the failure toast and the empty view.
 */
package com.meituan.smartcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.meituan.smartcar.utils.Logger;
import com.quavero.mtchx.R;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uploading a day's log from the settings' hidden "upload log" entry (long press on the title): the day's Logan file
 * is posted to the log server (the outside-services stand-in); a day whose file is gone is reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadLogActivityTest {
    /**
     * Created fresh in setUp and stopped in tearDown; each test reads the uploads the server
     * received through its services field.
     */
    private HomeStandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        // a line the app logged before the upload screen was first opened
        Logger.logInfo("UploadLogActivityTest", "order 42 opened");
        // Flushing writes the buffered line into today's file on disk, so the upload in the first
        // test can contain it.
        com.dianping.networklog.NetLog.flush();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void uploadsTheChosenDay() throws Exception {
        UploadLogActivity logs = openFromSettings();
        // the screen's own title bar is its only one: no bar with the app's name above it
        List<String> texts = HomeStandIns.visibleTexts(logs);
        assertTrue(texts.contains(logs.getString(R.string.setting_upload_log)));
        assertFalse(texts.contains(logs.getString(R.string.app_name)));
        // Rows are found by their date text starting with this yyyy-MM-dd string, so the pattern
        // must match the format the screen shows.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        View row = rowStartingWith(logs, today);
        assertNotNull(row);
        row.performClick();
        // The upload is asynchronous: idleUntil keeps the looper running until the latest toast
        // equals the success text or 10000 ms pass, and a timeout fails the assert.
        assertTrue(HomeStandIns.idleUntil(() -> logs.getString(R.string.upload_log_succ).equals(ShadowToast.getTextOfLatestToast()), 10000));
        List<String> received = standIns.services.getReports("/logupload");
        // Exactly one report: it starts with the upload path and today's date as the date query,
        // and it carries the line logged in setUp.
        assertEquals(1, received.size());
        assertTrue(received.get(0).startsWith("/logupload?date=" + today));
        assertTrue(received.get(0).contains("order 42 opened"));
    }

    @Test
    public void dayWithoutItsFileFails() throws Exception {
        UploadLogActivity logs = openFromSettings();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Deleting every file under the log path leaves today's row, which was built when the
        // screen opened, but no file behind it, so the click has to fail.
        for (File file : new File(com.dianping.networklog.NetLog.getLogPath()).listFiles()) {
            file.delete();
        }
        rowStartingWith(logs, today).performClick();
        assertTrue(HomeStandIns.idleUntil(() -> logs.getString(R.string.upload_log_failed).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A failed upload must send nothing to the server.
        assertEquals(0, standIns.services.getReports("/logupload").size());
    }

    @Test
    public void refreshAfterTheLogsAreGoneShowsTheEmptyView() throws Exception {
        UploadLogActivity logs = openFromSettings();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertNotNull(rowStartingWith(logs, today));
        // the log folder is cleared away (files and folder), then the user pulls the list down
        com.dianping.networklog.NetLog.flush();
        File logDir = new File(com.dianping.networklog.NetLog.getLogPath());
        for (File file : logDir.listFiles()) {
            file.delete();
        }
        // File.delete removes a directory only once it is empty, which is why the loop clears the
        // files first; the assert checks that the folder itself is gone.
        assertTrue(logDir.delete());
        ((LRecyclerView) logs.findViewById(R.id.rvList)).forceToRefresh();
        assertEquals(View.VISIBLE, logs.findViewById(R.id.rl_no_log).getVisibility());
        // rowStartingWith returns null when no child matches, so this passes only if today's row
        // has disappeared.
        assertEquals(null, rowStartingWith(logs, today));
    }

    /** The settings as the home screen's menu drawer opens them, for the signed-in seeded user; then their hidden entry. */
    private UploadLogActivity openFromSettings() throws InterruptedException {
        // Signs in the seeded user before MainActivity is built, so the home screen starts with
        // that session.
        standIns.signIn("13800000001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeStandIns.openDrawer(home);
        MenuTestSupport.tap(home.findViewById(R.id.ll_setting));
        // Robolectric does not start activities by itself: the intent the home screen fired is
        // read from its shadow and built by hand. The same pattern opens the upload screen below.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView title = (TextView) settings.findViewById(R.id.tv_title);
        assertEquals("设置", title.getText().toString());
        // The long press on the title is what reveals the hidden upload-log row, which is checked
        // visible before it is tapped.
        title.performLongClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_upload_log).getVisibility());
        MenuTestSupport.tap(settings.findViewById(R.id.tv_upload_log));
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(UploadLogActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(UploadLogActivity.class, open).setup().get();
    }

    /**
     * Returns the first laid-out row whose tv_log_date text starts with the given text, or null.
     * The list is first measured and laid out at an exact 1080x1920 size, because RecyclerView
     * creates child views only during layout and nothing else lays it out here. Only rows that fit
     * within that size are searched.
     */
    private static View rowStartingWith(Activity activity, String text) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView date = (TextView) row.findViewById(R.id.tv_log_date);
            if (date != null && date.getText().toString().startsWith(text)) {
                return row;
            }
        }
        return null;
    }
}
