/*
 * Runs voice-code verification: the user enters a phone number, or one comes preset in the page
 * data, then confirms in a dialog that a call is convenient and requests a voice code. The
 * received code is then typed in and submitted. Views are set up in a posted task after
 * onViewCreated, and the mobile from pageInfo decides whether the phone input is locked. A
 * successful send starts a 60-second countdown that keeps the send button disabled until it ends.
 * A send failure carrying a request code first runs an extra check through SmsTypeHandler and
 * retries the send if that succeeds. The verify button is enabled only when the phone is preset or
 * valid for country code 86 and the code is non-empty.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaCallback;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.typecheck.Logger;
import com.meituan.android.yoda.presenter.SmsTypeHandler;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.CountDownHelper;
import com.meituan.android.yoda.util.UiUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseView;

import java.util.HashMap;

public class VoiceFragment extends BaseFragment {

    // 输入手机号部分的删除按钮
    private BaseView clearPhoneView;
    // 输入手机号部分
    private BaseEditText phoneEditText;
    private BaseButton sendCodeButton;

    // 输入验证码部分
    private View voiceTipView;
    BaseEditText codeEditText;
    private BaseView clearCodeView;
    private BaseButton verifyButton;

    /**
     * Phone number from the page data. When non-empty, the phone input is locked, the text watcher
     * stops driving the send button and the number is not sent with the code request.
     */
    private String mobile;

    /**
     * Built lazily by showVoiceTipDialog and reused; onDestroyView dismisses it and sets it back
     * to null.
     */
    private android.support.v7.app.AlertDialog dialog;

    /**
     * Null when no countdown is active. A running timer keeps the text watcher from re-enabling
     * the send button.
     */
    private CountDownHelper countDownTimer;

    /**
     * One listener is shared by the four clickable views; dispatchClick tells them apart by id.
     */
    private View.OnClickListener clickListener = this::dispatchClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null == getParentFragment()) {
            // only top-level fragments retain their instance
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_sms_voice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View setup runs in a posted task, so the view fields stay null until it executes. This
        // is why clearAllFocus tests them for null.
        postTask(() -> reinitViews(view));
        setupChooseOtherType(view, R.id.yoda_sms_voice_choose_other_type, "b_eidl1in8",
                this::clearAllFocus);
    }

    private void initViews(View view) {
        voiceTipView = view.findViewById(R.id.yoda_sms_voice_tip_after_send);
        clearPhoneView = (BaseView) view.findViewById(R.id.yoda_sms_voice_clear_phone);
        setBid(clearPhoneView, "");

        phoneEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_phone);
        phoneEditText.setFilters(new InputFilter[]{
                // 限制最大输入字符数为手机号最大长度
                new InputFilter.LengthFilter(11)});
        setBid(phoneEditText, "b_20j2aot6");
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only when no mobile is preset does the phone text control the clear control and
                // the send button. With a preset mobile, the input is disabled and only the verify
                // button is updated.
                if (TextUtils.isEmpty(mobile)) {
                    if (phoneEditText.getText().length() > 0) {
                        if (clearPhoneView.getVisibility() == View.GONE) {
                            clearPhoneView.setVisibility(View.VISIBLE);
                        }
                        if (CommonUtils2.isValidForCountry("86",
                                phoneEditText.getText().toString())) {
                            // A valid number enables send only if no countdown is running, so
                            // editing the number during the 60-second wait cannot shorten it.
                            if (countDownTimer == null || !countDownTimer.isRunning()) {
                                setSendButtonEnabled(true);
                            }
                        } else if (sendCodeButton.isEnabled()) {
                            setSendButtonEnabled(false);
                        }
                    } else {
                        clearPhoneView.setVisibility(View.GONE);
                        if (sendCodeButton.isEnabled()) {
                            setSendButtonEnabled(false);
                        }
                    }
                }
                // Runs on every phone change because phone validity is one of the inputs that
                // decide whether verify is enabled.
                updateVerifyButton();
            }
        });

        sendCodeButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_send_code);
        sendCodeButton.setText("获取语音验证码");
        setBid(sendCodeButton, "b_06ucgp03");

        // 输入验证码部分
        codeEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_code);
        setBid(codeEditText, "b_7o8pvkaz");
        codeEditText.setCursorVisible(true);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    clearCodeView.setVisibility(View.VISIBLE);
                } else {
                    clearCodeView.setVisibility(View.GONE);
                }
                updateVerifyButton();
            }
        });
        // Assigned after the watcher that uses it. This works because the watcher fires only on a
        // later text change, after initViews has returned.
        clearCodeView = (BaseView) view.findViewById(R.id.yoda_sms_voice_clear_confirm_code);
        setBid(clearCodeView, "");

        verifyButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_verify);
        setBid(verifyButton, "b_2zo66yoa");

        clearPhoneView.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        verifyButton.setOnClickListener(clickListener);
        clearCodeView.setOnClickListener(clickListener);
    }

    /**
     * Confirming the dialog is the only path from the send button to an actual voice-code request.
     */
    private void onDialogConfirm(View v) {
        dialog.dismiss();
        requestVoiceCode();
    }

    /**
     * Enabled state and text color change together: dark gray when enabled, light gray when
     * disabled.
     */
    private void setSendButtonEnabled(boolean enable) {
        if (enable) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(Color.parseColor("#666666"));
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(Color.parseColor("#B6B6B6"));
        }
    }

    private void onDialogCancel(View v) {
        dialog.dismiss();
    }

    // asks the server for a verify type when sending the voice code failed with a request code
    private void startRiskVerify(String requestCode) {
        if (isActivityFinishing()) {
            return;
        }

        // On error, handleError gets the first chance, and an unconsumed error re-enables send. On
        // success the voice-code request is retried. On cancel send is re-enabled. Each outcome
        // logs the request code.
        SmsTypeHandler dispatcher = new SmsTypeHandler(getActivity(), new YodaCallback() {
            @Override
            public void onError(String requestCode, Error error) {
                if (!isActivityFinishing()) {
                    hideProgress();
                    if (!handleError(requestCode, error, true)) {
                        setSendButtonEnabled(true);
                    }
                }
                Logger.log(requestCode);
            }

            @Override
            public void onSuccess(String requestCode, String result) {
                hideProgress();
                if (!isActivityFinishing()) {
                    requestVoiceCode();
                }
                Logger.log(requestCode);
            }

            @Override
            public void onCancel(String requestCode) {
                hideProgress();
                if (!isActivityFinishing()) {
                    setSendButtonEnabled(true);
                }
                Logger.log(requestCode);
            }
        });
        dispatcher.dispatchVerifyType(requestCode);
    }

    /**
     * The send button opens the confirmation dialog instead of requesting directly. The verify
     * button hides the keyboard before submitting.
     */
    private void dispatchClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.yoda_sms_voice_clear_phone) {
            phoneEditText.setText("");
        } else if (viewId == R.id.yoda_sms_voice_btn_send_code) {
            showVoiceTipDialog();
        } else if (viewId == R.id.yoda_sms_voice_clear_confirm_code) {
            codeEditText.setText("");
        } else if (viewId == R.id.yoda_sms_voice_btn_verify) {
            UiUtils.hideKeyboard(verifyButton);
            verifyVoiceCode();
        }
    }

    /**
     * initMobileFromArgs writes into the phone input and buttons, so initViews has to run before
     * it.
     */
    private void reinitViews(View mainView) {
        initViews(mainView);
        initMobileFromArgs();
    }

    final void setSendButtonText(String text) {
        sendCodeButton.setText(text);
    }

    private void initMobileFromArgs() {
        // Expects the arguments and pageInfo.result.data to be present. A missing "mobile" entry
        // leaves mobile unchanged.
        requestCode = getArguments().getString("request_code");
        final Object mobileVal = pageInfo.result.data.get("mobile");
        if (mobileVal != null) {
            mobile = mobileVal.toString();
        }
        // mobile is assigned before setText, so the watcher fired by setText sees a non-empty
        // mobile and only updates the verify button. Send is then enabled directly.
        if (!TextUtils.isEmpty(mobile)) {
            // specify mobile
            phoneEditText.setText(mobile);
            phoneEditText.setEnabled(false);
            setSendButtonEnabled(true);
        } else {
            updateVerifyButton();
            setSendButtonEnabled(false);
            phoneEditText.setEnabled(true);
            // Without a preset number, send starts disabled and the phone input gets focus and the
            // keyboard 300 ms later.
            phoneEditText.postDelayed(this::focusPhoneInput, 300L);
        }
    }

    @Override
    String getPageCid() {
        return "c_c177hug3";
    }

    /**
     * Cancelling any previous timer first ensures only one countdown updates the button at a time.
     */
    final void startCountDown() {
        setSendButtonEnabled(false);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // A total of 60000 ms with 1000 ms ticks gives about 60 updates. Each tick passes the
        // helper's text to setSendButtonText, and finishing calls resetCountDown.
        countDownTimer = CountDownHelper.create(60000L, 1000L,
                this::setSendButtonText, this::resetCountDown);
        countDownTimer.start();
    }

    private void requestVoiceCode() {
        if (isActivityFinishing()) {
            return;
        }
        showProgress();
        setSendButtonEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        // With a preset mobile the params map stays empty, and the number is taken from the page
        // data on the server side of requestInfo.
        if (TextUtils.isEmpty(mobile)) {
            params.put("mobile", phoneEditText.getText().toString());
        }
        requestInfo(params, new VerifyCallback<YodaResult>() {

            @Override
            public void onFailure(String requestCode, Error error) {
                hideProgress();
                // Only errors that handleError leaves unconsumed, while the activity is alive, are
                // acted on here. One with a request code starts the extra check; any other
                // re-enables send.
                if (!handleError(requestCode, error, true) && !isActivityFinishing()) {
                    if (!TextUtils.isEmpty(error.requestCode)) {
                        startRiskVerify(error.requestCode);
                    } else {
                        //普通错误场景，申请失败，重置获取验证码按钮
                        setSendButtonEnabled(true);
                    }
                }
            }

            @Override
            public void onSuccess(String requestCode, YodaResult result) {
                hideProgress();
                if (!isActivityFinishing()) {
                    CommonUtils2.showToast(getActivity(), R.string.yoda_sms_send_confirm_complete_tip);
                    // Sending succeeded, so the countdown starts, focus moves to the code input,
                    // the after-send tip appears and the keyboard opens 200 ms later.
                    startCountDown();
                    codeEditText.requestFocus();
                    showTipAfterSend();
                    postTaskDelayed(this::showCodeKeyboard, 200L);
                } else {
                    CommonUtils2.showToast(getActivity(), CommonUtils2.newDefaultError().message);
                }
            }

            void showCodeKeyboard() {
                UiUtils.showKeyboard(codeEditText);
            }
        });
    }

    private void verifyVoiceCode() {
        if (isActivityFinishing()) {
            return;
        }
        showProgress();
        // Disabled while the request is in flight. Each callback except onSuccess enables it
        // again.
        setButtonEnabled(verifyButton, false);

        HashMap<String, String> params = new HashMap<>();
        // The typed code is sent under "voicecode". The phone number is not part of this request.
        params.put("voicecode", codeEditText.getText().toString());
        verify(params, new VerifyEventListener() {
            @Override
            public void onFault(String requestCode, int status, Bundle data) {
                hideProgress();
                if (verifyListener != null) {
                    verifyListener.onFault(requestCode, status, data);
                }
                setButtonEnabled(verifyButton, true);
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideProgress();
                // Enabling and then clearing leaves the button disabled in practice: the cleared
                // text runs updateVerifyButton, which finds an empty code.
                if (!handleError(requestCode, error, true)) {
                    setButtonEnabled(verifyButton, true);
                    codeEditText.setText("");
                }
            }

            @Override
            public void onSuccess(String requestCode, String json) {
                hideProgress();
                if (verifyListener != null) {
                    verifyListener.onSuccess(requestCode, json);
                }
            }

            @Override
            public void onNextVerify(String requestCode, int status, Bundle data) {
                hideProgress();
                if (verifyListener != null) {
                    verifyListener.onNextVerify(requestCode, status, data);
                }
                setButtonEnabled(verifyButton, true);
            }

            @Override
            public void onCancel(String requestCode) {
                hideProgress();
                setButtonEnabled(verifyButton, true);
            }
        });
    }

    /**
     * Called when the countdown finishes. It restores the send label unless the activity is
     * finishing, enables send and drops the timer, so the phone watcher can enable send again.
     */
    final void resetCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (!isActivityFinishing()) {
            sendCodeButton.setText("获取语音验证码");
        }
        setSendButtonEnabled(true);
        countDownTimer = null;
    }

    /**
     * Verify is enabled only when both hold: a preset mobile or a typed number valid for country
     * code 86, and a non-empty code. If either is missing, it is disabled.
     */
    private void updateVerifyButton() {
        if (!TextUtils.isEmpty(mobile) || CommonUtils2.isValidForCountry("86",
                phoneEditText.getText().toString())) {
            if (!TextUtils.isEmpty(codeEditText.getText())) {
                setButtonEnabled(verifyButton, true);
            } else {
                setButtonEnabled(verifyButton, false);
            }
        } else {
            setButtonEnabled(verifyButton, false);
        }
    }

    private void showVoiceTipDialog() {
        if (isActivityFinishing()) {
            return;
        }

        // The dialog is built once per view and reused, so it shows again on every later send tap. Touching
        // outside it does not dismiss it.
        if (dialog == null) {
            FragmentActivity fragmentActivity = getActivity();
            int commonPadding = (int) CommonUtils2.dipToPx(20f);
            LinearLayout layout = new LinearLayout(fragmentActivity);
            layout.setOrientation(LinearLayout.VERTICAL);

            TextView msg = new TextView(fragmentActivity);
            msg.setText("您现在方便接听电话吗?");
            msg.setTextSize(18.0f);
            msg.setTextColor(Color.BLACK);
            msg.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
            layout.addView(msg);

            // Half of the 20dp padding in pixels. At a density of 2.0, 40 px becomes 20 px.
            int mediumPadding = commonPadding >> 1;
            LinearLayout layoutbutton = new LinearLayout(fragmentActivity);
            layoutbutton.setOrientation(LinearLayout.HORIZONTAL);

            // Both buttons are inflated without a parent, so their layout comes from the
            // LinearLayout they are added to.
            TextView other_confirm = (TextView) LayoutInflater.from(fragmentActivity)
                    .inflate(R.layout.yoda_button_effective_other_confirm, null);
            other_confirm.setTextColor(ThemeManager.getTheme().getThemeColor());
            other_confirm.setPadding(commonPadding, mediumPadding, commonPadding, mediumPadding);
            other_confirm.setTextSize(14.0f);
            other_confirm.setText("不方便");
            other_confirm.setOnClickListener(this::onDialogCancel);
            layoutbutton.addView(other_confirm);

            TextView confirm = (TextView) LayoutInflater.from(fragmentActivity)
                    .inflate(R.layout.yoda_button_effective_other_confirm, null);
            confirm.setTextColor(ThemeManager.getTheme().getThemeColor());
            confirm.setPadding(commonPadding, mediumPadding, commonPadding, mediumPadding);
            confirm.setText("方便");
            confirm.setTextSize(14.0f);
            confirm.setOnClickListener(this::onDialogConfirm);
            layoutbutton.addView(confirm);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The button row is right-aligned under the message, with half-padding below it.
            params.gravity = Gravity.RIGHT;
            params.bottomMargin = mediumPadding;
            layout.addView(layoutbutton, params);
            dialog = new android.support.v7.app.AlertDialog.Builder(fragmentActivity)
                    .setView(layout)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.show();
    }

    final void showTipAfterSend() {
        voiceTipView.setVisibility(View.VISIBLE);
    }

    final void focusPhoneInput() {
        phoneEditText.requestFocus();
        UiUtils.showKeyboard(phoneEditText);
    }

    /**
     * clear focus from both inputs
     */
    final void clearAllFocus() {
        if (phoneEditText != null) {
            phoneEditText.clearFocus();
        }
        if (codeEditText != null) {
            codeEditText.clearFocus();
        }
    }

    /**
     * The phone is cleared only while it is editable, that is, when no mobile was preset. The code
     * is always cleared when keepStatus is true.
     */
    @Override
    protected void resetInput(boolean keepStatus) {
        if (keepStatus) {
            if (phoneEditText.isEnabled()) {
                phoneEditText.setText("");
            }
            codeEditText.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog was built from the activity that was current at the time. Since a top-level
        // instance is retained, it is dropped here so the next view builds a new one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    int getFbCode() {
        return 40;
    }

    @Override
    void cancelTasks() {
        // Stops a running countdown and drops it, without restoring the send button's label or
        // enabled state.
        if (countDownTimer != null && countDownTimer.isRunning()) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected int getTechType() {
        return 1;
    }

}
