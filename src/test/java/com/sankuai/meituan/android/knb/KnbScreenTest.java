/*
 * Both tests drive the app's real screens under Robolectric. The protocol test signs in, builds
 * MainActivity, and follows the drawer to SettingActivity and then ProtocolActivity. Each screen
 * is built from the Intent its predecessor recorded, and the test checks the loaded URL, the
 * KNBJsBridge interface and the title's visibility. The web-screen test writes a page into the
 * files directory and starts WebViewActivity with url and title extras. HomeStandIns is started
 * before every test and stopped after it.
 */
package com.sankuai.meituan.android.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.meituan.smartcar.ui.activity.ProtocolActivity;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.activity.SettingActivity;
import com.quavero.mtchx.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's web screens open their page: the KNB protocol screen in the web container
 * (with its bridge), as the home's drawer opens it, and the plain web screen with the page shipped as a file.
 */
@RunWith(RobolectricTestRunner.class)
public class KnbScreenTest {
    /**
     * A new instance is made per test in setUp and stopped in tearDown.
     */
    private HomeStandIns standIns;

    /** the app's start (KnbSdk.init → babel → horn/kitefly) reaches the maker's services only on 127.0.0.1 */
    @BeforeClass
    public static void pointServicesAtLoopback() {
        // Both test classes set the same properties, so whichever class runs first, initialisation
        // sees them.
        System.setProperty("horn.base", "http://127.0.0.1:9/");
        System.setProperty("kitefly.report.base", "http://127.0.0.1:9/");
    }

    @Before
    public void setUp() throws IOException {
        // start() may throw IOException, which is why setUp declares it.
        standIns = HomeStandIns.start();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void protocolScreenOpensItsPageInTheContainer() throws InterruptedException {
        standIns.signIn("13800000001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeStandIns.openDrawer(home);
        // the drawer's 设置, its 法律条款
        MenuTestSupport.tap(home.findViewById(com.quavero.mtchx.R.id.ll_setting));
        // Each getNextStartedActivity call removes the intent it returns, so every screen is built
        // from the intent its own tap produced.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        MenuTestSupport.tap(settings.findViewById(com.quavero.mtchx.R.id.tv_law_service));
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.layout_webview);
        assertEquals("https://rental-api.example/lawprotocol.html", shadowOf(webView).getLastLoadedUrl());
        // Checks that the protocol screen registered the KNBJsBridge interface on its WebView.
        assertNotNull(shadowOf(webView).getJavascriptInterface("KNBJsBridge"));
        ViewGroup titleContainer = (ViewGroup) activity.findViewById(R.id.web_title_container);
        // Opened from settings, the first child of the title container is visible.
        assertEquals(View.VISIBLE, titleContainer.getChildAt(0).getVisibility());

        // the drawer's 用户指南 opens it without its title
        MenuTestSupport.tap(home.findViewById(com.quavero.mtchx.R.id.tv_user_guide));
        // The settings tap's intent was already taken at the earlier settings step, so this is the
        // intent from the user-guide tap.
        activity = Robolectric.buildActivity(ProtocolActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        titleContainer = (ViewGroup) activity.findViewById(R.id.web_title_container);
        assertEquals(View.GONE, titleContainer.getChildAt(0).getVisibility());
    }

    @Test
    public void webScreenShowsThePageAndTitle() throws IOException {
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "userguide.html");
        FileOutputStream out = new FileOutputStream(page);
        out.write("<html><body>用户指南</body></html>".getBytes("UTF-8"));
        out.close();
        String url = "file://" + page.getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("title", "用户指南");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(com.quavero.mtchx.R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The title extra is expected unchanged in tv_title.
        assertEquals("用户指南", ((TextView) activity.findViewById(com.quavero.mtchx.R.id.tv_title)).getText().toString());
    }
}
