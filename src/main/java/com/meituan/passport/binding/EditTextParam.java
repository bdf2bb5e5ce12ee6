/*
 * Supplies an EditText's current text each time getParam is called. The widget is held weakly, so
 * this provider does not keep it alive; once it is collected, the text reads as an empty string.
 */
package com.meituan.passport.binding;

import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Provide text inside an edit text.
 */
public class EditTextParam implements ParamProvider {
    WeakReference<EditText> editTextRef;

    public EditTextParam(EditText editText) {
        this.editTextRef = new WeakReference<>(editText);
    }

    public String getText() {
        EditText editText = editTextRef.get();
        return editText != null ? editText.getText().toString() : "";
    }

    @Override
    public Object getParam() {
        return getText();
    }
}
