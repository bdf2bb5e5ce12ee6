/*
 * Mobile sign-in screen that uses a one-time code delivered by SMS or voice. onCreate builds two
 * request services, both with this fragment as container: one sends the code with a
 * MobileCheckRequest, the other logs in with a MobileCodeRequest. onViewCreated fills the login
 * params from fetchData and from providers that read this fragment's state. It then binds the send
 * button and verification view, and calls updateCodeHint to send a code at once or first show a
 * voice-confirm dialog. Send results drive an SmsCountdown that locks the button while counting. A
 * ready code in the verification view triggers the login request.
 */
package com.meituan.passport.mtui.mobileLogin;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.DefaultPassportConfig;
import com.meituan.passport.LoginModeStore;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportServiceHolder;
import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.callback.AccountMergeCallback;
import com.meituan.passport.dialogs.VoiceConfirmDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.mtui.FragmentNavigator;
import com.meituan.passport.mtui.R;
import com.meituan.passport.permission.AnalyticsTracker;
import com.meituan.passport.permission.SmsCountdown;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.MobileCheckRequest;
import com.meituan.passport.pojo.request.MobileCodeRequest;
import com.meituan.passport.pojo.response.SmsResponse;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.sms.SmsObserver;
import com.meituan.passport.view.TextButton;
import com.meituan.passport.view.VerificationFrameView;

public class DynamicAccountLoginFragment extends BaseFragment implements View.OnClickListener, ErrorCallback, SuccessCallback, SmsCountdown.CountdownListener, VerificationFrameView.VerifyListener {
    /**
     * Replaced in onViewCreated by fetchData("mobile"), which may leave it null.
     */
    private String mobile = "";
    /**
     * Reset to "86" in onViewCreated whenever fetchData returns a null or empty code.
     */
    private String countryCode = "86";
    private TextView phoneText;
    private TextButton sendButton;
    private LoginModeStore loadingDialog;
    private SmsObserver smsObserver;
    private SmsCountdown smsCodeSender;
    /**
     * Set from the voice_confirm argument in onViewCreated and set true by switchToVoice. Nothing
     * else in this class clears it.
     */
    private boolean voiceConfirm = false;
    /**
     * Set by resendCode and cleared by onResendClick. When either this or voiceConfirm is true,
     * the countdown channel becomes "voice" instead of "sms".
     */
    private boolean codeResent = false;
    /**
     * Result of checkAndRegister in onCreate. It is read later in onViewCreated.
     */
    private boolean observerRegistered = false;
    /**
     * Starts from the "requestCode" argument, or "" when there are no arguments.
     * requestCodeAndSend, resendCode and onVerifyReady replace it, and resetVerifyInput clears it.
     * It is exposed through getRequestCode.
     */
    private String requestCode;
    private MobileCheckRequest sendCodeParams;
    private RequestService<MobileCheckRequest, SmsResponse> sendCodeRequest;
    private MobileCodeRequest dynamicLoginParams;
    private RequestService<MobileCodeRequest, User> dynamicLoginRequest;
    private DynamicLoginCallback loginCallback;
    private VerificationFrameView verifyLayout;
    private View contentLayout;

    void onUserPasswordLoginClick(View view) {
        FragmentNavigator.openLogin(getContext());
        AnalyticsTracker.trackClick(this, "b_zsigliur", "c_sxzxv1xd");
    }

    /**
     * The code is stored before isReady sends, so getRequestCode already returns it when the
     * request is sent.
     */
    void requestCodeAndSend(String code) {
        requestCode = code;
        isReady();
    }

    /**
     * The answer arrives in onRequestPermissionsResult, which passes it on to the SmsObserver.
     */
    void requestSmsPermission(int requestCode) {
        requestPermissions(new String[]{"android.permission.READ_SMS"}, requestCode);
    }

    /**
     * Only clears codeResent, so later channel choices depend on voiceConfirm alone.
     */
    void onResendClick(View v) {
        codeResent = false;
    }

    void resetVerifyInput(View view) {
        requestCode = "";
        verifyLayout.setCode("");
    }

    /**
     * codeResent is set just before, so the channel passed to canSend is always "voice". The code
     * request is sent immediately and the button shows the retrieving label.
     */
    void resendCode(String code) {
        codeResent = true;
        requestCode = code;
        sendCodeRequest.send();
        smsCodeSender.canSend(voiceConfirm || codeResent ? "voice" : "sms");
        sendButton.setText(getString(R.string.passport_retrieve_verify_code));
    }

