package com.meituan.smartcar.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavero.mtchx.R;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.activity.SettingActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Check for updates" in the settings: the server says whether 1.0.220 is the latest; a newer version is offered in
 * a dialog and downloaded from its URL (loopback); a package not signed by the maker is refused with its message, and a
 * download cut off ends its progress with the same message.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTaskTest {
    private HomeStandIns standIns;
    private HttpServer apkServer;

    @After
    public void tearDown() {
        // Without this, a modified seed would leak into later tests in the same JVM.
        System.clearProperty("mtchx.seed");
        // Only the download tests create apkServer.
        if (apkServer != null) {
            apkServer.stop(0);
        }
        standIns.stop();
    }

    @Test
    public void latestVersionIsSaid() throws Exception {
        standIns = HomeStandIns.start();
        SettingActivity settings = openSettings();
        MenuTestSupport.tap(settings.findViewById(R.id.tv_version_update));
        // With the unmodified seed, the check answers with the latest-version tip followed by the
        // seed's version 1.0.220.
        assertTrue(HomeStandIns.idleUntil(() -> (settings.getString(R.string.app_latest_tip) + "1.0.220")
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void newerVersionIsDownloadedAndAForeignPackageRefused() throws Exception {
        // Plain text, not a package signed by the maker. Since upgradeFromApkServer hashes these
        // same bytes, the MD5 matches and the refusal must come from the signature check.
        final byte[] apk = "not the maker's package".getBytes(StandardCharsets.UTF_8);
        final AtomicInteger downloads = new AtomicInteger();
        // Port 0 lets the system choose a free port; the offered URL reads it back through
        // getAddress.
        apkServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        apkServer.createContext("/app.apk", exchange -> {
            downloads.incrementAndGet();
            // The exact length is announced, so the client receives a complete body.
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream out = exchange.getResponseBody();
            out.write(apk);
            out.close();
        });
        apkServer.start();
        SettingActivity settings = upgradeFromApkServer(apk);

        assertTrue(HomeStandIns.idleUntil(() -> "更新失败，请检查安装包的合法性".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // One request means the package was downloaded once and not retried after the refusal.
        assertEquals(1, downloads.get());
        // nothing is installed
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void aDownloadCutOffClosesTheProgressAndSaysSo() throws Exception {
        apkServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        apkServer.createContext("/app.apk", exchange -> {
            // half a package, then the connection drops
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            // Throwing from the handler drops the exchange mid-body, which the client sees as a
            // failed read.
            throw new IOException("dropped");
        });
        apkServer.start();
        upgradeFromApkServer(new byte[8192]);
        // The progress dialog appears once the download starts; it is held here so its dismissal
        // can be checked after the failure.
        assertTrue(HomeStandIns.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog, 10000));
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();

        assertTrue(HomeStandIns.idleUntil(() -> "更新失败，请检查安装包的合法性".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A cut-off download must show the same message as a refused package and also close its
        // progress dialog.
        assertTrue(HomeStandIns.idleUntil(() -> !progress.isShowing(), 10000));
    }

    /** The server offers version 1.0.300 at apkServer's URL, with apk's MD5; the settings' check is tapped and accepted. */
    private SettingActivity upgradeFromApkServer(byte[] apk) throws Exception {
        // The seed is read from a path relative to the working directory and only a parsed copy is
        // changed, leaving the file on disk as it was.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("stubs/com/quavero/mtchx/stub/rental_seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject version = seed.getAsJsonObject("version");
        version.addProperty("version", "1.0.300");
        // Built from the live port so the offer points at this test's server.
        version.addProperty("serverUrl", "http://127.0.0.1:" + apkServer.getAddress().getPort() + "/app.apk");
        // Hex MD5 of exactly the bytes passed in, which is what the offer advertises for the
        // download.
        version.addProperty("hash", com.quavero.mtchx.utils.SignUtil.bytesToHexString(
                java.security.MessageDigest.getInstance("MD5").digest(apk)));
        File seedFile = File.createTempFile("seed", ".json");
        seedFile.deleteOnExit();
        Files.write(seedFile.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("mtchx.seed", seedFile.getPath());
        standIns = HomeStandIns.start();

        SettingActivity settings = openSettings();
        MenuTestSupport.tap(settings.findViewById(R.id.tv_version_update));
        // The offer dialog appears only after the version answer; its message must name 1.0.300
        // before OK starts the download.
        assertTrue(HomeStandIns.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = (TextView) dialog.getWindow().getDecorView().findViewById(R.id.app_upgrade_dialog_message);
        assertTrue(message.getText().toString().contains("1.0.300"));
        dialog.getWindow().getDecorView().findViewById(R.id.app_upgrade_bt_ok).performClick();
        return settings;
    }

    /** The settings as the home screen's menu drawer opens them, for the signed-in seeded user. */
    private SettingActivity openSettings() throws InterruptedException {
        // the storage permissions the settings screen asks for are blank in the code
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        // Signing in before the home screen is built means the drawer and settings open in the
        // signed-in state.
        standIns.signIn("13800000001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeStandIns.openDrawer(home);
        MenuTestSupport.tap(home.findViewById(R.id.ll_setting));
        // The drawer's settings row only records an intent; the settings screen is built from it
        // with its extras.
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }
}
