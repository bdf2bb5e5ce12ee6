/*
 * Tests push start-up: which push components the application enables, which services it starts,
 * how a message reaching DPPushService becomes a notification, and how a vendor channel's token
 * becomes the push token. Robolectric records started services rather than running them. So each
 * test reads them from the application's shadow and drains the ones it doesn't want. Each test
 * gets a freshly created application, so what start-up enabled or started is visible at the top of
 * the test.
 */
package com.quavero.mtchx.startup;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dianping.base.push.pushservice.PhoneStatusReceiver;
import com.dianping.base.push.pushservice.PushBootstrap;
import com.dianping.base.push.pushservice.PushStartReceiver;
import com.dianping.base.push.pushservice.dp.DPPushService;
import com.dianping.base.push.pushservice.vivo.VIVOReceiverImpl;
import com.meituan.smartcar.component.push.ParcelClassLoader;
import com.xiaomi.push.service.XMPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Takes recorded service starts off the queue until one names the class; starts before it are
     * consumed, intents without a component are skipped, and null comes back once the queue is
     * empty.
     */
    private static Intent findStartedService(Application app, Class<?> service) {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() != null && service.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void messageArrivingThroughStartedPushServiceIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue so the next started service is the one the receiver asks for.
        while (shadowOf(app).getNextStartedService() != null) {
            // services the start-up started
        }

        // Given a pushTag extra, the receiver must start DPPushService.
        new PushStartReceiver().onReceive(app, new Intent().putExtra("pushTag", "tag-1"));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(DPPushService.class.getName(), started.getComponent().getClassName());

        // The JSON's id becomes the notification id (7), and its title and content become the
        // notification's title and text.
        Intent message = new Intent(app, DPPushService.class)
                .setAction(DPPushService.ACTION_MESSAGE)
                .putExtra(DPPushService.EXTRA_MESSAGE, "{\"id\":7,\"title\":\"Car returned\",\"content\":\"Order 42 is done\"}");
        // The recorded start above does not run the service, so it is built and run here with the
        // message intent: flags 0, start id 1.
        Robolectric.buildService(DPPushService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(7);
        assertNotNull(shown);
        assertEquals("Car returned", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Order 42 is done", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void startUpWithoutVendorCredentialsUsesOnlyTheOwnChannel() {
        Application app = RuntimeEnvironment.getApplication();

        // Without vendor credentials, XMPushService is disabled, PhoneStatusReceiver is enabled,
        // exactly one job is scheduled and DPPushService is started with ACTION_START.
        PackageManager pm = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, XMPushService.class)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, PhoneStatusReceiver.class)));
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, scheduler.getAllPendingJobs().size());
        Intent started = findStartedService(app, DPPushService.class);
        assertNotNull(started);
        assertEquals(DPPushService.ACTION_START, started.getAction());
    }

    @Test
    public void tokenAChannelDeliversBecomesThePushToken() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh application reports an empty token rather than null.
        assertEquals("", PushBootstrap.getPushToken(app));
        // The registration id a channel delivers becomes the push token.
        VIVOReceiverImpl.handleRegId(app, "reg-vivo-1");
        assertEquals("reg-vivo-1", PushBootstrap.getPushToken(app));
    }

    @Test
    public void xiaomiPhoneWithCredentialsUsesTheXiaomiChannel() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Recorded beforehand, so the last check shows that init leaves this receiver's state as
        // it was.
        int vivoBefore = pm.getComponentEnabledSetting(new ComponentName(app, VIVOReceiverImpl.class));
        ShadowBuild.setManufacturer("Xiaomi");
        // The credentials are static state; the finally block blanks them so later tests start
        // without them.
        PushBootstrap.setXiaomiCredentials("mi-app", "mi-key");
        try {
            // init and then initPush, with the manufacturer and credentials already set.
            PushBootstrap.init(app, new ParcelClassLoader(app), "");
            PushBootstrap.initPush(app);
        } finally {
            PushBootstrap.setXiaomiCredentials("", "");
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, XMPushService.class)));
        assertEquals(vivoBefore, pm.getComponentEnabledSetting(new ComponentName(app, VIVOReceiverImpl.class)));
    }
}
