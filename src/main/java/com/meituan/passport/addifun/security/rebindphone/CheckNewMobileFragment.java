/*
 * Drives the step that sends an SMS code to the new phone number and rebinds the account once the
 * user enters it. onViewCreated reads the target number from the arguments, builds a
 * MobileCheckRequest and asks for a code right away. If no request code was passed in, a
 * check-new-mobile request first obtains one, and its success callback then sends the SMS through
 * loginWithRequest. One Handler, shared with SmsObserver, runs the resend countdown and fills in
 * codes read from incoming SMS. When code entry completes, onVerified requests a Yoda code, and
 * submitYodaCode passes it with the ticket to rebindMobile; on success the stored user is updated
 * and RebindPhoneActivity shows the success screen.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.PassportServiceHolder;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.BaseResult;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.pojo.request.MobileCheckRequest;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.sms.SmsObserver;
import com.meituan.passport.view.VerificationFrameView;

public class CheckNewMobileFragment extends Fragment implements VerificationFrameView.VerifyListener {
    private RequestService<MobileParams, String> mobileRequest;
    private MobileCheckRequest checkRequest;
    private SmsObserver smsObserver;
    private TextView phoneNumberView;
    private TextView resendButton;
    private VerificationFrameView verificationView;
    /**
     * Starts from the "requestCode2" argument, or "" without arguments, and is replaced when the
     * check-new-mobile response arrives; checkRequest receives it through getRequestCode as a
     * method reference rather than as a copied value.
     */
    private String requestCode;
    /**
     * Set by onPause and cleared by onResume; the handler skips view updates while it is true, but
     * the countdown keeps decrementing.
     */
    private boolean paused = false;
    /**
     * A tick shows the current value and then decrements it, so a round shows 59 down to 0 (60
     * one-second ticks) before resend is re-enabled.
     */
    private int countdownSeconds = 59;
    /**
     * Replaced by the argument's country code when that is non-empty; it is parsed with
     * Integer.parseInt to pick a mobile formatter.
     */
    private String countryCode = "86";
    /**
     * Result of SmsObserver.checkAndRegister in onCreate; when false, onViewCreated opens the soft
     * keyboard for manual entry.
     */
    private boolean hasSmsPermission = false;

    // 291: code read from an incoming SMS; 6: one second after filling it in; 8: countdown tick
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Read on every message; messages 291 and 6 act only while the number passes
            // UiUtils.isMobileValid.
            String mobile = mobileParams.mobile.get().number;
            switch(msg.what) {
                case 291:
                    if (!paused && UiUtils.isMobileValid(mobile)) {
                        verificationView.setCode(msg.obj.toString());
                        // Removing a pending 6 before scheduling a new one means several SMS codes
                        // in quick succession still leave only one follow-up pending.
                        removeMessages(6);
                        sendEmptyMessageDelayed(6, 1000);
                    }
                    break;
                case 6:
                    if (!paused && UiUtils.isMobileValid(mobile)) {
                        // Cancelling the pending tick stops the countdown, so the button stays
                        // clickable once a code has been filled in.
                        removeMessages(8);
                        resendButton.setText(getString(R.string.passport_retrieve_verify_code));
                        resendButton.setTextColor(UiUtils.getAttrColor(getContext(), android.R.attr.textColorLink));
                        resendButton.setClickable(true);
                    }
                    break;
                case 8:
                    // Trace: at 0 the tick shows 0 and sets -1; the next tick takes the else
                    // branch, resets to 59 and re-enables the button.
                    if (countdownSeconds >= 0) {
                        if (!paused && isAdded()) {
                            resendButton.setText(getString(R.string.passport_retry_delay_certain_seconds, countdownSeconds));
                            resendButton.setTextColor(ContextCompat.getColor(getContext(), R.color.passport_black3));
                            resendButton.setClickable(false);
                        }
                        // Decrement and rescheduling happen even while paused or detached, so the
                        // countdown keeps real time in the background.
                        --countdownSeconds;
                        sendEmptyMessageDelayed(8, 1000);
                    } else {
                        countdownSeconds = 59;
                        resendButton.setClickable(true);
                        resendButton.setText(getString(R.string.passport_retrieve_again));
                        resendButton.setTextColor(UiUtils.getAttrColor(getContext(), android.R.attr.textColorLink));
                    }
                    break;
            }
        }
    };

    /**
     * Held as fields so the same instances are registered once on mobileRequest; failureCallback
     * is also reused for loginWithRequest.
     */
    private SuccessCallback<String> successCallback = this::onRequestCodeReceived;
    private ErrorCallback failureCallback = this::onSendCodeFailure;
    private MobileParams mobileParams;

    /**
     * The parameter is the permission request code supplied by SmsObserver, not the SMS request
     * code field.
     */
    private void requestReadSmsPermission(int requestCode) {
        this.requestPermissions(new String[]{ "android.permission.READ_SMS" }, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before the view exists, so hasSmsPermission is already known when
        // onViewCreated decides about the keyboard.
        smsObserver = new SmsObserver(getActivity(), countdownHandler);
        UiUtils.hideSoftInput(getActivity(), null);
        hasSmsPermission = smsObserver.checkAndRegister(this::requestReadSmsPermission);
    }

    /**
     * Removing pending ticks before resetting to 59 keeps two countdowns from running at once
     * after a resend; the first tick fires after one second.
     */
    final void onSendCodeSuccess(BaseResult result) {
        if (isAdded()) {
            phoneNumberView.setText(getString(R.string.passport_rebind_code_has_send, getFormattedPhone()));
            countdownHandler.removeMessages(8);
            countdownSeconds = 59;
            countdownHandler.sendEmptyMessageDelayed(8, 1000);
        }
    }

    /**
     * Restores the resend button so the user can retry; the view updates are skipped once the
     * fragment is detached.
     */
    final boolean onSendCodeFailure(ApiException exception, boolean shouldFinish) {
        if (isAdded()) {
            phoneNumberView.setText(getString(R.string.passport_sms_send_failue));
            resendButton.setText(getString(R.string.passport_retrieve_again));
            resendButton.setTextColor(UiUtils.getAttrColor(getContext(), android.R.attr.textColorLink));
            resendButton.setClickable(true);
        }

        return true;
    }

    /**
     * Combines the Yoda code from the response with the request code field and the "ticket" param
     * put into mobileParams by the input step.
     */
    private void submitYodaCode(BaseResult<YodaCodeInfo> result) {
        String ticket = mobileParams.getParam("ticket").get();
        AccountRequests.rebindMobile(this::onRebindSuccess, this, mobileParams.mobile.get(), requestCode, result.data.code, ticket);
    }

    @Override
    public void onVerified() {
        sendSmsCode();
    }

    private void sendSmsCode() {
        // The code entered in verificationView is sent through getParam together with the number
        // and country code.
        AccountRequests.requestYodaCode(this::submitYodaCode, this, mobileParams.mobile.get().number, mobileParams.mobile.get().countryCode, requestCode, verificationView.getParam());
    }

    private void onRebindSuccess(Result result) {
        // A late response after detaching, or a null result, changes nothing.
        if (!isAdded() || result == null) {
            return;
        }
        UiUtils.hideSoftInput(getActivity(), null);
        verificationView.setCode(null);
        User user = UserCenter.getInstance(getActivity()).getUser();
        String number = mobileParams.mobile.get().number;
        // For country code 86 the stored mobile is just the masked number; for "852" it becomes
        // "+852 " followed by the masked number.
        int countryNumber = Integer.parseInt(countryCode);
        String mobile = PassportServiceHolder.getInstance().getMobileFormatter(countryNumber).mask(number);
        user.mobile = countryNumber == 86 ? mobile : "+" + countryCode + " " +mobile;
        user.token = result.getToken();
        UserCenter.getInstance(getActivity()).updateUser(user);
        if (getActivity() instanceof RebindPhoneActivity) {
            ((RebindPhoneActivity) getActivity()).showCheckSuccess(mobileParams.mobile.get());
        }
    }

    /**
     * Storing the code lets later requestVerifyCode calls go straight to loginWithRequest without
     * another check request.
     */
    private void onRequestCodeReceived(String requestCode) {
        if (!isAdded()) {
            return;
        }
        this.requestCode = requestCode;
        AccountRequests.loginWithRequest(this::onSendCodeSuccess, failureCallback, this, checkRequest);

    }

    private void sendCheckRequest() {
        // Built once and bound to mobileParams, so each resend reuses the same service and
        // callbacks.
        if (mobileRequest == null) {
            mobileRequest = PassportServiceHolder.getInstance().getService(NetWorkServiceType.TYPE_RP_CHECK_NEW_MOBILE);
            mobileRequest.setContainer(this);
            mobileRequest.setSuccessCallBacks(successCallback);
            mobileRequest.setFailedCallbacks(failureCallback);
            mobileRequest.setParams(mobileParams);
        }
        mobileRequest.send();
    }

    private void requestVerifyCode() {
        if (TextUtils.isEmpty(requestCode)) {
            sendCheckRequest();
        } else {
            AccountRequests.loginWithRequest(this::onSendCodeSuccess, failureCallback, this, checkRequest);
        }
        // Set as soon as the request goes out; the success or failure callback later overwrites
        // this text.
        resendButton.setText(getString(R.string.passport_retrieve_verify_code));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_check_new_mobile, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three message types are removed so no queued message touches views after
        // destruction.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(291);
            countdownHandler.removeMessages(6);
            countdownHandler.removeMessages(8);
        }
        if (smsObserver != null) {
            smsObserver.unregisterObserver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grant) {
        super.onRequestPermissionsResult(requestCode, permission, grant);
        // SmsObserver receives the result first; refreshFocus runs regardless of whether
        // permission was granted.
        if (smsObserver != null) {
            smsObserver.onPermissionResult(requestCode, permission, grant);
        }
        verificationView.refreshFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        UiUtils.hideSoftInput(getActivity(), null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.passport_change_mobile);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
        phoneNumberView = (TextView) view.findViewById(R.id.phone_number);
        resendButton = (TextView) view.findViewById(R.id.time);
        verificationView = (VerificationFrameView) view.findViewById(R.id.verify_layout);
        verificationView.setVerifyListener(this);
        Bundle args = getArguments();
        requestCode = args != null ? args.getString("requestCode2") : "";
        if (args != null && args.containsKey("phone_number")) {
            mobileParams = (MobileParams) getArguments().getParcelable("phone_number");
        }
        // Without a usable number the activity finishes, and the return skips all further setup.
        if (mobileParams == null || mobileParams.mobile == null || mobileParams.mobile.get() == null || TextUtils.isEmpty(mobileParams.mobile.get().number)) {
            getActivity().finish();
            return;
        }
        if (!TextUtils.isEmpty(mobileParams.mobile.get().countryCode)) {
            countryCode = mobileParams.mobile.get().countryCode;
        }
        // Overrides the "confirm" value of "true" set by InputNewMobileFragment with null.
        mobileParams.putParam("confirm", null);
        resendButton.setOnClickListener(this::onResendClicked);
        if (!hasSmsPermission) {
            verificationView.showSoftInput();
        }
        checkRequest = new MobileCheckRequest();
        checkRequest.mobile = ParamConverter.wrap(mobileParams.mobile.get().number);
        checkRequest.countryCode = ParamConverter.wrap(countryCode);
        checkRequest.requestCode = ParamConverter.wrap(this::getRequestCode);
        // checkRequest keeps confirm set to false.
        checkRequest.confirm = ParamConverter.wrap(false);
        checkRequest.type = 1;
        // The sent-code text appears before the request completes; the failure callback replaces
        // it if sending fails.
        showCodeSent();
    }

    private void showCodeSent() {
        phoneNumberView.setText(getString(R.string.passport_rebind_code_has_send, getFormattedPhone()));
        requestVerifyCode();
    }

    private String getFormattedPhone() {
        // For countryCode "86" the result is "+86 " followed by the formatter's output for the
        // number.
        int countryNumber = Integer.parseInt(countryCode);
        String mobile = PassportServiceHolder.getInstance().getMobileFormatter(countryNumber).format(mobileParams.mobile.get().number);
        return "+" + countryCode + " " + mobile;
    }

    final String getRequestCode() {
        return requestCode;
    }

    public void onResendClicked(View v) {
        // Resend always goes through the check request, which supplies a fresh request code before
        // the SMS is sent.
        sendCheckRequest();
    }
}
