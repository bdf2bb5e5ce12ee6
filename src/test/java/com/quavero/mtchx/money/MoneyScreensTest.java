package com.quavero.mtchx.money;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.RechargeDespositRequest2;
import com.quavero.mtchx.net.request.UserSyncRequest;
import com.quavero.mtchx.net.result.UseCar;
import com.quavero.mtchx.net.result.WXAndAliPayBean;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.menu.MenuTestSupport.Condition;
import com.quavero.mtchx.ui.activity.FeeDetailActivity;
import com.quavero.mtchx.ui.activity.RechargeDetailsActivity;
import com.quavero.mtchx.ui.activity.RechargeMoneyActivity;
import com.quavero.mtchx.ui.activity.RechargePayActivity;
import com.quavero.mtchx.ui.activity.WalletActivity;
import com.quavero.mtchx.ui.activity.UseCarActivity;
import com.quavero.mtchx.renting.RentingTestSupport;
import com.quavero.mtchx.ui.activity.OrderDetailActivity;
import com.quavero.mtchx.ui.activity.PaySucessForBalanceActivity;
import com.meituan.smartcar.ui.activity.StartUseCarActivity;
import com.meituan.smartcar.model.response.CouponBean;
import android.support.v4.view.ViewPager;
import org.robolectric.shadows.ShadowDialog;
import com.sankuai.android.share.WeixinTestSupport;
import org.robolectric.RuntimeEnvironment;
import android.widget.EditText;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import androidx.test.platform.app.InstrumentationRegistry;

