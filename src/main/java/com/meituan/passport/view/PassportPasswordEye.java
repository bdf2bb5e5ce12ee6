/*
 * Toggles an EditText between masked and plain password display when tapped. The current mode is
 * kept in the view's tag: 0 means masked and 1 means visible. applyTransformation turns that tag
 * into a transformation method on the linked EditText and into this view's selected state, so a
 * selector drawable can show the matching eye icon.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public final class PassportPasswordEye extends AppCompatImageView {
    EditText targetEditText;

    public PassportPasswordEye(Context context) {
        this(context, null);
    }

    public PassportPasswordEye(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassportPasswordEye(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEyeClick(v);
            }
        });
        // The view starts in masked mode. toggle relies on this tag being non-null.
        setTag(0);
    }

    private void onEyeClick(View v) {
        toggle();
    }

    private void applyTransformation() {
        // Any value other than 0 or 1 falls to the empty default, leaving both the field and the
        // icon unchanged.
        int currentState = (Integer) getTag() == null ? 0 : (Integer) getTag();
        switch (currentState) {
            case 0:
                setSelected(false);
                if (targetEditText != null) {
                    targetEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if (!TextUtils.isEmpty(targetEditText.getText())) {
                        // The cursor is moved to the end after switching, but only when there is
                        // text to place it after.
                        targetEditText.setSelection(targetEditText.getText().length());
                    }
                }
                break;
            case 1:
                setSelected(true);
                if (targetEditText != null) {
                    targetEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if (!TextUtils.isEmpty(targetEditText.getText())) {
                        targetEditText.setSelection(targetEditText.getText().length());
                    }
                }
                break;
            default:
        }
    }

    public void toggle() {
        // Any tag other than 0 becomes 0, so toggle always ends in one of the two known states.
        if ((Integer) getTag() == 0) {
            setTag(1);
        } else {
            setTag(0);
        }
        applyTransformation();
    }

    public void setPasswordVisible(boolean visible) {
        if (visible) {
            setTag(1);
        } else {
            setTag(0);
        }
        applyTransformation();
    }

    public void setControlerView(EditText passwordEditText) {
        this.targetEditText = passwordEditText;
        // The linked field is immediately brought in line with the current tag, which is masked
        // unless the mode was already changed.
        applyTransformation();
    }
}
