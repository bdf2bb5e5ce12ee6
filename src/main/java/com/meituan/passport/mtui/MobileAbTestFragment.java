/*
 * Phone-number entry screen that sends the number through the TYPE_AD_TEST request service and, on
 * success, picks the next login screen. The service reads the number through a MobileParams
 * wrapper around the live input view. The next button runs the service between before- and
 * after-click listeners built from this fragment. handleVerifyResult chooses between the
 * code-login and password-login screens, and a stored per-number login mode overrides the server
 * result once verifyHelper is set.
 */
package com.meituan.passport.mtui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.LoginModeStore;
import com.meituan.passport.PassportServiceHolder;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.permission.AnalyticsTracker;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.VerifyResult;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.view.InputMobileView;
import com.meituan.passport.view.PassportButton;

public class MobileAbTestFragment extends BaseFragment implements
        SuccessCallback<VerifyResult> {
    private InputMobileView mobileInput;
    private MobileParams mobileParams;
    private LoginModeStore verifyHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_mobile_abtest, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on mobileInput from onViewCreated, which runs before onResume.
        mobileInput.migrateLegacyCountry();
    }

    @Override
    public void onSuccess(VerifyResult result) {
        handleVerifyResult(result);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsTracker.trackView(this, "b_7415tf2l", "c_eejmjlxf");
        mobileInput = (InputMobileView) view.findViewById(R.id.passport_index_inputmobile);
        final PassportButton nextButton = (PassportButton) view.findViewById(R.id.passport_mobile_next);
        nextButton.bindInputView(mobileInput);
        mobileParams = new MobileParams();
        mobileParams.mobile = ParamConverter.wrap(mobileInput);
        RequestService<MobileParams, VerifyResult> service =
                PassportServiceHolder.getInstance().createService(NetWorkServiceType.TYPE_AD_TEST);
        service.setContainer(this);
        service.setParams(mobileParams);
        service.setSuccessCallBacks(this);

        mobileInput.enablePersistence();

        nextButton.setBeforeClickActionListener(AbTestButtonClickListener.create(this));
        nextButton.setClickAction(service);
        nextButton.setAfterClickActionListener(AbTestLinkClickListener.create(this));
    }

    void reportPageView(View view) {
        AnalyticsTracker.trackClick(this, "b_fu9jnzws", "c_eejmjlxf");
    }

    /**
     * Binds the stored login mode to the number typed now. Until this runs, verifyHelper is null
     * and handleVerifyResult ignores stored modes.
     */
    void initVerifyHelper(View view) {
        verifyHelper = new LoginModeStore(getContext(), mobileInput.getParam().number);
    }

    public void handleVerifyResult(VerifyResult result) {
        // Keeps the entered number and country code in this fragment's arguments before
        // navigating.
        getArgumentsOrEmpty().putString("mobile", mobileParams.mobile.getValue().number);
        getArgumentsOrEmpty().putString("countryCode", mobileParams.mobile.getValue().countryCode);

        // A stored account mode drops the result and goes to MobileLoginFragment. A stored dynamic
        // mode with no result still goes to DynamicAccountLoginFragment, without extras.
        if (verifyHelper != null && verifyHelper.hasMode()) {
            if (verifyHelper.isAccountMode()) {
                result = null;
            } else if (verifyHelper.isDynamicMode()) {
                if (result == null) {
                    FragmentNavigator.navigateTo(getContext(), "DynamicAccountLoginFragment");
                    return;
                }
            }
        }

        // Example: label "abc" and size 2 open DynamicAccountLoginFragment with requestCode "abc"
        // and action 2. A null result with no overriding mode opens MobileLoginFragment.
        if (result != null) {
            String requestCode = result.label;
            int action = result.size;

            Bundle bundle = new Bundle();
            bundle.putString("requestCode", requestCode);
            bundle.putInt("action", action);
            FragmentNavigator.navigateTo(getContext(), "DynamicAccountLoginFragment", bundle);
        } else {
            FragmentNavigator.navigateTo(getContext(), "MobileLoginFragment");
        }
    }

}
