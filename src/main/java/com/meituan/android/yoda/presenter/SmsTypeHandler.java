/*
 * Fetches the verification info for a request code and, when it names a dialog type, shows that
 * dialog directly. Every other outcome is reported as an error. The caller's YodaCallback is
 * adapted through wrapCallback, and the same listener is both recorded with Logger and given to
 * the launched dialog.
 */
package com.meituan.android.yoda.presenter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaCallback;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.Analytics;
import com.meituan.android.yoda.launcher.FragmentHandlerFactory;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.network.YodaNetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.typecheck.Logger;
import com.meituan.android.yoda.typecheck.TypeCheckInfo;
import com.meituan.android.yoda.util.CommonUtils2;

public final class SmsTypeHandler extends BaseVerifyHandler {

    private static final String TAG = SmsTypeHandler.class.getSimpleName();

    public SmsTypeHandler(FragmentActivity activity, YodaCallback callback) {
        super(activity);
        // wrapCallback passes null through, which is why every use below checks callback for null.
        this.callback = wrapCallback(callback);
    }

    public void dispatchVerifyType(String requestCode) {
        YodaNetworkHelper.getInstance()
                .fetchResult(requestCode, new VerifyCallback<YodaResult>() {
                    @Override
                    public void onSuccess(String requestCode, YodaResult result) {
                        if (result.data != null) {
                            String verifyType = null;
                            Object typeObj = result.data.get("type");
                            if (null != typeObj) {
                                verifyType = typeObj.toString();
                            }
                            if (!TextUtils.isEmpty(verifyType)) {
                                try {
                                    int type = CommonUtils2.parseInt(verifyType);
                                    // Only types 71 and 1 are launched here, and only while the
                                    // activity is alive. Any other type, or a dead activity, falls
                                    // through to the error reporting below.
                                    if ((type == 71 || type == 1) && getActivity() != null) {
                                        TypeCheckInfo typesTuple = new TypeCheckInfo();
                                        typesTuple.result = result;
                                        typesTuple.callback = callback;
                                        Logger.record(requestCode, typesTuple);
                                        // Flow mode 0 makes DialogFragmentHandler add the dialog
                                        // without a container, so the -1 view id is never used. No
                                        // progress listener is passed.
                                        FragmentHandlerFactory.createHandler(type).launch(0, requestCode, getActivity(), -1, callback, null);
                                        return;
                                    }
                                } catch (Exception e) {
                                    // A type string that parseInt rejects is printed here and then
                                    // handled like an unsupported type.
                                    e.printStackTrace();
                                }
                            }
                        }
                        // A server error is forwarded unchanged. With neither a launchable type
                        // nor an error, the unsupported type is reported to the tracker and an
                        // empty error is sent instead.
                        if (null != result.error) {
                            if (null != callback) {
                                callback.onError(requestCode, result.error);
                            }
                        } else {
                            Analytics.ErrorTrackerHolder.getInstance().report("短信唤起了不支持的验证类型", SmsTypeHandler.this, null);
                            if (null != callback) {
                                callback.onError(requestCode, CommonUtils2.newEmptyError());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String requestCode, Error error) {
                        if (null != callback) {
                            callback.onError(requestCode, error);
                        }
                    }
                });
    }
}
