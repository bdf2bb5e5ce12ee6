/*
 * Contract for a request that is configured with a container, params and callbacks and is then
 * sent directly or from a click.
 */
package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.binding.ClickAction;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.request.BaseRequest2;

public interface RequestService<T extends BaseRequest2, R> extends ClickAction {

    /**
     * send request
     */
    void send();

    /**
     * BaseRequestService prefers an activity container over this fragment when both are set.
     */
    void setContainer(Fragment fragment);

    void setContainer(FragmentActivity fragmentActivity);

    void setFailedCallbacks(ErrorCallback errorCallback);

    void setParams(T params);

    void setSuccessCallBacks(SuccessCallback<R> successCallback);
}
