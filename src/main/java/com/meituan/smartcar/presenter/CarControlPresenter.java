/*
 * Runs the car-control requests of a screen: loading an order's detail, sending a command and
 * cancelling an order. Each call shows the activity's loading view and posts a request through a
 * NetManager. In the response, it dismisses loading and reports to CarControlCallback only while
 * the activity is still alive. attachView must run before any request, and setCallback before any
 * response arrives, because both fields are read without null checks.
 */
package com.meituan.smartcar.presenter;

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.net.request.CancelOrderRequest;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.presenter.base.Presenter;
import com.meituan.smartcar.model.request.SendCommandNewRequest;
import com.meituan.smartcar.model.request.StartUseCarRequest;
import com.meituan.smartcar.model.response.AppointmentCarBean;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.ToastUtil;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

public class CarControlPresenter implements Presenter {

    private NetManager netManager;

    /**
     * Weak, so a request still in flight does not keep a closed activity in memory.
     */
    private WeakReference<BaseActivity> activityRef;

    private CarControlCallback callback;

    /**
     * True when the activity was collected or is finishing or destroyed. Response handlers test
     * this first, so their UI work is skipped for a dead screen.
     */
    private boolean isActivityGone() {
        return activityRef.get() != null
                ? activityRef.get().isFinishing() || activityRef.get().isDestroyed()
                : true;
    }

    public void attachView(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
        if (activityRef.get() != null) {
            // The NetManager is taken from the application only when the activity is still
            // present.
            netManager = ((RentalApplication) activityRef.get().getApplication()).getNetManager();
        }
    }

    public void setCallback(CarControlCallback callback) {
        this.callback = callback;
    }

    /**
     * The order number is passed as given; nothing is checked locally.
     */
    public void loadOrderDetail(String orderNo) {
        if (activityRef.get() != null) {
            activityRef.get().showLoading(activityRef.get());
            StartUseCarRequest orderDetailRequest = new StartUseCarRequest();
            orderDetailRequest.setOrderNo(orderNo);

            // Response handlers run later, so they recheck the activity instead of relying on the
            // check above.
            netManager.getData(ServerApi.Api.START_ORDER_DETAIL, orderDetailRequest,
                    new JsonCallback<AppointmentCarBean>(AppointmentCarBean.class) {
                        @Override
                        public void onSuccess(AppointmentCarBean appointmentCarBean, Call call, Response response) {
                            if (!isActivityGone()) {
                                activityRef.get().dismissLoading();
                                // A null body still dismisses loading but sends no callback.
                                if (appointmentCarBean != null) {
                                    callback.onOrderLoaded(appointmentCarBean);
                                }
                            }
                        }

                        @Override
                        public void onErrors(String errorCode, String errorMsg) {
                            if (!isActivityGone()) {
                                activityRef.get().dismissLoading();
                                super.onErrors(errorCode, errorMsg);
                                ToastUtil.showToast(errorMsg);
                            }

                        }
                    });

        }
    }

    public void sendCommand(String command, String orderNo) {
        if (activityRef.get() != null) {
            activityRef.get().showLoading(activityRef.get());
            SendCommandNewRequest sendCommandRequest = new SendCommandNewRequest();
            sendCommandRequest.setCommand(command);
            sendCommandRequest.setOrderNo(orderNo);
            // This request goes through RentalApplication.getInstance() rather than the netManager
            // field, so it does not need attachView to have set that field.
            RentalApplication.getInstance().getNetManager().getData(
                    ServerApi.Api.SEND_COMMAND, sendCommandRequest, new JsonCallback<Object>(Object.class) {
                        @Override
                        public void onErrors(String errorCode, String errorMsg) {
                            // The base error handling runs even when the activity is gone; only
                            // the UI steps below are skipped.
                            super.onErrors(errorCode, errorMsg);
                            if (!isActivityGone()) {
                                activityRef.get().dismissLoading();
                                callback.onCommandFailed(errorCode, errorMsg);
                                ToastUtil.showToast(errorMsg);
                            }
                        }

                        @Override
                        public void onSuccess(Object sendCommandBean, Call call, Response response) {
                            if (!isActivityGone()) {
                                activityRef.get().dismissLoading();
                                Logger.logInfo("send whistle success");
                                ToastUtil.showToast(activityRef.get().getResources().getString(R.string.toast_whistle_success));
                                callback.onWhistleSent();
                            }
                        }
                    });
        }
    }


    public void cancelOrder(String orderNo) {
        if (activityRef.get() != null) {
            activityRef.get().showLoading(activityRef.get());

            // User, token and city come from static ServerApi fields, so they must be set before
            // cancelling.
            CancelOrderRequest cancelOrderRequest = new CancelOrderRequest(ServerApi.userId,
                    ServerApi.token, "1", "", orderNo, ServerApi.cityId);
            netManager.getData(ServerApi.Api.CANCEL_CALL_CAR, cancelOrderRequest,
                    new JsonCallback<Object>(Object.class) {
                        @Override
                        public void onSuccess(Object o, Call call, Response response) {
                            if (!isActivityGone()) {
                                // The saved has_order flag is reset only on success, so a failed
                                // cancel leaves it as it was.
                                SharedPreferencesUtils.put(activityRef.get(), "has_order", false);
                                activityRef.get().dismissLoading();
                                callback.onOrderCancelled();
                            }
                        }

                        @Override
                        public void onErrors(String errorCode, String errorMsg) {
                            if (!isActivityGone()) {
                                activityRef.get().dismissLoading();
                                callback.onCancelFailed(errorCode, errorMsg);
                                ToastUtil.showToast(errorMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Implemented by the view; each method is called only while the activity is still alive.
     */
    public interface CarControlCallback {
        void onOrderLoaded(AppointmentCarBean appointmentCarBean);

        void onCommandFailed(String errorCode, String errorMsg);

        void onWhistleSent();

        void onCancelFailed(String errorCode, String errorMsg);

        void onOrderCancelled();
    }
}