    /**
     * Sends only while attached. The retrieving label stays until onTick, handle or onFinish
     * replaces it.
     */
    private void isReady() {
        if (isAdded()) {
            sendCodeRequest.send();
            sendButton.setText(getString(R.string.passport_retrieve_verify_code));
        }
    }

    /**
     * Voice mode sets the code length (4 under isTatooine, else 6) and hides contentLayout. It
     * then shows a confirm dialog whose listener continues the flow, so nothing is sent here. SMS
     * mode shows the target number and sends at once through isReady.
     */
    private void updateCodeHint() {
        if (voiceConfirm) {
            phoneText.setText(R.string.passport_voice_get_confirm_code);
            sendButton.setText(R.string.passport_retrieve_code);
            verifyLayout.setLength(PassportConfig.isTatooine() ? 4 : 6);
            contentLayout.setVisibility(View.GONE);

            VoiceConfirmDialogFragment dialog = new VoiceConfirmDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mobile", mobile);
            bundle.putString("content", getString(R.string.passport_voice_tips));
            dialog.setArguments(bundle);
            dialog.setCallback(DynamicAccountLoginVoiceConfirmListener.create(this));
            dialog.show(getFragmentManager(), "tips");
        } else {
            phoneText.setText(getString(R.string.passport_sms_will_send_to_mobile) + buildPhoneText());
            isReady();
        }
    }

    /**
     * For code "86" the result is "+86 " plus the mobile formatted for 86. parseInt throws on a
     * non-numeric code; the "86" fallback only covers null or empty codes.
     */
    private String buildPhoneText() {
        int nationalCode = Integer.parseInt(countryCode);
        return "+" + countryCode + " " + PassportServiceHolder.getInstance().getMobileFormatter(nationalCode).format(mobile);
    }

    /**
     * Runs after a voice or resend send succeeds or fails, so the screen ends in the voice layout
     * with the matching code length.
     */
    private void switchToVoice() {
        voiceConfirm = true;
        verifyLayout.setLength(PassportConfig.isTatooine() ? 4 : 6);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the same voice-or-resend test that picks the channel elsewhere, boxed as a Boolean.
     */
    final Boolean isVoiceOrResend() {
        return voiceConfirm || codeResent;
    }

    final String getRequestCode() {
        return requestCode;
    }

    /**
     * The verification view calls this because the fragment is its VerifyListener. It copies the
     * current request code from the login params, then sends the login request.
     */
    @Override
    public void onVerifyReady() {
        requestCode = dynamicLoginParams.requestCode.getValue();
        dynamicLoginRequest.send();
    }

    /**
     * Each tick shows the remaining count, greys the button and blocks clicks. onFinish restores
     * the link colour and clickability.
     */
    @Override
    public void onTick(int timeLength) {
        if (isAdded()) {
            sendButton.setText(getString(R.string.passport_retry_delay_certain_seconds, timeLength));
            sendButton.setTextColor(ContextCompat.getColor(getContext(), R.color.passport_black3));
            sendButton.setClickable(false);
        }
    }

    /**
     * Steps run in order: switch the layout if needed, set the text, store the SMS response on the
     * login params, then allow sending and start the countdown. Only voiceConfirm picks the
     * channel here. A resend with voiceConfirm false first goes through switchToVoice, which sets
     * voiceConfirm, so the countdown starts with "voice".
     */
    public void onSmsSent(SmsResponse response) {
        if (isAdded()) {
            if (voiceConfirm || codeResent) {
                switchToVoice();
                phoneText.setText(getString(R.string.passport_voice_code_has_send, buildPhoneText()));
            } else {
                phoneText.setText(getString(R.string.passport_sms_will_send_to_mobile) + buildPhoneText());
            }
            dynamicLoginParams.setSmsResponse(response);
            smsCodeSender.allowSend(voiceConfirm ? "voice" : "sms");
            smsCodeSender.startCountdown(voiceConfirm ? "voice" : "sms");
        }
    }

    /**
     * Errors already handled upstream change nothing and return true. For code 121038 the
     * countdown starts first. If canSend then refuses, the method returns false after a possible
     * voice switch. Otherwise it falls through to the common failure text and a clickable retry
     * button. Every other path returns true.
     */
    @Override
    public boolean handle(ApiException e, boolean handled) {
        if (!handled) {
            if (isAdded()) {
                if (e.code == 121038) {
                    smsCodeSender.startCountdown(voiceConfirm || codeResent ? "voice" : "sms");
                    if (!smsCodeSender.canSend(voiceConfirm || codeResent ? "voice" : "sms")) {
                        if (voiceConfirm || codeResent) {
                            switchToVoice();
                            phoneText.setText(getString(R.string.passport_sms_send_failue));
                        }
                        return false;
                    }
                }
                // Both branches show the same failure text. The voice branch also switches the
                // layout first.
                if (voiceConfirm || codeResent) {
                    switchToVoice();
                    phoneText.setText(getString(R.string.passport_sms_send_failue));
                } else {
                    phoneText.setText(getString(R.string.passport_sms_send_failue));
                }
                sendButton.setText(getString(R.string.passport_retrieve_again));
                sendButton.setClickable(true);
                sendButton.setTextColor(UiUtils.getThemeColor(getContext(), android.R.attr.textColorLink));
            }
            return true;
        }

        return true;
    }

    /**
     * Countdown ended: the send button becomes clickable again, with the retry label and the
     * theme's link colour.
     */
    @Override
    public void onFinish() {
        if (isAdded()) {
            sendButton.setClickable(true);
            sendButton.setText(getString(R.string.passport_retrieve_again));
            sendButton.setTextColor(UiUtils.getThemeColor(getContext(), android.R.attr.textColorLink));
        }
    }

    /**
     * Click on the forget-password link. It reports the click, then shows a voice-confirm dialog
     * flagged forget_password, with the voice-cancel listener as its callback.
     */
    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackClick(this, "b_1zyiv3pb", "c_sxzxv1xd");

        VoiceConfirmDialogFragment fragment = new VoiceConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("content", getString(R.string.passport_voice_code_has_send1));
        bundle.putBoolean("forget_password", true);
        fragment.setArguments(bundle);
        fragment.setCallback(DynamicAccountLoginVoiceCancelListener.create(this));
        fragment.show(getFragmentManager(), "tips");
    }

