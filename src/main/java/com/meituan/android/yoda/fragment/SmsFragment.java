/*
 * Runs a phone SMS verification screen: the user enters a number under a country prefix, or is
 * given one, requests a code, then submits the code received. restoreData reads the page data to
 * decide whether the number is fixed, which prefix applies, what help text to use and whether to
 * request a code at once. requestSmsCode passes its result to SmsSendCallback, which starts the
 * 60-second countdown that keeps the send button disabled. On failure that callback may call back
 * into sendSmsCode for another verify-type flow, whose success requests the code again. verifyCode
 * forwards the server outcome to verifyListener, and the text watchers, button helpers and
 * callbacks all share the mobile value, the country-code text and the countdown.
 */
package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaCallback;
import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.listener.PermissionCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.presenter.SmsTypeHandler;
import com.meituan.android.yoda.presenter.VerifyListenerRegistry;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.typecheck.Logger;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.CountDownHelper;
import com.meituan.android.yoda.util.UiUtils;
import com.meituan.android.yoda.widget.dialog.DialogBuilder;
import com.meituan.android.yoda.widget.drawable.ChevronDrawable;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SmsFragment extends BaseFragment implements PermissionCallback {

    private BaseTextView countryCodeView;
    private TextView countryCodeText;
    private BaseEditText phoneEditText;
    private BaseView clearPhoneView;
    /**
     * Package-private because SmsSendCallback reads it to move focus and the keyboard to the code
     * field after a code is sent.
     */
    BaseEditText codeEditText;
    private BaseView clearCodeView;
    private BaseButton sendCodeButton;
    private BaseButton verifyButton;
    private BaseTextView cannotGetCodeTip;
    private android.support.v7.app.AlertDialog verifyTypeDialog;
    /**
     * Number supplied by the page data. When non-empty, the phone field is filled and the country
     * picker is disabled, and requests send an empty mobile value instead of the field text.
     */
    private String mobile;
    /**
     * Help text for the cannot-get-code tip. restoreData clears it when a fixed number has a
     * prefix other than 86, so the tip then never appears.
     */
    private String switchText;
    /**
     * Non-null while a countdown exists; stopCountDown sets it back to null. The phone watcher
     * checks isRunning so typing cannot re-enable the send button mid-countdown.
     */
    private CountDownHelper countDownTimer;
    /**
     * Set by the first request. On a retained instance it stops autoSend from requesting again
     * when the view is recreated, and showCannotGetCodeTip requires it.
     */
    private boolean codeSent = false;
    /**
     * One listener shared by every clickable view; onViewClick dispatches on the view id.
     */
    private View.OnClickListener clickListener = this::onViewClick;

    // ================================
    // START:Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_sms_voice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        restoreData();

        // Wires the choose-other-type view to SmsActionCallback through bindView, after the fields
        // have been restored.
        bindView(view, R.id.yoda_sms_voice_choose_other_type, "b_eidl1in8", SmsActionCallback.create(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setRetainInstance is refused for nested fragments, so only a top-level instance is
        // retained. Retaining keeps mobile, codeSent and countDownTimer across configuration
        // changes while the views are rebuilt in onViewCreated.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing before teardown keeps the dialog from outliving its window. Nulling it makes
        // showCannotGetCodeDialog build a new one for the next view.
        if (verifyTypeDialog != null) {
            verifyTypeDialog.dismiss();
            verifyTypeDialog = null;
        }
        super.onDestroyView();
    }

    // END:Lifecycle
    // ================================

    // ================================
    // START:Initialization

    private void initViews(View view) {
        view.findViewById(R.id.yoda_sms_voice_choose_country_code_parent).setVisibility(View.VISIBLE);
        view.findViewById(R.id.yoda_sms_voice_cuttingLine).setVisibility(View.VISIBLE);
        // The arrow is a reversed chevron with a 1.5 dp stroke, tinted with the theme's arrow
        // color.
        view.findViewById(R.id.yoda_sms_voice_right_arrow_view).setBackground(
                new ChevronDrawable().setReversed().setStrokeWidthDp(1.5f).setColor(ThemeManager.getTheme().getArrowColor())
        );

        countryCodeView = (BaseTextView) view.findViewById(R.id.yoda_sms_voice_choose_country_code);
        countryCodeView.setOnClickListener(clickListener);

        countryCodeText = (TextView) view.findViewById(R.id.yoda_sms_voice_country_code);
        clearPhoneView = (BaseView) view.findViewById(R.id.yoda_sms_voice_clear_phone);

        // phone
        phoneEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_phone);
        bindBid(phoneEditText, "b_41qfrkzg");
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon and send button are managed here only for a typed number; with a
                // fixed mobile, only the verify button is refreshed.
                if (TextUtils.isEmpty(mobile)) {
                    if (phoneEditText.getText().length() > 0) {
                        if (clearPhoneView.getVisibility() == View.GONE) {
                            clearPhoneView.setVisibility(View.VISIBLE);
                        }
                        // The first character of the prefix text, the "+", is dropped before
                        // validation, so "+86" is checked as "86" against the typed digits.
                        boolean valid = CommonUtils2.isValidForCountry(
                                countryCodeText.getText().subSequence(1, countryCodeText.getText().length()).toString(),
                                phoneEditText.getText().toString());
                        if (valid) {
                            // A valid number enables send only when no countdown is running, so
                            // editing during the 60 s wait keeps it disabled.
                            if (countDownTimer == null || !countDownTimer.isRunning()) {
                                setSendButtonEnabled(true);
                            }
                        } else {
                            if (sendCodeButton.isEnabled()) {
                                setSendButtonEnabled(false);
                            }
                        }
                    } else {
                        clearPhoneView.setVisibility(View.GONE);
                        if (sendCodeButton.isEnabled()) {
                            setSendButtonEnabled(false);
                        }
                    }
                }
                updateVerifyButtonState();
            }
        });

        sendCodeButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_send_code);
        sendCodeButton.setText(R.string.yoda_sms_get_confirm_code);
        bindBid(sendCodeButton, "b_6c42l7x0");

        codeEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_code);
        bindBid(codeEditText, "b_hxmpuuck");
        codeEditText.setCursorVisible(true);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible exactly while the code field holds text.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearCodeView.setVisibility(View.VISIBLE);
                } else {
                    clearCodeView.setVisibility(View.GONE);
                }
                updateVerifyButtonState();
            }
        });
        // Assigned after the watcher is added, which is safe because the watcher only runs on
        // later edits, after initViews has returned.
        clearCodeView = (BaseView) view.findViewById(R.id.yoda_sms_voice_clear_confirm_code);

        verifyButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_verify);
        bindBid(verifyButton, "b_2zo66yoa");

        cannotGetCodeTip = (BaseTextView) view.findViewById(R.id.yoda_sms_voice_cannot_get_code_tip_textView);

        // listen
        clearPhoneView.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        verifyButton.setOnClickListener(clickListener);
        clearCodeView.setOnClickListener(clickListener);
        cannotGetCodeTip.setOnClickListener(clickListener);
    }

    private void restoreData() {
        // Every listener call below reports this request code, read from the "request_code"
        // argument.
        requestCode = getArguments().getString("request_code");
        // Nothing is restored without pageInfo; the views then keep their layout defaults.
        if (pageInfo != null) {
            Map<String, Object> data = pageInfo.result.data;
            Object mobile = data.get("mobile");
            if (mobile != null) {
                this.mobile = mobile.toString();
            }
            boolean autoSend;
            Object autoSendObj = data.get("autoSend");
            if (autoSendObj != null) {
                // Boolean.parseBoolean is case-insensitive and trimmed input is used, so " TRUE "
                // gives true while "1" or "yes" give false.
                autoSend = Boolean.parseBoolean(autoSendObj.toString().trim());
            } else {
                autoSend = false;
            }

            Object mobileInterCode = data.get("mobileInterCode");
            if (mobileInterCode != null) {
                // The prefix is stored with a leading "+" because validation and
                // getCountryCodeDigits strip that first character.
                countryCodeText.setText("+" + mobileInterCode.toString());
            }
            Object country = data.get("country");
            if (country != null) {
                countryCodeView.setText(country.toString());
            }
            Object switchText = data.get("switchText");
            if (switchText != null) {
                this.switchText = switchText.toString();
            }

            // Fixed number: show it, allow sending, and lock the country picker.
            if (!TextUtils.isEmpty(this.mobile)) {
                phoneEditText.setText(this.mobile);
                setSendButtonEnabled(true);
                countryCodeView.setEnabled(false);
                // The help tip is kept only for prefix 86; if no prefix is supplied, switchText is
                // left as read.
                if (mobileInterCode != null) {
                    if (!"86".equals(mobileInterCode.toString())) {
                        this.switchText = null;
                    }
                }
            } else {
                // Editable number: apply the prefix's length limit, start with send and verify
                // disabled until the input is valid, and focus the phone field after 300 ms.
                if (mobileInterCode != null) {
                    setPhoneLengthFilter(mobileInterCode.toString());
                }
                updateVerifyButtonState();
                setSendButtonEnabled(false);
                phoneEditText.setEnabled(true);
                phoneEditText.postDelayed(this::focusPhoneInput, 300L);
            }

            if (autoSend) {
                // A code is requested once per instance. On a retained instance that already sent
                // one, send stays disabled while the countdown still runs.
                if (!codeSent) {
                    requestSmsCode();
                } else if (countDownTimer != null && countDownTimer.isRunning()) {
                    setSendButtonEnabled(false);
                }
                showCannotGetCodeTip();
            } else {
                if (!TextUtils.isEmpty(this.mobile)) {
                    setSendButtonEnabled(true);
                }
            }
        }
    }

    // END:Initialization
    // ================================

    // ================================
    // START:Functional Methods

    private void onViewClick(View v) {
        int id = v.getId();
        // Clearing the field runs the phone watcher, which hides the clear icon and disables send
        // for a typed number.
        if (id == R.id.yoda_sms_voice_clear_phone) {
            phoneEditText.setText("");
        } else if (id == R.id.yoda_sms_voice_btn_send_code) {
            // The tip can appear right away because requestSmsCode sets codeSent before returning.
            requestSmsCode();
            showCannotGetCodeTip();
        } else if (id == R.id.yoda_sms_voice_clear_confirm_code) {
            codeEditText.setText("");
        } else if (id == R.id.yoda_sms_voice_btn_verify) {
            UiUtils.hideKeyboard(verifyButton);
            verifyCode();
        } else if (id == R.id.yoda_sms_voice_choose_country_code) {
            // Registers this fragment with the host activity when it is a VerifyListenerRegistry,
            // then reports finish with a fixed type value.
            if (verifyListener != null) {
                registerHost();
                verifyListener.onFinish(requestCode, 2147483643, null);
            }
        } else if (id == R.id.yoda_sms_voice_cannot_get_code_tip_textView) {
            showCannotGetCodeDialog();
        }
    }

    /**
     * Runs the verify-type flow named by requestCode through SmsTypeHandler. SmsSendCallback calls
     * it with error.requestCode. On success the SMS code is requested again; on cancel, or on an
     * error handleError leaves unhandled, the send button is re-enabled. Each UI step checks
     * isInvalid first, since results can arrive after the fragment is gone.
     */
    void sendSmsCode(String requestCode) {
        if (!isInvalid()) {
            new SmsTypeHandler(getActivity(), new YodaCallback() {
                @Override
                public void onError(String requestCode, Error error) {
                    hideLoading();
                    if (!handleError(requestCode, error, true) && !isInvalid()) {
                        setSendButtonEnabled(true);
                    }
                    Logger.log(requestCode);
                }

                @Override
                public void onSuccess(String requestCode, String responseCode) {
                    hideLoading();
                    if (!isInvalid()) {
                        requestSmsCode();
                    }
                    Logger.log(requestCode);
                }

                @Override
                public void onCancel(String requestCode) {
                    hideLoading();
                    if (!isInvalid()) {
                        setSendButtonEnabled(true);
                    }
                    Logger.log(requestCode);
                }
            }).dispatchVerifyType(requestCode);
        }
    }

    private void requestSmsCode() {
        // Set before the request so showCannotGetCodeTip, called straight after by the click
        // handler and restoreData, can already show.
        codeSent = true;
        showLoading();
        // Send stays disabled until SmsSendCallback re-enables it or the countdown ends.
        setSendButtonEnabled(false);

        Map<String, String> data = new HashMap<>();
        // A typed number such as "13800000000" is sent as is; with a fixed mobile an empty string
        // is sent instead.
        data.put("mobile", TextUtils.isEmpty(mobile) ? phoneEditText.getText().toString() : "");
        data.put("mobileInterCode", getCountryCodeDigits());

        sendRequest(data, new SmsSendCallback(this));
    }

    private void showCannotGetCodeTip() {
        // Shows the tip only once a code was sent, when help text exists, the tip is not already
        // visible and the prefix text is exactly "+86". The text and theme color are applied only
        // the first time, while the tip is still empty.
        if (codeSent && !TextUtils.isEmpty(switchText)
                && cannotGetCodeTip.getVisibility() != View.VISIBLE
                && "+86".equals(countryCodeText.getText())) {

            if (cannotGetCodeTip.getText().length() == 0) {
                cannotGetCodeTip.setText(switchText);
                if (!ThemeManager.getTheme().isDefaultStyle()) {
                    cannotGetCodeTip.setTextColor(ThemeManager.getTheme().getTipTextColor());
                }
            }

            cannotGetCodeTip.setVisibility(View.VISIBLE);
        }
    }

    private void hideCannotGetCodeTip() {
        // Nothing is hidden when there is no help text, since the tip can only have been shown
        // with it.
        if (!TextUtils.isEmpty(switchText)) {
            if (cannotGetCodeTip.getVisibility() == View.VISIBLE) {
                cannotGetCodeTip.setVisibility(View.GONE);
            }
        }
    }

    private void verifyCode() {
        showLoading();
        // The verify button stays disabled until a callback re-enables it; onSuccess leaves it
        // disabled.
        setButtonEnabled(verifyButton, false);
        Map<String, String> data = new HashMap<>();
        data.put("smscode", codeEditText.getText().toString());
        data.put("mobileInterCode", getCountryCodeDigits());
        sendRequest(
                data,
                new VerifyEventListener() {
                    @Override
                    public void onStart(String requestCode, int verifyType, Bundle args) {
                        hideLoading();

                        if (verifyListener != null) {
                            verifyListener.onStart(requestCode, verifyType, args);
                        }

                        setButtonEnabled(verifyButton, true);
                    }

                    @Override
                    public void onError(String requestCode, Error error) {
                        hideLoading();
                        // On an unhandled error the button is enabled and then the code field is
                        // cleared. That clearing runs the watcher, whose updateVerifyButtonState
                        // sees an empty code and disables the button again until a new code is
                        // typed.
                        if (!handleError(requestCode, error, true)) {
                            setButtonEnabled(verifyButton, true);

                            codeEditText.setText("");
                        }
                    }

                    @Override
                    public void onSuccess(String requestCode, String yodaResult) {
                        hideLoading();

                        if (verifyListener != null) {
                            verifyListener.onSuccess(requestCode, yodaResult);
                        }
                    }

                    @Override
                    public void onFinish(String requestCode, int verifyType, Bundle args) {
                        hideLoading();

                        if (verifyListener != null) {
                            verifyListener.onFinish(requestCode, verifyType, args);
                        }

                        setButtonEnabled(verifyButton, true);
                    }

                    @Override
                    public void onResult(String resultCode) {
                        hideLoading();

                        setButtonEnabled(verifyButton, true);
                    }
                }
        );
    }

    final void startCountDown() {
        setSendButtonEnabled(false);
        // Any previous timer is cancelled before a new one replaces it, so only one countdown
        // ticks.
        if (countDownTimer != null) countDownTimer.cancel();
        // 60000 ms with 1000 ms steps gives 60 ticks, handled by the callbacks built by
        // SmsResultCallback and SmsRefreshCallback.
        countDownTimer = CountDownHelper.create(60000L, 1000L,
                SmsResultCallback.create(this), SmsRefreshCallback.create(this));
        countDownTimer.start();
    }

    final void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (!isInvalid()) {
            // The label is restored only while the fragment is valid; enabling and dropping the
            // timer below happen in every case.
            sendCodeButton.setText(CommonUtils2.getStringResource(R.string.yoda_sms_get_confirm_code));
        }
        setSendButtonEnabled(true);

        // Nulling the timer lets the phone watcher treat the countdown as over.
        countDownTimer = null;
    }

    void setSendButtonEnabled(boolean enabled) {
        // The enabled state and text color change together: dark grey when enabled, light grey
        // when disabled.
        if (enabled) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(Color.parseColor("#666666"));
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(Color.parseColor("#B6B6B6"));
        }
    }

    private void showCannotGetCodeDialog() {
        // The dialog is built once per view and reused on later taps.
        if (verifyTypeDialog == null) {
            verifyTypeDialog = DialogBuilder.create(getActivity())
                    .addList(new String[]{"手机号在使用", "手机号已停机"}, this::onVerifyTypeSelected)
                    .addTitle("收不到短信验证码?")
                    .addButton("取消", this::dismissDialog)
                    .build();
        }
        verifyTypeDialog.show();
    }

    private void onVerifyTypeSelected(DialogInterface dialog, int which) {
        // Index 0, the first list entry, switches to another verify type; index 1 cancels the
        // whole verification. Any other index is ignored.
        switch (which) {
            case 0:
                verifyTypeDialog.dismiss();
                selectOtherVerifyType();
                break;
            case 1:
                verifyTypeDialog.dismiss();
                cancelVerify();
                break;
        }
    }

    private void dismissDialog(View view) {
        verifyTypeDialog.dismiss();
    }

    private void selectOtherVerifyType() {
        if (verifyListener != null) {
            ArrayList<Integer> arg = new ArrayList<>(1);
            arg.add(40);
            // Looks up the position of origin type 40 in the page's type list; when it is absent
            // the index is negative and nothing starts.
            int type = pageInfo.typeList.indexOfOriginType(arg);
            if (type >= 0) {
                verifyListener.onStart(requestCode, type, null);
            }
        }
    }

    private void cancelVerify() {
        if (verifyListener != null) {
            // Ends verification through onFinish with a fixed type value and no arguments.
            verifyListener.onFinish(requestCode, 2147483645, null);
        }
    }

    private void updateVerifyButtonState() {
        // Verify is enabled only when a code is entered and the number is either fixed or valid
        // for the prefix; an invalid typed number with any code leaves it disabled.
        if ((TextUtils.isEmpty(mobile)
                && !CommonUtils2.isValidForCountry(
                countryCodeText.getText().subSequence(1, countryCodeText.getText().length()).toString(),
                phoneEditText.getText().toString()))
                || TextUtils.isEmpty(codeEditText.getText())) {
            setButtonEnabled(verifyButton, false);
        } else {
            setButtonEnabled(verifyButton, true);
        }
    }

    private void registerHost() {
        if (getActivity() instanceof VerifyListenerRegistry) {
            ((VerifyListenerRegistry) getActivity()).register(this);
        }
    }

    private void unregisterHost() {
        if (getActivity() instanceof VerifyListenerRegistry) {
            ((VerifyListenerRegistry) getActivity()).unregister(this);
        }
    }

    /**
     * Returns the prefix without its "+", so "+86" gives "86"; text without a "+" is returned
     * unchanged.
     */
    private String getCountryCodeDigits() {
        String code = countryCodeText.getText().toString();
        if (code.startsWith("+")) {
            code = code.substring(1);
        }
        return code;
    }

    /**
     * Accepts the prefix with or without "+". Under 86 the phone field is capped at 11 characters;
     * otherwise the cap is Integer.MAX_VALUE. The new array replaces every filter already on the
     * field.
     */
    private void setPhoneLengthFilter(String countryCode) {
        if (countryCode != null) {
            InputFilter[] filters = new InputFilter[1];
            if ("86".equals(countryCode.startsWith("+") ? countryCode.substring(1) : countryCode)) {
                filters[0] = new InputFilter.LengthFilter(11);
            } else {
                filters[0] = new InputFilter.LengthFilter(Integer.MAX_VALUE);
            }
            phoneEditText.setFilters(filters);
        }
    }

    final void setSendButtonText(String text) {
        sendCodeButton.setText(text);
    }

    final void focusPhoneInput() {
        phoneEditText.requestFocus();
        UiUtils.showKeyboard(phoneEditText);
    }

    final void clearInputFocus() {
        // Each field is null-checked, so this works even before initViews has run.
        if (phoneEditText != null) {
            phoneEditText.clearFocus();
        }
        if (codeEditText != null) {
            codeEditText.clearFocus();
        }
    }

    @Override
    protected void clearInputs(boolean clearAllInputs) {
        // With false nothing is cleared. A locked phone field keeps its fixed number, while the
        // code field is always emptied.
        if (clearAllInputs) {
            if (phoneEditText.isEnabled()) {
                phoneEditText.setText("");
            }
            codeEditText.setText("");
        }
    }

    @Override
    public void onValuesReceived(String[] values) {
        // values[0] is shown on the picker and values[1] is the prefix text with its "+", for
        // example "+86".
        countryCodeView.setText(values[0]);
        countryCodeText.setText(values[1]);
        // The tip is toggled only for an editable number; a fixed number's tip state was settled
        // in restoreData.
        if (phoneEditText.isEnabled()) {
            if ("+86".equals(values[1])) {
                showCannotGetCodeTip();
            } else {
                hideCannotGetCodeTip();
            }
        }
        setPhoneLengthFilter(values[1]);
    }

    // END:Functional Methods
    // ================================

    @Override
    public void onCountChanged(int count) {
        // do nothing
    }

    @Override
    String getPageCid() {
        return "c_iw8mjqjd";
    }

    @Override
    void releaseResources() {
        // Only a running timer is cancelled and dropped here.
        if (countDownTimer != null && countDownTimer.isRunning()) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        unregisterHost();
        if (sendCodeButton != null) {
            // Removing click listeners from the send and verify buttons stops further requests
            // from them after release.
            sendCodeButton.setOnClickListener(null);
        }
        if (verifyButton != null) {
            verifyButton.setOnClickListener(null);
        }
    }

    @Override
    protected int getVerifyType() {
        return 1;
    }

    @Override
    int getSceneType() {
        return 4;
    }
}
