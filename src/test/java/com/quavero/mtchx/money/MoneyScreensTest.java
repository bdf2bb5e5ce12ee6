package com.quavero.mtchx.money;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.RechargeDespositRequest2;
import com.quavero.mtchx.net.result.UseCar;
import com.quavero.mtchx.net.result.WXAndAliPayBean;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.FeeDetailActivity;
import com.quavero.mtchx.ui.activity.RechargeDetailsActivity;
import com.quavero.mtchx.ui.activity.RechargeMoneyActivity;
import com.quavero.mtchx.ui.activity.RechargePayActivity;
import com.quavero.mtchx.ui.activity.WalletActivity;
import android.widget.EditText;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;
import com.braretix.net.callback.JsonCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;
import okhttp3.Response;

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
        server = RentalServer.start();
        System.setProperty("mtchx.server", server.getBaseUrl());
        String[] session = server.login("13800000001");
        ServerApi.userId = session[0];
        ServerApi.token = session[1];
    }

    @After
    public void tearDown() {
        System.clearProperty("mtchx.server");
        server.stop();
    }

    static void waitFor(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.met());
    }

    interface Condition {
        boolean met();
    }

    /** A wallet recharge through the app's client, paid by the test's own call. */
    private void rechargePaid(String amount) throws InterruptedException {
        final WXAndAliPayBean[] pay = new WXAndAliPayBean[1];
        RentalApplication.getInstance().getNetManager().getData(ServerApi.Api.RECHARGE,
                new RechargeDespositRequest2(ServerApi.userId, ServerApi.token, "1", "1", amount, "AA"),
                new JsonCallback<WXAndAliPayBean>(WXAndAliPayBean.class) {
                    @Override
                    public void onSuccess(WXAndAliPayBean bean, Call call, Response response) {
                        pay[0] = bean;
                    }
                });
        waitFor(new Condition() {
            public boolean met() {
                return pay[0] != null;
            }
        });
        assertTrue(server.markPaid(pay[0].getResultMap().getPrepayid()));
    }

    @Test
    public void rechargeDetailsListThePaymentsAndStopAtTheLastPage() throws Exception {
        rechargePaid("100");
        rechargePaid("50");

        RechargeDetailsActivity activity = Robolectric.buildActivity(RechargeDetailsActivity.class).setup().get();
        final LRecyclerView list = (LRecyclerView) activity.findViewById(R.id.rvList);
        waitFor(new Condition() {
            public boolean met() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_has_list).getVisibility());

        // the next page is empty: the list keeps its two rows
        list.loadMore();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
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
    public void walletShowsTheBalanceAndTheDepositState() throws Exception {
        final WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(new Condition() {
            public boolean met() {
                return "￥200.00".equals(((TextView) activity.findViewById(R.id.tv_crash_money)).getText().toString());
            }
        });
        // no deposit paid: nothing to take back
        assertTrue(!activity.findViewById(R.id.tv_back_deposit).isClickable());
    }

    @Test
    public void rechargeShowsTheDiscountAndGoesOnToPaying() throws Exception {
        final RechargeMoneyActivity activity = Robolectric.buildActivity(RechargeMoneyActivity.class).setup().get();
        activity.findViewById(R.id.recharge_next).performClick();
        assertEquals("充值金额不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_input_money)).setText("100");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(new Condition() {
            public boolean met() {
                return ((TextView) activity.findViewById(R.id.tv_notice)).getText().toString().contains("赠送");
            }
        });
        activity.findViewById(R.id.recharge_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100", next.getStringExtra("money"));
        assertEquals("pay_tag_wallet_balance", next.getStringExtra("tag"));
    }
}
