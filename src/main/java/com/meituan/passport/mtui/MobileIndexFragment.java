/*
 * Phone-entry variant of IndexFragment. The number goes through the TYPE_REQUESTCODE service, and
 * a successful result moves to the code-login screen. It narrows the base screen to one "other"
 * link that opens OtherLoginFragment, and still inherits the SSO popup and back handling. A poiid
 * taken from the arguments is attached to each request as an extra.
 */
package com.meituan.passport.mtui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.DefaultPassportConfig;
import com.meituan.passport.PassportServiceHolder;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.VerifyResult;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.view.InputMobileView;
import com.meituan.passport.view.PassportButton;

public class MobileIndexFragment extends IndexFragment {
    private InputMobileView mobileInput;
    private MobileParams mobileParams;

    /**
     * Success handler for the request service; created at construction and bound in onViewCreated.
     */
    SuccessCallback<VerifyResult> verifyCallback = IndexSuccessCallback.create(this);

    private String poiId;

    @Override
    protected void bindButtons(View view) {
        // This layout has only the "other" link, so the base buttons are never bound.
        view.findViewById(R.id.passport_index_other).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Replaces the base handler entirely; the keyboard is hidden before the dialog opens.
        if (v.getId() == R.id.passport_index_other) {
            UiUtils.hideKeyboard(this);
            showOtherLogin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_mobileindex, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        mobileInput.migrateLegacyCountry();
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {

        view.findViewById(R.id.passport_index_other).setVisibility(View.VISIBLE);


        mobileInput = (InputMobileView) view.findViewById(R.id.passport_index_inputmobile);
        final PassportButton nextButton = (PassportButton) view.findViewById(R.id.passport_mobile_next);
        nextButton.bindInputView(mobileInput);
        mobileParams = new MobileParams();
        mobileParams.mobile = ParamConverter.wrap(mobileInput);
        RequestService<MobileParams, VerifyResult> service =
                PassportServiceHolder.getInstance().createService(NetWorkServiceType.TYPE_REQUESTCODE);
        service.setParams(mobileParams);
        service.setContainer(this);
        service.setSuccessCallBacks(verifyCallback);
        nextButton.setClickAction(service);


        // Needs non-null arguments. Without poiid, poiId keeps its previous value (null on the
        // first view), and that value is still wrapped as the extra.
        if (getArguments().containsKey("poiid")) {
            poiId = getArguments().getString("poiid");
        }

        mobileParams.putExtra("poiid", ParamConverter.wrap(poiId));
        if (!DefaultPassportConfig.isAccountEnabled()) {
            view.findViewById(R.id.passport_index_other).setVisibility(View.GONE);
        }

        mobileInput.requestInputFocus();
        mobileInput.enablePersistence();

        // The base onViewCreated runs last, after the input is wired. It calls the overridden
        // bindButtons, tracks the view and sets the close icon.
        super.onViewCreated(view, savedInstanceState);

    }

    void handleVerifyResult(VerifyResult result) {
        getArgumentsOrEmpty().putString("mobile", mobileParams.mobile.getValue().number);
        getArgumentsOrEmpty().putString("countryCode", mobileParams.mobile.getValue().countryCode);

        // Navigates only when added and given a result; a null result leaves the screen as it is.
        // Example: index 1 adds voice_confirm true next to requestCode and action, and any other
        // index leaves it out.
        if (isAdded()) {
            if (result != null) {
                final Bundle bundle = new Bundle();
                bundle.putString("requestCode", result.label);
                bundle.putInt("action", result.size);
                if (result.index == 1)
                    bundle.putBoolean("voice_confirm", true);
                FragmentNavigator.navigateTo(this.getContext(), "DynamicAccountLoginFragment", bundle);
            }
        }
    }
}
