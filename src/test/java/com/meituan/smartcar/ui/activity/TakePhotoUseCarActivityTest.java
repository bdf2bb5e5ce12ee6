package com.meituan.smartcar.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.braretix.net.callback.JsonCallback;
import com.meituan.smartcar.model.request.InsertOrderRequest;
import com.meituan.smartcar.model.response.AppointmentCarBean;
import com.meituan.smartcar.model.response.InsertOrderBean;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.CarControllerActivity;
import com.quavero.mtchx.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starting to use a booked car from the photo screen (declared in the manifest; its caller, the day-rent wait card, is
 * not built): submitting without the three car photos is refused with its tip; skipping the photos starts the order
 * (START_USE_CAR) and opens the car controls.
 */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoUseCarActivityTest {
    private HomeStandIns standIns;
    private String orderNo;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        standIns.signIn("13800000001");
        // a booking, as the home screen's "use car" makes it
        InsertOrderRequest request = new InsertOrderRequest();
        request.setUserId(ServerApi.userId);
        request.setToken(ServerApi.token);
        request.setPvehicleId("5001");
        RentalApplication.getInstance().getNetManager().getData(ServerApi.Api.INSERT_ORDER, request,
                new JsonCallback<InsertOrderBean>(InsertOrderBean.class) {
                    @Override
                    public void onSuccess(InsertOrderBean bean, Call call, Response response) {
                        orderNo = bean.getOrderNo();
                    }
                });
        assertTrue(HomeStandIns.idleUntil(() -> orderNo != null, 10000));
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void photosAreNeededUnlessSkippedAndSkippingStartsTheOrder() throws Exception {
        TakePhotoUseCarActivity photos = open();
        photos.findViewById(R.id.btn_submit).performClick();
        assertEquals(photos.getString(R.string.take_photo_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(1, standIns.rental.getOrder(orderNo).get("status").getAsInt());

        shadowOf(android.os.Looper.getMainLooper()).idle();
        photos.findViewById(R.id.ll_skip).performClick();
        AlertDialog skip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(skip.isShowing());
        skip.getWindow().getDecorView().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(HomeStandIns.idleUntil(photos::isFinishing, 10000));
        assertEquals(2, standIns.rental.getOrder(orderNo).get("status").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        assertEquals(CarControllerActivity.class.getName(),
                shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
    }

    private TakePhotoUseCarActivity open() {
        AppointmentCarBean booking = new Gson().fromJson("{\"orderNo\":\"" + orderNo + "\",\"publishVehId\":\"5001\"}",
                AppointmentCarBean.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TakePhotoUseCarActivity.launch(main, booking, 12);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TakePhotoUseCarActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(TakePhotoUseCarActivity.class, open).setup().get();
    }
}
