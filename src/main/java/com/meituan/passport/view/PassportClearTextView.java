/*
 * Shows a clear icon only while its linked EditText contains text, and empties that EditText when
 * tapped. The view starts hidden and is wired up through setControlerView.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public final class PassportClearTextView extends AppCompatImageView {
    /**
     * Null until setControlerView runs. Until then, a click does nothing.
     */
    EditText controlledEditText;

    public PassportClearTextView(Context context) {
        this(context, null);
    }

    public PassportClearTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassportClearTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(View.GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearClick(v);
            }
        });
    }

    private void updateVisibility(Editable s) {
        if (TextUtils.isEmpty(s)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private void onClearClick(View v) {
        clearText();
    }

    public void clearText() {
        if (controlledEditText != null) {
            controlledEditText.setText("");
        }
    }

    /**
     * The watcher re-evaluates visibility after each edit.
     */
    public void setControlerView(EditText countryEditText) {
        this.controlledEditText = countryEditText;
        countryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateVisibility(s);
            }
        });
        // This syncs visibility with any text already present, since the watcher only fires on
        // later changes.
        PassportClearTextView.this.updateVisibility(controlledEditText.getText());
    }
}
