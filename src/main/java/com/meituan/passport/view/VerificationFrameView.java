/*
 * Hosts one numeric VerificationEditText whose LengthFilter caps input at the code length, and
 * fires the VerifyListener when the text reaches exactly that length. A code can come from typing,
 * from setCode, or from onCodeReceived, which SmsObserver calls. getParam returns the raw text for
 * the verify request.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.passport.binding.ParamProvider;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.sms.SmsObserver;

/**
 * Input of a verification code of fixed length (6 unless set); a complete code is reported to the
 * listener at once. A code read from an incoming SMS fills it too.
 */
public class VerificationFrameView extends FrameLayout implements ParamProvider<String>, SmsObserver.SmsCodeListener {
    private final VerificationEditText input;
    private VerifyListener verifyListener;
    /**
     * Used by both the filter and the completeness check. Change it only through setLength so the
     * two stay the same.
     */
    private int length = 6;

    public interface VerifyListener {
        default void onVerifyReady() {
        }

        default void onVerified() {
        }
    }

    public VerificationFrameView(Context context) {
        this(context, null);
    }

    public VerificationFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new VerificationEditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the text becomes exactly length characters long. Deleting a
                // digit and typing it again reports a second time, while shorter text reports
                // nothing.
                if (s.length() == length && verifyListener != null) {
                    // onVerifyReady always comes before onVerified. Both are default no-ops, so a
                    // listener can override just one.
                    verifyListener.onVerifyReady();
                    verifyListener.onVerified();
                }
            }
        });
    }

    public void setVerifyListener(VerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public void setLength(int length) {
        this.length = length;
        // A new filter replaces the old one, which would keep the old cap.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setCode(String code) {
        // A null code clears the field. The LengthFilter cuts a longer code: "1234567" with length
        // 6 becomes "123456", which then fires the listener.
        input.setText(code == null ? "" : code);
    }

    @Override
    public void onCodeReceived(String code) {
        setCode(code);
    }

    @Override
    public String getParam() {
        // Returned untrimmed, unlike PassportEditText.getParam.
        return input.getText().toString();
    }

    public ParamProvider<String> getParamAction() {
        return this;
    }

    public void focusInput() {
        input.requestFocus();
    }

    public void refreshFocus() {
        input.requestFocus();
        // Puts the cursor at the end, so further typing appends to the code.
        input.setSelection(input.length());
    }

    public void resumeInput() {
        refreshFocus();
    }

    public void showSoftInput() {
        UiUtils.showSoftInput(getContext(), input);
    }
}
