/*
 * First step of changing the number: collects it in an InputMobileView and submits it to the
 * check-new-mobile service. onViewCreated copies requestCode, responseCode and ticket from the
 * arguments into a MobileParams bound to the input view, putting the ticket in as both an extra
 * and a param, and sets confirm to "true". The next button calls submitMobile, which validates and
 * prepares the params before sending. The string returned by the service is passed with the params
 * to RebindPhoneActivity.showCheckNewMobile.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.PassportServiceHolder;
import com.meituan.passport.addifun.R;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.permission.AnalyticsTracker;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.view.InputMobileView;
import com.meituan.passport.view.PassportButton;

public class InputNewMobileFragment extends Fragment {
    private InputMobileView inputView;
    private RequestService<MobileParams, String> mobileRequest;
    private String responseCode;
    private String requestCode;
    private String ticketValue;
    private MobileParams mobileParams;

    SuccessCallback<String> successCallback = this::onMobileConfirmed;

    private void trackNextClick(View v) {
        AnalyticsTracker.trackClick(this, "b_wp7i3tkt", "c_6hxo0re9");
    }

    /**
     * Proceeds only while attached, with the activity not finishing and of the right type, so a
     * response arriving after the user leaves is dropped.
     */
    private void onMobileConfirmed(String mobile) {
        if (isAdded() && !getActivity().isFinishing() && getActivity() instanceof RebindPhoneActivity) {
            ((RebindPhoneActivity) getActivity()).showCheckNewMobile(mobileParams, mobile);
        }
    }

    private void sendCheckRequest() {
        // Built once; later taps send the same request with the same params object.
        if (mobileRequest == null) {
            mobileRequest = PassportServiceHolder.getInstance().getService(NetWorkServiceType.TYPE_RP_CHECK_NEW_MOBILE);
            mobileRequest.setSuccessCallBacks(successCallback);
            mobileRequest.setParams(mobileParams);
            mobileRequest.setContainer(this);
        }
        mobileRequest.send();
    }

    final void onNextClick(View v) {
        submitMobile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_new_mobile, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        this.inputView.migrateLegacyCountry();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackView(this, "b_fn32ulmu", "c_6hxo0re9");
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.passport_change_mobile);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
        // Missing keys leave the fields null, and they are wrapped as null below.
        if (this.getArguments() != null) {
            Bundle args = this.getArguments();
            if (args.containsKey("requestCode")) {
                this.requestCode = args.getString("requestCode");
            }
            if (args.containsKey("responseCode")) {
                this.responseCode = args.getString("responseCode");
            }
            if (args.containsKey("ticket")) {
                this.ticketValue = args.getString("ticket");
            }
        }
        this.inputView = (InputMobileView) view.findViewById(R.id.passport_index_inputmobile);
        this.inputView.requestInputFocus();
        PassportButton nextButton = (PassportButton) view.findViewById(R.id.passport_mobile_next);
        nextButton.bindInputView(this.inputView);
        nextButton.setClickAction(this::onNextClick);
        nextButton.setAfterClickActionListener(this::trackNextClick);
        mobileParams = new MobileParams();
        // The mobile is wrapped from the input view itself, so the params draw on what the user
        // has entered.
        mobileParams.mobile = ParamConverter.wrap(inputView);
        mobileParams.putExtra("requestCode", ParamConverter.wrap(requestCode));
        mobileParams.putExtra("responseCode", ParamConverter.wrap(responseCode));
        mobileParams.putExtra("ticket", ParamConverter.wrap(ticketValue));
        // The ticket is also a param because CheckNewMobileFragment reads it back with
        // getParam("ticket") when rebinding.
        mobileParams.putParam("ticket", ParamConverter.wrap(ticketValue));
        // CheckNewMobileFragment overrides this with null before sending its own requests.
        mobileParams.putParam("confirm", ParamConverter.wrap("true"));
    }

    public void submitMobile() {
        // Nothing is sent when the params are invalid; prepare runs only before a send.
        if (mobileParams.isValid()) {
            mobileParams.prepare();
            sendCheckRequest();
        }
    }
}
