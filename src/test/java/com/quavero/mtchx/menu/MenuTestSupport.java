package com.quavero.mtchx.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.smartcar.model.request.InsertOrderRequest;
import com.meituan.smartcar.model.request.ReturnV2Request;
import com.meituan.smartcar.model.request.UpLoadPhotoRequest;
import com.meituan.smartcar.model.response.InsertOrderBean;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.renting.RentingTestSupport;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.activity.NewOrderActivity;
import com.quavero.mtchx.ui.activity.WalletActivity;
import com.braretix.net.callback.JsonCallback;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rental stand-in on 127.0.0.1 with a session for the seeded user (menu and wallet screens), the wallet, the orders and other screens from the drawer, a bounded wait on the main looper, a tap as a finger taps, and a picture picked from the gallery. */
public final class MenuTestSupport {
    /**
     * Static helpers only; the class is never instantiated.
     */
    private MenuTestSupport() {
    }

    /**
     * A check that waitFor polls repeatedly on the test thread, between idles of the main looper.
     */
    public interface Condition {
        boolean met();
    }

    /** Starts the stand-in, points the app at it and opens a session for 13800000001 where the app keeps it. */
    public static RentalServer startSignedIn() throws IOException {
        RentalServer server = RentingTestSupport.startServer();
        // The login comes first, so that restoreLogin below has a session to load into the app.
        RentingTestSupport.login(server);
        RentalApplication.getInstance().restoreLogin(); // the home's menu then opens its drawer
        return server;
    }

    /** The wallet, as the home screen's menu drawer opens it. */
    public static WalletActivity openWallet() throws InterruptedException {
        return fromDrawer(R.id.ll_purse, WalletActivity.class);
    }

    /** The orders, as the home screen's menu drawer opens them. */
    public static NewOrderActivity openOrders() throws InterruptedException {
        return fromDrawer(R.id.ll_order, NewOrderActivity.class);
    }

    /** The screen a tap on the entry of the home screen's menu drawer starts (it must be that screen). */
    public static <T extends Activity> T fromDrawer(int entry, Class<T> screen) throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer is opened and settled first, so its entry is shown and sized when tap checks
        // it.
        HomeStandIns.openDrawer(home);
        tap(home.findViewById(entry));
        Intent started = shadowOf(home).getNextStartedActivity();
        // If nothing started, the comparison is with null and fails with both names, rather than
        // with a NullPointerException.
        assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
        // the start stands in the for-result queue too: cleared, so that a wait there sees the next screen only
        shadowOf(home).clearNextStartedActivities();
        // Built from the started intent, so the screen receives the extras the home put on it.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    public static void stop(RentalServer server) {
        // Clears the server address a test may override, as the unreachable-server test does, so
        // it cannot leak into the next test.
        System.clearProperty("mtchx.server");
        server.stop();
    }

    /** A used and returned order, through the app's client; its number. */
    public static String returnedOrder() throws InterruptedException {
        InsertOrderRequest insert = new InsertOrderRequest();
        insert.setUserId(ServerApi.userId);
        insert.setToken(ServerApi.token);
        insert.setPvehicleId("5001");
        // The insert answers with the order number, which the start and return calls below both
        // need.
        String orderNo = ((InsertOrderBean) MenuTestSupport.call(ServerApi.Api.INSERT_ORDER, insert, InsertOrderBean.class)).getOrderNo();
        UpLoadPhotoRequest start = new UpLoadPhotoRequest();
        start.setOrderNo(orderNo);
        MenuTestSupport.call(ServerApi.Api.START_USE_CAR, start, Object.class);
        // The user id is parsed as an int here, so this helper needs a numeric session id.
        MenuTestSupport.call(ServerApi.Api.RETURN_V2, new ReturnV2Request(Integer.parseInt(ServerApi.userId), ServerApi.token, orderNo, "", "1"), Object.class);
        return orderNo;
    }

    /** One call through the app's client; its answer (or the error message, as a String). */
    public static Object call(ServerApi.Api api, Object request, Class<?> clazz) throws InterruptedException {
        // A one-slot array, so the anonymous callback can write the answer that the waiting code
        // reads.
        final Object[] answer = new Object[1];
        // An unchecked cast, because JsonCallback takes a Class<Object>; clazz still decides what
        // the body is parsed into.
        RentalApplication.getInstance().getNetManager().getData(api, request, new JsonCallback<Object>((Class<Object>) clazz) {
            @Override
            public void onSuccess(Object bean, Call call, Response response) {
                // A null body is stored as an empty string, so the wait below, which polls for a
                // non-null slot, still ends.
                answer[0] = bean == null ? "" : bean;
            }

            @Override
            public void onErrors(String code, String message) {
                answer[0] = message;
            }
        });
        waitFor(new Condition() {
            public boolean met() {
                // Met on either outcome, success or error, since both fill the slot.
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    public static void waitFor(Condition condition) throws InterruptedException {
        // A 10 s deadline: with a 10 ms sleep per pass, the condition is checked about 1000 times.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            // The test thread is blocked here, so idling the main looper on each pass is what lets
            // posted callbacks and UI updates run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle, then the assert: a condition met exactly at the deadline still passes,
        // and a failure reports a fixed message.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.met());
    }
    /** The words a view shows: its own text (or, while empty, its hint), or its shown children's. */
    private static String words(View view) {
        // Hidden views add nothing, so words present only in hidden parts do not count.
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field with a hint contributes its hint; a view with text, or with no hint,
            // contributes its trimmed text.
            return String.valueOf(text.length() > 0 || text.getHint() == null ? text.getText() : text.getHint()).trim();
        }
        StringBuilder words = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                words.append(words(((ViewGroup) view).getChildAt(i)));
            }
        }
        return words.toString();
    }

    /**
     * Taps the middle of the view where its window shows it, as a finger does: the view must be shown on the window
     * with a size and, unless it is a picture (or described as one), a word.
     */
    public static void tap(View view) {
        // Idles first, so pending layout has run before the size and position are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Used only in the assertion messages; getResourceEntryName throws for a view whose id is
        // not a resource.
        String name = view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // Image views pass without words. Any other view needs a content description or some shown
        // text of its own or of a descendant.
        assertFalse(name + " shows no word", !(view instanceof ImageView) && view.getContentDescription() == null && words(view).isEmpty());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // The centre in window coordinates: a view at (20, 100) sized 80×40 is tapped at (60,
        // 120).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // The point is checked against the root view's width and height.
        assertTrue(name + " lies outside its window", x < window.getWidth() && y < window.getHeight());
        long t = SystemClock.uptimeMillis();
        // Dispatched to the root, as a real touch is, so the event reaches the target only through
        // the view tree above it.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, well under the long-press timeout,
        // so the view sees a click.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search for the first ListView in the tree; returns null when there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks "相册" in the screen's source sheet and answers the gallery with the file. */
    public static void pickFromGallery(Activity activity, File picture) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's list is clicked at position 1 with id 1, without an item view.
        listIn(sheet.getWindow().getDecorView()).performItemClick(null, 1, 1);
        // The pick was started for a result, and the record returned here keeps what receiveResult
        // needs to route the answer back.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers OK with the picture's file URI as the result intent's data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** A small PNG in the app's cache, as a picture the gallery hands back. */
    public static File picture(String name) throws Exception {
        // Written into the app's cache directory; a repeated name overwrites the earlier file.
        File file = new File(RentalApplication.getInstance().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // A blank 40×30 bitmap encoded as PNG, a lossless format that ignores the quality
        // argument.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

}
