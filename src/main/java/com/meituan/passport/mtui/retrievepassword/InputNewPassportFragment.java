/*
 * Takes the new password and submits it with the user, ticket and request code this fragment
 * received as arguments. PasswordTextValidator controls the password field, and the field is
 * registered with the submit button. The button's before-click listener reaches onSubmitClick,
 * which hides the keyboard, and its click action reaches onNextClick, which calls
 * AccountRequests.verifyMobileCode. The result callback reaches requestCreateTicket, which shows a
 * success snackbar and hands control back to a parent RetrievePasswordFragment.
 */
package com.meituan.passport.mtui.retrievepassword;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.mtui.R;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.SnackbarHelper;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;

/**
 * Last step of password retrieval: the new password (8 to 32 characters) is set with the checked ticket; then the retrieval
 * closes and the login screen shows again.
 */
public class InputNewPassportFragment extends BaseFragment {
    /**
     * Both bounds are inclusive: 8 and 32 characters pass, 7 and 33 fail.
     */
    private static final int MIN_PASSWORD_LENGTH = 8;
    private static final int MAX_PASSWORD_LENGTH = 32;
    private PassportEditText passwordInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_retrieve_new_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordInput = (PassportEditText) view.findViewById(R.id.passport_retrieve_new_password);
        passwordInput.setEnableControler(PasswordTextValidator.getInstance());
        view.findViewById(R.id.passport_retrieve_new_password_clear).setOnClickListener(NewPassportClickListener.create(this));
        PassportButton submitButton = (PassportButton) view.findViewById(R.id.passport_retrieve_new_password_submit);
        submitButton.addInputView(passwordInput);
        submitButton.setBeforeClickActionListener(NewPassportSubmitClickListener.create(this));
        submitButton.setClickAction(NewPassportNextClickListener.create(this));
    }

    /**
     * Null counts as invalid; a 12-character text passes because 8 <= 12 <= 32.
     */
    static boolean isLengthValid(Editable text) {
        return text != null && text.length() >= MIN_PASSWORD_LENGTH && text.length() <= MAX_PASSWORD_LENGTH;
    }

    void handleClick(View v) {
        // Only the clear button's id is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.passport_retrieve_new_password_clear) {
            passwordInput.setText("");
        }
    }

    void onSubmitClick(View v) {
        UiUtils.hideKeyboard(this);
    }

    void onNextClick(View v) {
        // user, ticket and requestCode come from the previous step's arguments; if getArguments()
        // is null, the getString calls throw NullPointerException.
        Bundle args = getArguments();
        AccountRequests.verifyMobileCode(NewPassportResultCallback.create(this), this, args.getString("user"), args.getString("ticket"),
                args.getString("requestCode"), "", passwordInput.getParam());
    }

    void requestCreateTicket(Result result) {
        // The reply may arrive after the activity has gone or is finishing, and then there is no
        // window to show the snackbar on.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The snackbar is anchored to the activity's content view rather than to this fragment's
        // view.
        SnackbarHelper.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.passport_reset_password_success).show();
        Fragment parent = getParentFragment();
        // Only a RetrievePasswordFragment parent is told about the success; with any other parent,
        // or none, the screen stays as it is.
        if (parent instanceof RetrievePasswordFragment) {
            // A resumed parent is called at once; otherwise the step is deferred through
            // requestPopOnResume until the parent resumes.
            if (parent.isResumed()) {
                ((RetrievePasswordFragment) parent).isReady();
            } else {
                ((RetrievePasswordFragment) parent).requestPopOnResume();
            }
        }
    }
}