    /**
     * The SMS observer is registered and both services are built before any view exists. This lets
     * onViewCreated fill their params. The login always sends needIdentifyConfirm as "true".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.hideSoftInput(getActivity(), null);
        smsObserver = new SmsObserver(getActivity(), new Handler());
        observerRegistered = smsObserver.checkAndRegister(DynamicAccountLoginIndexListener.create(this));
        sendCodeParams = new MobileCheckRequest();
        dynamicLoginParams = new MobileCodeRequest();
        dynamicLoginParams.putParam("needIdentifyConfirm", ParamConverter.wrap("true"));
        sendCodeRequest = PassportServiceHolder.getInstance().createService(NetWorkServiceType.TYPE_SEND_SMS_CODE);
        dynamicLoginRequest = PassportServiceHolder.getInstance().createService(NetWorkServiceType.TYPE_DYNAMIC_LOGIN);
        sendCodeRequest.setParams(sendCodeParams);
        sendCodeRequest.setContainer(this);
        dynamicLoginRequest.setParams(dynamicLoginParams);
        dynamicLoginRequest.setContainer(this);
        loginCallback = new DynamicLoginCallback(this);
        dynamicLoginRequest.setSuccessCallBacks(loginCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_dynamiclogin, container, false);
    }

    /**
     * The countdown is created only in onViewCreated and the observer in onCreate, so both are
     * null-checked before cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsCodeSender != null) {
            smsCodeSender.cancel();
        }
        if (smsObserver != null) {
            smsObserver.unregisterObserver();
        }
    }

    /**
     * The observer gets the permission result first, then input resumes. verifyLayout must already
     * be set by onViewCreated.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (smsObserver != null) {
            smsObserver.onPermissionResult(requestCode, permissions, grantResults);
        }
        verifyLayout.resumeInput();
    }

    @Override
    public void onStop() {
        super.onStop();
        UiUtils.hideSoftInput(getActivity(), null);
    }

    /**
     * Success callback of the send-code service. The response is cast to SmsResponse.
     */
    @Override
    public void onSuccess(Object object) {
        onSmsSent((SmsResponse) object);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackPageView(this, "b_wr7n4p84", "c_sxzxv1xd");
        phoneText = (TextView) view.findViewById(R.id.phone_number);
        sendButton = (TextButton) view.findViewById(R.id.time);
        TextView userPasswordLogin = (TextView) view.findViewById(R.id.user_password_login);
        TextView forgetPassword = (TextView) view.findViewById(R.id.forget_password);
        contentLayout = view.findViewById(R.id.passport_dynamiclogin_linearlayout);
        verifyLayout = (VerificationFrameView) view.findViewById(R.id.verify_layout);
        // With no arguments, requestCode becomes "" and voiceConfirm becomes false.
        requestCode = (getArguments() != null) ? getArguments().getString("requestCode") : "";
        voiceConfirm = getArguments() != null && getArguments().getBoolean("voice_confirm", false);

        if (!DefaultPassportConfig.isOauthEnabled()) {
            userPasswordLogin.setVisibility(View.GONE);
        }

        mobile = (String) fetchData("mobile");
        countryCode = (String) fetchData("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "86";
        }
        // Like the lines above, this falls back to the default when there are no arguments.
        int scenes = (getArguments() != null) ? getArguments().getInt("action") : 0;
        // requestCode and voice are wrapped providers that read this fragment's state. mobile and
        // countryCode are wrapped as the values they hold now.
        dynamicLoginParams.mobile = ParamConverter.wrap(mobile);
        dynamicLoginParams.countryCode = ParamConverter.wrap(countryCode);
        dynamicLoginParams.requestCode = ParamConverter.wrap(DynamicAccountLoginParamProvider.create(this));
        dynamicLoginParams.voice = ParamConverter.wrap(DynamicAccountLoginSecondParamProvider.create(this));
        dynamicLoginParams.action = scenes;
        // Links the send-code params to the login params.
        dynamicLoginParams.setSendCodeRequest(sendCodeParams);

        // smsCodeSender is created only after this call. Any send started here relies on its
        // result arriving later, because onSmsSent and handle both use the countdown.
        updateCodeHint();

        smsCodeSender = new SmsCountdown(mobile, this);
        loadingDialog = new LoginModeStore(getContext(), mobile);
        sendButton.setBeforeClickActionListener(DynamicAccountLoginClickListener.create(this));
        sendButton.setBeforeClickActionListener(DynamicAccountLoginSecondaryClickListener.create(this));
        // Pressing the send button sends the code request directly.
        sendButton.setClickAction(sendCodeRequest);
        verifyLayout.setVerifyListener(this);
        // The typed code is read through the verification view's param action.
        dynamicLoginParams.code = ParamConverter.wrap(verifyLayout.getParamAction());
        userPasswordLogin.setOnClickListener(DynamicAccountLoginTertiaryClickListener.create(this));
        forgetPassword.setOnClickListener(this);
        // Forget-password stays visible only for country code "86".
        if (!TextUtils.equals(countryCode, "86")) {
            forgetPassword.setVisibility(View.GONE);
        }
        // The code has to be typed in when the SMS observer could not be registered
        if (!observerRegistered) {
            verifyLayout.focusInput();
        }
        // The SMS observer reports to the verification view.
        smsObserver.setListener(verifyLayout);
        // onSuccess forwards send results to onSmsSent. Failures go to handle.
        sendCodeRequest.setSuccessCallBacks(this);
        sendCodeRequest.setFailedCallbacks(this);
    }

    /**
     * AccountMergeCallback subclass. While the fragment is attached, it saves the dynamic mode if
     * a store exists and calls allowSend for the current channel. It then always defers to the
     * parent.
     */
    private static class DynamicLoginCallback extends AccountMergeCallback {
        public DynamicLoginCallback(DynamicAccountLoginFragment fragment) {
            super(fragment);
        }

        @Override
        protected void onFragmentSuccess(User user, Fragment fragment) {
            if (fragment != null && fragment instanceof DynamicAccountLoginFragment && fragment.isAdded()) {
                LoginModeStore loadingDialog = ((DynamicAccountLoginFragment) fragment).loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.saveDynamicMode();
                }

                ((DynamicAccountLoginFragment) fragment).smsCodeSender.allowSend(((DynamicAccountLoginFragment) fragment).voiceConfirm ? "voice" : "sms");
            }
            super.onFragmentSuccess(user, fragment);
        }
    }
}