import static com.quavero.mtchx.menu.MenuTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet's screens against the rental stand-in, started as their openers start them.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyScreensTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = MenuTestSupport.startSignedIn();
    }

    @After
    public void tearDown() {
        MenuTestSupport.stop(server);
    }

    /** A wallet recharge through the app's client, paid by the test's own call. */
    private void rechargePaid(String amount) throws InterruptedException {
        WXAndAliPayBean pay = (WXAndAliPayBean) MenuTestSupport.call(ServerApi.Api.RECHARGE,
                new RechargeDespositRequest2(ServerApi.userId, ServerApi.token, "1", "1", amount, "AA"), WXAndAliPayBean.class);
        assertTrue(server.markPaid(pay.getResultMap().getPrepayid()));
    }

    /**
     * WeChat got the pay request {@code sent}; the test marks it paid and WeChat answers through the app's entry screen,
     * which goes back after two seconds to the wallet the payment was started from.
     */
    private void payInWeixin(Intent sent, WalletActivity wallet) throws Exception {
        WeixinTestSupport.answerPaid(server, sent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        reopen(wallet, WeixinTestSupport.nextStartedActivity());
    }

    /** The screen already open gets the intent started for it, as Android hands it to an activity kept single in its task. */
    private static <T extends android.app.Activity> T reopen(T open, Intent started) throws Exception {
        assertEquals(open.getComponentName(), started.getComponent());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, open.getPackageManager().getActivityInfo(started.getComponent(), 0).launchMode);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(open, started);
        return open;
    }

    /** The last dialog opened, once it shows with the app's dialog buttons. */
    private static android.app.Dialog shownDialog() throws InterruptedException {
        waitFor(new Condition() {
            public boolean met() {
                android.app.Dialog shown = ShadowDialog.getLatestDialog();
                return shown != null && shown.isShowing() && shown.findViewById(R.id.dialog_ok) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void waitForText(final android.app.Activity activity, final int id, final String text) throws InterruptedException {
        waitFor(new Condition() {
            public boolean met() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    @Test
    public void rechargeDetailsListThePaymentsAndStopAtTheLastPage() throws Exception {
        rechargePaid("100");
        rechargePaid("50");

        WalletActivity wallet = MenuTestSupport.openWallet();
        MenuTestSupport.tap(wallet.findViewById(R.id.tv_right));
        RechargeDetailsActivity activity = Robolectric.buildActivity(RechargeDetailsActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        final LRecyclerView list = (LRecyclerView) activity.findViewById(R.id.rvList);
        waitFor(new Condition() {
            public boolean met() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_has_list).getVisibility());

        // the next page is empty: the list keeps its two rows
        list.loadMore();
        // its answer has come once the page's loading dialog is gone
        final android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(new Condition() {
            public boolean met() {
                return !loading.isShowing();
            }
        });
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void feeDetailShowsTheCarsPrices() {
        UseCar car = new UseCar();
        car.setVehSeriesName("e-Car");
        car.setMinuteMoney(0.5);
        Bundle bundle = new Bundle();
        bundle.putString("img", "");
        bundle.putParcelable("useCarBean", car);
        bundle.putString("priceTishi", "不足1分钟按1分钟计");
        Intent intent = new Intent(RentalApplication.getInstance(), FeeDetailActivity.class).putExtras(bundle);

        FeeDetailActivity activity = Robolectric.buildActivity(FeeDetailActivity.class, intent).setup().get();

        assertEquals("e-Car", ((TextView) activity.findViewById(R.id.tv_brand)).getText().toString());
        assertEquals("0.5元/分钟", ((TextView) activity.findViewById(R.id.tv_fee_summarize)).getText().toString());
        assertEquals("不足1分钟按1分钟计", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_time_list).getVisibility());
    }

    @Test
    public void feeDetailWithoutTheCarsPictureOpensTheViewerOnAnEmptyPage() {
        Bundle bundle = new Bundle(); // no "img": the car has no picture
        bundle.putParcelable("useCarBean", new UseCar());
        FeeDetailActivity activity = Robolectric.buildActivity(FeeDetailActivity.class,
                new Intent(RentalApplication.getInstance(), FeeDetailActivity.class).putExtras(bundle)).setup().get();
        MenuTestSupport.tap(activity.findViewById(R.id.order_logo_details));
        ViewPager pager = (ViewPager) Robolectric.buildActivity(com.quavero.mtchx.ui.activity.LookPictureActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get().findViewById(R.id.imageViewPager);
        assertEquals(1, pager.getChildCount());
    }

    @Test
    public void rechargeShowsTheDiscountAndIsPaidThroughWeixin() throws Exception {
        WeixinTestSupport.installWeixin();
        // the user signed in on this device, as the sign-in syncs with the server: the wallet's 充值 asks the server (by the
        // device) whether the deposit is paid
        MenuTestSupport.call(ServerApi.Api.SYNC_MEITUAN_USER, new UserSyncRequest("13800000001", "1", ServerApi.token), Object.class);
        WalletActivity wallet = MenuTestSupport.openWallet();
        waitForText(wallet, R.id.tv_crash_money, "￥200.00");
        MenuTestSupport.tap(wallet.findViewById(R.id.btn_recharge_money));
        final RechargeMoneyActivity activity = Robolectric.buildActivity(RechargeMoneyActivity.class, WeixinTestSupport.nextStartedActivity()).setup().get();
        MenuTestSupport.tap(activity.findViewById(R.id.recharge_next));
        assertEquals("充值金额不能为空", ShadowToast.getTextOfLatestToast());

        EditText amount = (EditText) activity.findViewById(R.id.et_input_money);
        MenuTestSupport.tap(amount);
        amount.setText("100");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForText(activity, R.id.tv_notice, "充值100.00元，赠送20.00元");
        // below every gift the notice tells the smallest one's terms, not the last amount's gift
        amount.setText("50");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForText(activity, R.id.tv_notice, "充值满100.00元，赠送20.00元");
        amount.setText("100");
        // the notice asked for at the start (no amount yet) brought no error: the one toast is the empty amount's
        assertEquals(1, ShadowToast.shownToastCount());
        MenuTestSupport.tap(activity.findViewById(R.id.recharge_next));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100", next.getStringExtra("money"));
        assertEquals("pay_tag_wallet_balance", next.getStringExtra("tag"));

        RechargePayActivity pay = Robolectric.buildActivity(RechargePayActivity.class, next).setup().get();
        // the balance is no way to top up the balance
        assertEquals(View.GONE, pay.findViewById(R.id.rl_left_pay).getVisibility());
        MenuTestSupport.tap(pay.findViewById(R.id.rl_weixin));
        // 100 paid, 20 given
        payInWeixin(WeixinTestSupport.nextStartedActivity(), wallet);
        waitForText(wallet, R.id.tv_crash_money, "￥320.00");
    }

    @Test
    public void depositIsPaidFromTheWalletThroughWeixin() throws Exception {
        WeixinTestSupport.installWeixin();
        server.setDeposit(ServerApi.userId, 0);
        WalletActivity wallet = MenuTestSupport.openWallet();
        waitForText(wallet, R.id.tv_crash_money, "￥200.00");
        // no deposit paid: none held, nothing to take back
        assertEquals(wallet.getString(R.string.deposit_money, "0.00"), ((TextView) wallet.findViewById(R.id.btn_recharge_margin)).getText().toString());
        assertTrue(!wallet.findViewById(R.id.tv_back_deposit).isClickable());
        MenuTestSupport.tap(wallet.findViewById(R.id.btn_recharge_margin));
        Intent next = WeixinTestSupport.nextStartedActivity();
        assertEquals(RechargePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pay_tag_wallet_deposit", next.getStringExtra("tag"));

        RechargePayActivity pay = Robolectric.buildActivity(RechargePayActivity.class, next).setup().get();
        assertEquals("￥500.0", ((TextView) pay.findViewById(R.id.tv_money_count)).getText().toString());
        MenuTestSupport.tap(pay.findViewById(R.id.rl_weixin));
        payInWeixin(WeixinTestSupport.nextStartedActivity(), wallet);
        waitForText(wallet, R.id.btn_recharge_margin, wallet.getString(R.string.deposit_money, "500.00"));
        // a paid deposit can be taken back
        assertTrue(wallet.findViewById(R.id.tv_back_deposit).isClickable());
        assertEquals(500.0, server.getUser(ServerApi.userId).get("deposit").getAsDouble(), 0.001);

        // a paid deposit is not paid again: the server's tip is shown and no pay screen opens
        MenuTestSupport.tap(wallet.findViewById(R.id.btn_recharge_margin));
        waitFor(new Condition() {
            public boolean met() {
                return "押金已缴纳".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aDepositPaidMeanwhileIsNotChargedAgain() throws Exception {
        // the deposit's pay screen as the car list opens it, the deposit paid meanwhile: the server's tip, no amount
        Intent intent = new Intent(RentalApplication.getInstance(), RechargePayActivity.class).putExtra("tag", "pay_tag_use_car_deposit");
        RechargePayActivity pay = Robolectric.buildActivity(RechargePayActivity.class, intent).setup().get();
        waitFor(() -> "押金已缴纳".equals(ShadowToast.getTextOfLatestToast()));
        MenuTestSupport.tap(pay.findViewById(R.id.rl_weixin));
        // no charge without an amount is sent: once any loading is gone, the tip is still the last word
        final android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("押金已缴纳", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void depositPaidFromTheCarListBringsTheCarsBackToBook() throws Exception {
        WeixinTestSupport.installWeixin();
        server.setDeposit(ServerApi.userId, 0);
        UseCarActivity cars = RentingTestSupport.openBranchCars();
        // booking without the deposit is refused: the car list's dialog tells why and its button opens the deposit's payment
        MenuTestSupport.tap(cars.findViewById(R.id.bt_by_car));
        android.app.Dialog refused = shownDialog();
        assertEquals("请先缴纳押金", ((TextView) refused.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertEquals(cars.getString(R.string.go_pay_deposit), ((TextView) refused.findViewById(R.id.dialog_ok)).getText().toString());
        MenuTestSupport.tap(refused.findViewById(R.id.dialog_ok));
        Intent deposit = WeixinTestSupport.nextStartedActivity();
        assertEquals(RechargePayActivity.class.getName(), deposit.getComponent().getClassName());
        assertEquals("pay_tag_use_car_deposit", deposit.getStringExtra("tag"));
        RechargePayActivity pay = Robolectric.buildActivity(RechargePayActivity.class, deposit).setup().get();
        waitForText(pay, R.id.tv_money_count, "￥500.0");
        // the balance pays orders only: no balance row that does nothing
        assertEquals(View.GONE, pay.findViewById(R.id.rl_left_pay).getVisibility());
        MenuTestSupport.tap(pay.findViewById(R.id.rl_weixin));
        WeixinTestSupport.answerPaid(server, WeixinTestSupport.nextStartedActivity());
        reopen(cars, WeixinTestSupport.nextStartedActivity());
        assertEquals(500.0, server.getUser(ServerApi.userId).get("deposit").getAsDouble(), 0.001);

        // the same cars, and booking goes on
        assertEquals(View.VISIBLE, cars.findViewById(R.id.rl_get_car_list).getVisibility());
        assertTrue(((ViewPager) cars.findViewById(R.id.vp_usercar)).getAdapter().getCount() > 0);
        MenuTestSupport.tap(cars.findViewById(R.id.bt_by_car));
        MenuTestSupport.tap(shownDialog().findViewById(R.id.dialog_ok));
        assertEquals(StartUseCarActivity.class.getName(), WeixinTestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderPaidThroughWeixinShowsTheOrderDone() throws Exception {
        WeixinTestSupport.installWeixin();
        String orderNo = MenuTestSupport.returnedOrder();
        final OrderDetailActivity shown = WeixinTestSupport.openOrder(0);
        waitForText(shown, R.id.btn_confirm_use, shown.getString(R.string.str_pay_submit));
        MenuTestSupport.tap(shown.findViewById(R.id.btn_confirm_use));
        RechargePayActivity pay = Robolectric.buildActivity(RechargePayActivity.class, WeixinTestSupport.nextStartedActivity()).setup().get();
        MenuTestSupport.tap(pay.findViewById(R.id.rl_weixin));
        Intent sent = WeixinTestSupport.nextStartedActivity();
        // unpaid until the test marks it paid
        assertEquals(3, server.getOrder(orderNo).get("status").getAsInt());

        WeixinTestSupport.answerPaid(server, sent);
        reopen(shown, WeixinTestSupport.nextStartedActivity());
        waitForText(shown, R.id.order_state, shown.getString(R.string.status_finish));
        assertEquals(orderNo, ((TextView) shown.findViewById(R.id.details_order_no)).getText().toString());
    }

    /** The detail is covered by another screen (stopped); {@code meanwhile} runs; the detail shows again. */
    private static void coverAndComeBack(OrderDetailActivity detail, Runnable meanwhile) {
        android.app.Instrumentation screens = InstrumentationRegistry.getInstrumentation();
        screens.callActivityOnPause(detail);
        screens.callActivityOnStop(detail);
        screens.callActivityOnRestart(detail);
        screens.callActivityOnStart(detail);
        meanwhile.run();
        screens.callActivityOnResume(detail);
    }

    @Test
    public void anOrderPaidAfterACouponWasPickedShowsItDoneOnReturn() throws Exception {
        MenuTestSupport.returnedOrder();
        final OrderDetailActivity detail = WeixinTestSupport.openOrder(0);
        waitForText(detail, R.id.btn_confirm_use, detail.getString(R.string.str_pay_submit));
        // "use no coupon" picked: Android hands the pick back once the detail has restarted, just before it resumes
        MenuTestSupport.tap(detail.findViewById(R.id.rl_coupon));
        final Intent picker = WeixinTestSupport.nextStartedActivity();
        final CouponBean none = new CouponBean();
        none.setIsUse("0");
        coverAndComeBack(detail, () -> shadowOf(detail).receiveResult(picker, 1, new Intent().putExtra("coupon", none)));

        // paid from the balance on the pay screen, then back to the detail
        MenuTestSupport.tap(detail.findViewById(R.id.btn_confirm_use));
        final RechargePayActivity pay = Robolectric.buildActivity(RechargePayActivity.class, WeixinTestSupport.nextStartedActivity()).setup().get();
        MenuTestSupport.tap(pay.findViewById(R.id.rl_left_pay));
        assertTrue(pay.isFinishing());
        coverAndComeBack(detail, () -> { });
        waitForText(detail, R.id.order_state, detail.getString(R.string.status_finish));
    }

    @Test
    public void orderIsPaidFromTheBalanceAndTheSuccessScreenShows() throws Exception {
        String orderNo = MenuTestSupport.returnedOrder();
        double due = server.getOrder(orderNo).get("needPay").getAsDouble();
        assertTrue(due > 0);
        String dueText = String.format(java.util.Locale.US, "%.2f", due);

        // the order list opens it; a returned order is to be paid after use (需补缴)
        final OrderDetailActivity detail = WeixinTestSupport.openOrder(0);
        waitForText(detail, R.id.btn_confirm_use, detail.getString(R.string.str_pay_submit));
        assertEquals(detail.getString(R.string.status_debt), ((TextView) detail.findViewById(R.id.order_state)).getText().toString());
        MenuTestSupport.tap(detail.findViewById(R.id.btn_confirm_use));
        Intent next = WeixinTestSupport.nextStartedActivity();
        assertEquals(RechargePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pay_tag_order", next.getStringExtra("tag"));
        assertEquals(due, Double.parseDouble(next.getStringExtra("money")), 0.001);

        RechargePayActivity pay = Robolectric.buildActivity(RechargePayActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_left_pay).getVisibility());
        MenuTestSupport.tap(pay.findViewById(R.id.rl_left_pay));
        Intent success = WeixinTestSupport.nextStartedActivity();
        assertEquals(PaySucessForBalanceActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(orderNo, success.getStringExtra("orderNo"));
        assertTrue(pay.isFinishing());
        assertEquals(200.0 - due, server.getUser(ServerApi.userId).get("balance").getAsDouble(), 0.001);
        assertEquals(6, server.getOrder(orderNo).get("status").getAsInt());

        // back to the order from the success screen
        PaySucessForBalanceActivity done = Robolectric.buildActivity(PaySucessForBalanceActivity.class, success).setup().get();
        assertEquals(dueText, ((TextView) done.findViewById(R.id.tv_charge)).getText().toString());
        MenuTestSupport.tap(done.findViewById(R.id.tv_backtoorder));
        Intent back = shadowOf(done).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(orderNo, back.getStringExtra("orderNo"));
    }
}
