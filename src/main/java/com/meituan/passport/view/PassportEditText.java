/*
 * A text field that reports to one EnableListener whether its content is acceptable. It reports on
 * every text change and whenever its rule or listener changes, and it supplies its trimmed text as
 * a request parameter. A validator, when set, decides alone; otherwise the text length is compared
 * with enableLength.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.passport.binding.ParamProvider;
import com.meituan.passport.toggle.EnableAware;
import com.meituan.passport.toggle.EnableListener;

/**
 * Text input that tells a bound button whether its text is acceptable: by its validator, or else
 * by reaching the minimum length (1 unless set).
 */
public class PassportEditText extends AppCompatEditText implements ParamProvider<String>, EnableAware {
    private TextValidator validator;
    private EnableListener enableListener;
    private int enableLength = 1;

    public interface TextValidator {
        boolean validate(Editable text);
    }

    public PassportEditText(Context context) {
        this(context, null);
    }

    public PassportEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PassportEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyEnabled();
            }
        });
    }

    public boolean isTextValid() {
        Editable text = getText();
        // When a validator is set, enableLength is ignored. Without one, enableLength 4 gives
        // false for "abc" and true for "abcd". The length counts untrimmed text, so spaces count
        // too.
        return validator != null ? validator.validate(text) : text != null && text.length() >= enableLength;
    }

    private void notifyEnabled() {
        if (enableListener != null) {
            enableListener.onEnabledChanged(isTextValid());
        }
    }

    public void setEnableControler(TextValidator validator) {
        this.validator = validator;
        // Reports again right away, so the bound button follows the new rule without waiting for
        // typing.
        notifyEnabled();
    }

    public void setEnableLength(int length) {
        this.enableLength = length;
        notifyEnabled();
    }

    @Override
    public void setEnableAction(EnableListener listener) {
        this.enableListener = listener;
        // The new listener gets the current state at once, which PassportButton.addInputView
        // relies on.
        notifyEnabled();
    }

    @Override
    public String getParam() {
        // The value is trimmed, unlike the length check above.
        return getText().toString().trim();
    }

    public ParamProvider<String> getParamAction() {
        return this;
    }
}
