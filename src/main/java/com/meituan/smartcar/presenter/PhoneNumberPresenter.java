/*
 * Supplies the contact phone number to a callback: ServerApi.mobile when it is non-empty,
 * otherwise the phone_number string resource.
 */
package com.meituan.smartcar.presenter;

import android.text.TextUtils;

import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.meituan.smartcar.presenter.base.Presenter;
import com.meituan.smartcar.ui.activity.SuggestionsActivity;

public class PhoneNumberPresenter implements Presenter {

    private NetManager netManager;

    private SuggestionsActivity activity;

    private String phoneNumber;

    private PhoneNumberCallback callback;

    /**
     * Needs a SuggestionsActivity attached first, since the resource is read from it without a
     * null check; a missing callback just drops the result.
     */
    public void loadPhoneNumber() {
        //优先使用 ServerApi 中的号码，为空时使用资源文件中的号码
        phoneNumber = activity.getResources().getString(R.string.phone_number);
        if (!TextUtils.isEmpty(ServerApi.mobile)) {
            phoneNumber = ServerApi.mobile;
        }

        if (callback != null) {
            callback.onPhoneNumber(phoneNumber);
        }
    }

    public void attachView(BaseActivity baseActivity) {
        // Any other activity type is ignored, which leaves both fields unset.
        if (baseActivity instanceof SuggestionsActivity) {
            this.activity = (SuggestionsActivity) baseActivity;
            netManager = ((RentalApplication) baseActivity.getApplication()).getNetManager();
        }
    }

    public void setCallback(PhoneNumberCallback callback) {
        this.callback = callback;
    }

    public interface PhoneNumberCallback {
        void onPhoneNumber(String phoneNumber);
    }
}
