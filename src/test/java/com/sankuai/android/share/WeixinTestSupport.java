/*
 * Static helpers for the share and payment tests, sharing thumbs and thumbnailsFaked across calls.
 * installWeixin must run before a share that needs the client. fakeThumbnails must run before the
 * trip page loads images, so Picasso's singleton uses the recording downloader. openTrip builds on
 * openOrder, which builds on MenuTestSupport.openOrders, so it needs a signed-in server with an
 * ended order. nextStartedActivity polls for whatever is started next, and responseIntent and
 * answerPaid feed WeChat's answers back into the app's wxapi screens.
 */
package com.sankuai.android.share;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.NewOrderActivity;
import com.quavero.mtchx.ui.activity.OrderDetailActivity;
import com.quavero.mtchx.ui.activity.RouteDetailActivity;
import com.quavero.mtchx.wxapi.WXPayEntryActivity;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat as the device would have it: the client installed with its signing certificate (the one the OpenSDK checks), and the
 * intents the client sends back to the app's wxapi screens, signed the way the OpenSDK checks them. The shares' thumbnails,
 * the screen a share starts, and the screens shares and payments start from: an order as the order list opens it, and the
 * trip page as an ended order's detail opens it.
 */
public final class WeixinTestSupport {
    /** The thumbnails the shares asked for since fakeThumbnails(). */
    static final List<Uri> thumbs = new ArrayList<>();
    /**
     * Picasso's singleton can be set only once per process, so after the first call fakeThumbnails
     * only clears thumbs. The first downloader keeps adding to the same list.
     */
    private static boolean thumbnailsFaked;

    private WeixinTestSupport() {
    }

    public static void installWeixin() throws Exception {
        // Reads the signature the OpenSDK itself expects through reflection, so the installed
        // package carries exactly the value the SDK compares against.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        // the client names its pay screen in its meta-data; the OpenSDK sends pay requests there
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        Application app = RuntimeEnvironment.getApplication();
        // After this, the package manager reports the package, its signature and its meta-data to
        // anyone who queries it.
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** The test marks the payment WeChat was asked for ({@code sent}) paid; WeChat answers through the app's entry screen. */
    public static void answerPaid(RentalServer server, Intent sent) {
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // markPaid must succeed, meaning the server knows the prepay id that was sent to WeChat.
        assertTrue(server.markPaid(sent.getStringExtra("_wxapi_payreq_prepayid")));
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // The extData from the request is echoed back, so the entry screen continues just as it
        // would for the request it made.
        paid.extData = sent.getStringExtra("_wxapi_payreq_extdata");
        // The activity is not returned; callers check its effects, such as the started detail
        // screen or the server's state.
        Robolectric.buildActivity(WXPayEntryActivity.class, responseIntent(paid, 5)).setup();
    }

    /** The intent WeChat starts a wxapi screen with to deliver a response of the command type. */
    public static Intent responseIntent(BaseResp resp, int commandType) {
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields as extras, which are then copied into the intent
        // below.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_wxapi_command_type", commandType);
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        return intent;
    }

    /** The thumbnails the shares load come from this downloader, not from the network. */
    public static void fakeThumbnails() {
        // Cleared on every call, even when the downloader is already installed.
        thumbs.clear();
        if (thumbnailsFaked) {
            return;
        }
        thumbnailsFaked = true;
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) {
                thumbs.add(uri);
                // Each load returns a 300×300 ARGB bitmap encoded as PNG. The response length is
                // the encoded size, and false marks it as not loaded from cache.
                Bitmap logo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                logo.compress(Bitmap.CompressFormat.PNG, 100, png);
                return new Response(new ByteArrayInputStream(png.toByteArray()), false, png.size());
            }

            @Override
            public void shutdown() {
            }
        }).build());
    }

    /** Runs the main looper (the clock moves, so Picasso's batched delivery goes out) until an activity is started; 10 s at most. */
    public static Intent nextStartedActivity() throws InterruptedException {
        // Stops after 10 s of wall time. Each round moves the looper's clock forward 100 ms, so
        // delayed work such as Picasso's batched delivery comes due.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Read from the application, so a start from any activity or from the application
            // context is caught.
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (sent != null) {
                return sent;
            }
            Thread.sleep(10);
        }
        // The last toast goes into the message, so a refusal such as the no-client toast shows up
        // when nothing was started.
        throw new AssertionError("nothing was started; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * The signed-in user's first order in the tab (0 renting, 1 ended) of the orders the drawer opens, opened by a tap on its row as
     * the list opens it, once the detail shows its state.
     */
    public static OrderDetailActivity openOrder(int tab) throws InterruptedException {
        NewOrderActivity orders = MenuTestSupport.openOrders();
        ViewPager pager = (ViewPager) orders.findViewById(R.id.order_viewpager);
        // at once: nothing draws the window here, so a smooth scroll would not move on
        pager.setCurrentItem(tab, false);
        final View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.rvList);
        // Rows come from the server asynchronously, so this waits until the list has at least one
        // child.
        MenuTestSupport.waitFor(() -> list.getChildCount() > 0);
        // The tap goes to the button in row 0, not to the row itself.
        MenuTestSupport.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemtype1_btn));
        // The intent the list started is built into the detail screen, because Robolectric records
        // starts but does not launch them.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        final TextView state = (TextView) detail.findViewById(R.id.order_state);
        // The state text is filled once the order loads, so a non-empty state means the detail is
        // ready.
        MenuTestSupport.waitFor(() -> state.getText().length() > 0);
        return detail;
    }

    /** The trip page of the user's ended order, as its detail opens it, with the share panel its share icon opens. */
    public static RouteDetailActivity openTrip() throws InterruptedException {
        OrderDetailActivity detail = openOrder(1);
        // tv_right on the detail starts the trip page, which is built from the recorded intent
        // below.
        MenuTestSupport.tap(detail.findViewById(R.id.tv_right));
        RouteDetailActivity trip = Robolectric.buildActivity(RouteDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // iv_right opens the share panel, so callers can tap its rows straight away.
        MenuTestSupport.tap(trip.findViewById(R.id.iv_right));
        return trip;
    }
}
