/*
 * Shows one input for a trade number and submits it for verification. onViewCreated finds the
 * widgets, binds listeners, requests page info and wires the other-type chooser, in that order.
 * The verify button is enabled only while the input is non-empty. submitTradeNumber sends the
 * text, with a channel of "0", through verify and forwards success, fault and next-step results to
 * verifyListener. A tip line ends in a theme-colored link that reports a click and asks
 * verifyListener for a next step carrying a web URL. Progress is hidden in every callback, and the
 * button is re-enabled on fault, next step, cancel and unhandled errors.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.config2.UrlConfig;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.config.Analytics;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.UiUtils;
import com.meituan.android.yoda.widget.drawable.ChevronDrawable;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;

import java.util.HashMap;
import java.util.Map;

public class TradeNumberFragment extends BaseFragment {

    private BaseEditText tradeNumberEditText;
    private View clearInputView;
    private BaseButton verifyButton;
    private TextView tipView;

    private android.support.v4.util.ArrayMap<String, String> paramCache = new android.support.v4.util.ArrayMap<>(8);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_tradenumber, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here: initViews fills the widget fields that bindListeners and the click
        // listener dereference, so it has to run first. The chooser is wired last and clears the
        // input's focus when it is used.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        bindListeners();
        loadOrderInfo();
        setupChooseOtherType(view, R.id.yoda_tradeNumber_choose_other_type, "b_eidl1in8", this::clearEditFocus);
    }

    /**
     * init widget objects
     */
    private void initViews(View view) {
        ChevronDrawable chevronDrawable = new ChevronDrawable()
                .setColor(Color.parseColor("#BFBFBF"))
                .setOffsetDp(8.0F).setStrokeWidthDp(1.0F).setReversed();
        int size = (int) CommonUtils2.dipToPx(12f);
        chevronDrawable.setBounds(0, 0, size, size);
        tradeNumberEditText = (BaseEditText) view.findViewById(R.id.yoda_tradeNumber_editText);
        setBid(tradeNumberEditText, "b_ns1fq6zs");
        clearInputView = view.findViewById(R.id.yoda_tradeNumber_clearInput);
        verifyButton = (BaseButton) view.findViewById(R.id.yoda_tradeNumber_verify_btn);
        setBid(verifyButton, "b_2zo66yoa");
        tipView = (TextView) view.findViewById(R.id.yoda_tradeNumber_tip);
        // setTipText writes into tipView, so it must stay after tipView is looked up.
        setTipText();
    }

    /**
     * control the button status
     *
     * @param enabled enabled status of the button
     */
    private void setVerifyEnabled(boolean enabled) {
        setButtonEnabled(verifyButton, enabled);
    }

    private void initData() {
    }

    /**
     * One listener serves both the verify button and the clear control and tells them apart by
     * view id, so both fields must already be assigned when a click arrives.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == verifyButton.getId()) {
                submitTradeNumber();
            } else if (view.getId() == clearInputView.getId()) {
                tradeNumberEditText.setText("");
            }
        }
    };

    private void bindListeners() {
        verifyButton.setOnClickListener(clickListener);
        tradeNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the length is checked. Any non-empty text, even a single space, shows the
                // clear control and enables verify, and an empty field hides the control and
                // disables verify.
                boolean isEmpty = editable.length() <= 0;
                clearInputView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                setVerifyEnabled(!isEmpty);
            }
        });
        clearInputView.setOnClickListener(clickListener);
        // The keyboard is requested 300 ms later through postTaskDelayed rather than straight
        // away.
        postTaskDelayed(this::showKeyboard, 300L);
    }

    /**
     * pop-up keyboard for entering trade number
     */
    final void showKeyboard() {
        UiUtils.showKeyboard(tradeNumberEditText);
    }

    /**
     * clear focus from editText
     */
    final void clearEditFocus() {
        if (tradeNumberEditText != null) {
            tradeNumberEditText.clearFocus();
        }
    }

    /**
     * Requests page info with no parameters and hides the progress indicator in both outcomes.
     */
    private void loadOrderInfo() {
        requestInfo(null, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, YodaResult result) {
                hideProgress();
                Prompt prompt = getPrompt(result);

                if (prompt != null) {
                    Map<String, String> channel = prompt.channel;
                } else if (result.status == 0 && result.error != null) {
                    handleError(requestCode, result.error, false);
                } else if (!isActivityFinishing()) {
                    CommonUtils2.showToast(getActivity(), R.string.yoda_error_net);
                }
            }

            @Override
            public void onFailure(String requestCode, Error error) {
                hideProgress();
                handleError(requestCode, error, false);
            }
        });
    }

    private void submitTradeNumber() {
        showProgress();
        // The button is disabled before the request, so repeated taps cannot submit twice. Each
        // callback below, except onSuccess, decides whether to enable it again.
        setVerifyEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", tradeNumberEditText.getText().toString());
        params.put("channel", String.valueOf(0));
        verify(params, new VerifyEventListener() {
            @Override
            public void onFault(String requestCode, int status, Bundle data) {
                hideProgress();
                if (verifyListener != null) {
                    verifyListener.onFault(requestCode, status, data);
                }
                setVerifyEnabled(true);
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideProgress();
                // A false return means handleError did not consume the error. In that case the
                // input is cleared and verify is re-enabled so the user can retry. When the error
                // was handled, the button stays disabled.
                if (!handleError(requestCode, error, true)) {
                    tradeNumberEditText.setText("");
                    setVerifyEnabled(true);
                }
            }

            @Override
            public void onSuccess(String requestCode, String json) {
                // On success the button is left disabled and the result is only passed on to
                // verifyListener.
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
                setVerifyEnabled(true);
            }

            @Override
            public void onCancel(String requestCode) {
                hideProgress();
                setVerifyEnabled(true);
            }
        });
    }

    /**
     * Builds the tip as a fixed prefix followed by an 8-character link phrase. Both spans cover
     * [start, end), where start is the prefix length. For a prefix of length N the link covers
     * indices N to N+8, so only the phrase is clickable and colored.
     */
    private void setTipText() {
        String smsFormCephalicPart = "微信app-我-钱包-右上角-交易记录-\"示例商户\"-商户单号(仅限最近12个月)，";
        String smsFormPostpositionPart = "如何查看商户单号";
        String desc = smsFormCephalicPart + smsFormPostpositionPart;
        int start = smsFormCephalicPart.length();
        int end = desc.length();

        SpannableString spannableString = new SpannableString(desc);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Analytics.with(buildBidParams("b_x17z9t6v")).reportClick();
                if (verifyListener != null) {
                    Bundle data = new Bundle();
                    data.putString("wenview_url",
                            UrlConfig.getInstance().getBaseUrl() + "v2/app/orderIdExa?requestCode=xxx");
                    // The fixed status code and the URL bundle are handed to verifyListener as a
                    // next-verify step. Without a listener, the click only reports the analytics
                    // event.
                    verifyListener.onNextVerify(requestCode, 2147483644, data);
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Exclusive-exclusive flags keep text inserted at either edge of the phrase out of the
        // color span.
        spannableString.setSpan(new ForegroundColorSpan(ThemeManager.getTheme().getThemeColor()), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    String getPageCid() {
        return "c_ju1938mx";
    }

    @Override
    void cancelTasks() {

    }

    /**
     * Clears the input only when keepStatus is true. The cleared text then runs afterTextChanged,
     * which hides the clear control and disables verify.
     */
    @Override
    protected void resetInput(boolean keepStatus) {
        if (keepStatus) {
            tradeNumberEditText.setText("");
        }
    }

    @Override
    int getFbCode() {
        return 90;
    }

    @Override
    protected int getTechType() {
        return 0;
    }
}
