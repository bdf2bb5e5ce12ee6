package com.quavero.mtchx;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.amap.api.maps.model.Marker;
import com.meituan.passport.PassportTestSupport;
import com.meituan.passport.UserCenter;
import com.meituan.passport.stub.PassportServer;
import com.meituan.smartcar.model.response.MapData;
import com.meituan.smartcar.ui.fragment.PrivacyAgreementDialogFragment;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.activity.SplashActivity;
import com.sankuai.meituan.zcmap.map.ZCMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, as the README's start command runs it (`mvn -B test-compile surefire:test -Dtest=StartApp`): the
 * rental, outside-services and sign-in stand-ins (stubs/) on 127.0.0.1, the application from the manifest, SplashActivity
 * until MainActivity is up, then the seeded user signs in (passport's SMS login from the menu) and opens the menu drawer.
 * Each screen reached is printed with its visible texts and saved as target/start-N-NAME.png. The device stands in Beijing (lat/lng below).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Where the device is placed before the splash screen asks for a location.
     */
    private static final double LAT = 39.9087, LNG = 116.4600;
    private static final String MOBILE = "13800000001", NAME = "zhangsan";

    @Test
    public void start() throws Exception {
        HomeStandIns standIns = HomeStandIns.start();
        PassportServer passport = PassportTestSupport.startForApp();
        passport.addUser(MOBILE, NAME, null);
        try {
            System.out.println("[start] rental stand-in at " + standIns.rental.getBaseUrl());
            System.out.println("[start] sign-in stand-in at " + passport.getBaseUrl() + " (-Dpassport.host)");
            System.out.println("[start] outside-services stand-in at " + standIns.services.getBaseUrl());
            // Prints each setting's current system property, showing which addresses the app will
            // actually use.
            for (String setting : standIns.services.settings().keySet()) {
                System.out.println("[start]   -D" + setting + "=" + System.getProperty(setting));
            }
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("[start] application " + app.getClass().getName());
            HomeStandIns.setDeviceLocation(LAT, LNG);
            // the launcher asks for its (blank) permission strings; the user grants location
            shadowOf(app).grantPermissions("", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

            // The permissions are already granted when the splash screen is built, so it does not
            // stop at a request.
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(1, splash);
            // The wait's result is not asserted; if the splash opens nothing within 15 seconds,
            // that is reported below and the run ends early.
            HomeStandIns.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000);
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                System.out.println("[start] SplashActivity opened nothing within 15 s");
                return;
            }
            System.out.println("[start] SplashActivity opens " + next.getComponent().getClassName());

            // Built from the splash screen's own intent, so MainActivity receives whatever extras
            // the splash passed.
            final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            final ZCMapView map = (ZCMapView) main.findViewById(R.id.map);
            HomeStandIns.idleUntil(() -> !markers(map).isEmpty(), 20000);
            show(2, main);
            for (Marker marker : markers(map)) {
                // Each marker is expected to carry a BranchBean. Its label is car if isCar, else
                // branch if isBranch, else charging.
                MapData.BranchBean bean = (MapData.BranchBean) marker.getObject();
                System.out.println("[start]   map marker: " + (bean.isCar() ? "car" : bean.isBranch() ? "branch" : "charging")
                        + " " + bean.getBranchId() + " at " + bean.getLat() + "," + bean.getLng());
            }

            // signed out, the menu asks for a sign-in: the seeded user signs in with an SMS code (passport's login screen),
            // agrees to the privacy agreement the home screen then shows, and opens the menu drawer
            main.findViewById(R.id.iv_menu).performClick();
            PassportTestSupport.signIn(main, passport, MOBILE);
            System.out.println("[start] signed in as " + UserCenter.getInstance(app).getUser().username + " (" + MOBILE + ")");
            // The agreement is awaited but not required: if it never shows, the lookup below is
            // null and the click is skipped.
            HomeStandIns.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(PrivacyAgreementDialogFragment.class.getSimpleName()) != null, 15000);
            PrivacyAgreementDialogFragment agreement = (PrivacyAgreementDialogFragment) main.getSupportFragmentManager()
                    .findFragmentByTag(PrivacyAgreementDialogFragment.class.getSimpleName());
            if (agreement != null) {
                System.out.println("[start] the privacy agreement shows; the user agrees");
                agreement.getDialog().findViewById(R.id.tv_agree).performClick();
            }
            // The second menu tap, now signed in, is expected to open the drawer rather than the
            // login.
            main.findViewById(R.id.iv_menu).performClick();
            final android.widget.TextView state = (android.widget.TextView) main.findViewById(R.id.tv_ID_certification);
            // settle, then the wait on the certification label, lets the drawer's user state load
            // before the screenshot.
            HomeStandIns.settle(main);
            HomeStandIns.idleUntil(() -> state.getText().length() > 0, 15000);
            show(3, main, "MainActivity-drawer");
        } finally {
            PassportTestSupport.stopServer(passport);
            standIns.stop();
        }
    }

    private static List<Marker> markers(ZCMapView map) {
        // The map view's adapter is cast to the library's TextureMapView to reach the markers
        // currently on screen.
        return ((com.amap.api.maps.TextureMapView) map.getMapViewAdapter()).getMap().getMapScreenMarkers();
    }

    private static void show(int index, Activity activity) throws Exception {
        show(index, activity, activity.getClass().getSimpleName());
    }

    /**
     * Saves a PNG named from the index and name, then prints its path and every visible text, so
     * the output describes each screen reached.
     */
    private static void show(int index, Activity activity, String name) throws Exception {
        File png = HomeStandIns.savePng(activity, "start-" + index + "-" + name);
        System.out.println("[start] screen " + index + ": " + name + " -> " + png.getPath());
        for (String text : HomeStandIns.visibleTexts(activity)) {
            System.out.println("[start]   text: " + text);
        }
    }
}
