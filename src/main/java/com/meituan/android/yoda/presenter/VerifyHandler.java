/*
 * Drives the main verification flow for a request id. startVerify takes the flow mode, container
 * id and progress listener from PageStateHolder and fetches the server result, and handleResult
 * picks the first supported type and routes it. Dialog types 1 and 71 go through
 * FragmentHandlerFactory. Other types open YodaConfirmActivity in flow mode 0 or a
 * WidgetController otherwise, and a result with no supported type opens the customer service page.
 * Failures end in a toast plus onError on the wrapped callback.
 */
package com.meituan.android.yoda.presenter;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaCallback;
import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.Analytics;
import com.meituan.android.yoda.errors.ErrorCodes;
import com.meituan.android.yoda.state.PageStateHolder;
import com.meituan.android.yoda.launcher.FragmentHandlerFactory;
import com.meituan.android.yoda.launcher.FragmentLauncher;
import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.network.YodaNetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.typecheck.Logger;
import com.meituan.android.yoda.typecheck.TypeCheckInfo;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.widget.dialog.WidgetController;

public final class VerifyHandler extends BaseVerifyHandler {

    private static final String TAG = VerifyHandler.class.getSimpleName();
    /**
     * These defaults hold only until startVerify overwrites them from PageStateHolder. Every
     * dispatch path reads them.
     */
    private int flowMode = 0;
    private int containerId = -1;
    private String requestId;
    private ResultCallback<Integer> progressListener;

    private VerifyHandler(FragmentActivity activity, YodaCallback callback) {
        super(activity);
        this.callback = wrapCallback(callback);
    }

    public static VerifyHandler create(FragmentActivity activity, YodaCallback callback) {
        return new VerifyHandler(activity, callback);
    }

    /**
     * In flow mode 2 the dialog replaces the content of containerId; in other modes it is added
     * without a container.
     */
    private void dispatchType(int type) {
        if (type == 1 || type == 71) {
            FragmentLauncher provider = FragmentHandlerFactory.createHandler(type);
            provider.launch(flowMode, requestId, getActivity(), containerId, callback, progressListener);
        } else {
            // For example, type 4 in flow mode 0 starts YodaConfirmActivity with type 4, while in
            // any other mode it goes to showWidget(4).
            if (flowMode == 0) {
                //跳转到confirm界面，去完成剩下的验证
                YodaConfirmActivity.start(getActivity(), requestId, type);
            } else {
                showWidget(type);
            }
        }
    }

    private void notifyError(Error error) {
        if (null != callback) {
            callback.onError(requestId, error);
        }
    }

    /**
     * Returns true when the flow was handed on, and false when startVerify should send an empty
     * error instead. The type dispatched is the first element of getSupportType(0).
     */
    private boolean handleResult(YodaResult result) {
        TypeCheckInfo typesTuple = new TypeCheckInfo();
        typesTuple.callback = callback;
        typesTuple.result = result;
        Logger.record(requestId, typesTuple);
        // No supported type still counts as handled, because the customer service page is opened
        // instead.
        if (typesTuple.typeList.supportTypeCount() == 0) {
            Analytics.ErrorTrackerHolder.getInstance().report("完全不支持的验证类型", this, null);
            openCustomerService();
        } else if (typesTuple.typeList.supportTypeCount() == 1 && ErrorCodes.isSuccess(typesTuple.typeList.getSupportType(0).get(0))) {
            Analytics.ErrorTrackerHolder.getInstance().report("根本不需要验证", this, null);
            return false;
        } else {
            try {
                int type = typesTuple.typeList.getSupportType(0).get(0);
                dispatchType(type);
            } catch (Exception e) {
                // Any exception while reading or dispatching the type, such as an empty first
                // group, drops the Logger entry and returns false.
                Logger.discard(requestId);
                Analytics.ErrorTrackerHolder.getInstance().report("wtf", this, null);
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the type that the factory maps to CustomerServicesFragment. Flow mode 0 shows it in
     * YodaConfirmActivity, and other modes launch the fragment through FragmentHandler into
     * containerId.
     */
    private void openCustomerService() {
        if (flowMode == 0) {
            YodaConfirmActivity.start(getActivity(), requestId, 2147483646);
        } else {
            FragmentHandlerFactory.createHandler(2147483646).launch(flowMode, requestId, getActivity(), containerId, callback, null);
        }
    }

    private void showWidget(int type) {
        WidgetController.create(this.requestId, getActivity(), containerId).setVerifyCallback(callback).startVerify(requestId, type, null);
    }

    /**
     * Must run before any dispatch, since it sets requestId and the page-state fields that the
     * callbacks and notifyError read.
     */
    public void startVerify(String requestId) {
        this.requestId = requestId;
        flowMode = PageStateHolder.getCurrent().getFlowMode();
        containerId = PageStateHolder.getCurrent().getContainerId();
        progressListener = PageStateHolder.getCurrent().getProgressListener();
        if (null != progressListener) {
            // 0 is sent before the request, and 1 is sent once either callback fires, whatever the
            // outcome.
            progressListener.onResult(0);
        }
        YodaNetworkHelper.getInstance().fetchResult(requestId, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, YodaResult result) {
                if (progressListener != null) {
                    progressListener.onResult(1);
                }
                if (getActivity() == null) {
                    //activity已不可用时直接回调错误
                    Error error = CommonUtils2.newDefaultError();
                    CommonUtils2.showToast(getActivity(), error.message);
                    notifyError(error);
                    return;
                }
                // Status 1 with data goes to handleResult. Any other reply carrying an error is
                // shown and forwarded. Everything else, including a false handleResult, ends in an
                // empty error that is also reported with 100 and the result text.
                if (result.status == 1 && result.data != null) {
                    if (handleResult(result)) {
                        return;
                    }
                } else if (null != result.error) {
                    CommonUtils2.showToast(getActivity(), result.error.message);
                    notifyError(result.error);
                    return;
                }
                Error error = CommonUtils2.newEmptyError();
                CommonUtils2.showToast(getActivity(), error.message);
                notifyError(error);
                Analytics.ErrorTrackerHolder.getInstance().report(error, VerifyHandler.this, 100, result.toString());
            }

            @Override
            public void onFailure(String requestCode, Error error) {
                if (progressListener != null) {
                    progressListener.onResult(1);
                }
                // Errors that ErrorCodes.isVerifyError accepts show the generic network string
                // instead of the server's message.
                if (ErrorCodes.isVerifyError(error)) {
                    CommonUtils2.showToast(getActivity(), R.string.yoda_error_net);
                } else {
                    CommonUtils2.showToast(getActivity(), error.message);
                }
                notifyError(error);
            }
        });
    }
}
