package com.meituan.smartcar.ui.dayrent;

import com.braretix.net.callback.JsonCallback;
import com.meituan.smartcar.model.request.InsertDayRentOrderRequest;
import com.meituan.smartcar.model.response.InsertDayRentOrderBean;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.ui.HomeStandIns;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;

/** A day-rent booking for the signed-in user, as the booking screen sends it (INSERT_DAY_RENT_ORDER). */
final class DayRentTestSupport {
    private DayRentTestSupport() {
    }

    /** Books vehicle type 5001 at branch 101 for two days from an hour on; the order number. */
    static String book() throws InterruptedException {
        // A one-element array lets the anonymous callback hand the result back, since a captured
        // local must be effectively final; it stays null until onSuccess runs.
        final String[] orderNo = new String[1];
        InsertDayRentOrderRequest request = new InsertDayRentOrderRequest();
        // The term starts an hour (3,600,000 ms) after now so it lies in the future; the end adds
        // 2 × 86,400,000 ms, which is two days.
        long start = System.currentTimeMillis() + 3600000L;
        request.setVehTypeId(5001);
        request.setPickupBranchId(101);
        request.setStartTime(start);
        request.setEndTime(start + 2 * 86400000L);
        RentalApplication.getInstance().getNetManager().getData(ServerApi.Api.INSERT_DAY_RENT_ORDER, request,
                new JsonCallback<InsertDayRentOrderBean>(InsertDayRentOrderBean.class) {
                    @Override
                    public void onSuccess(InsertDayRentOrderBean bean, Call call, Response response) {
                        orderNo[0] = bean.getOrderNo();
                    }
                });
        // Waits up to 10,000 ms for the callback. If no order number arrives, the assertion fails
        // the test rather than returning null to the caller.
        assertTrue(HomeStandIns.idleUntil(() -> orderNo[0] != null, 10000));
        return orderNo[0];
    }
}
