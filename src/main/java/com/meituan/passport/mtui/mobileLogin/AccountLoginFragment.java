/*
 * Password sign-in screen that runs in one of two modes: with a typed account name, or with a
 * mobile number handed in through fetchData. onViewCreated picks the mode and builds an
 * EmailPasswordRequest. Its email comes from isReady through AccountParamSupplier and its password
 * comes from the password field. It then binds the account-login RequestService as the login
 * button's click action. Small listener classes call back into the package-private methods here
 * for tracking, hiding the keyboard and navigation. On success, LoginCallback saves the account
 * mode in a LoginModeStore, if one exists, before the shared login handling runs.
 */
package com.meituan.passport.mtui.mobileLogin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.AbsLoginActivity;
import com.meituan.passport.BaseFragment;
import com.meituan.passport.DefaultPassportConfig;
import com.meituan.passport.LoginModeStore;
import com.meituan.passport.PassportServiceHolder;
import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.binding.ParamProvider;
import com.meituan.passport.callback.LoginSuccessCallback;
import com.meituan.passport.callback.WeakContextCallback;
import com.meituan.passport.mtui.FragmentNavigator;
import com.meituan.passport.mtui.R;
import com.meituan.passport.permission.AnalyticsTracker;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.EmailPasswordRequest;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportClearTextView;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.PassportPasswordEye;
import com.meituan.passport.view.TextButton;

public class AccountLoginFragment extends BaseFragment {
    /**
     * Account name field. isReady reads it only in account mode.
     */
    private PassportEditText accountInput;
    private WeakContextCallback<User> successCallback;
    private EmailPasswordRequest loginRequest;
    private RequestService<EmailPasswordRequest,User> loginService;
    /**
     * True when fetchData supplied any "accountLogin" value, or when no mobile number is known. It
     * decides which layout is shown and what isReady returns.
     */
    private boolean accountLoginMode;
    private String mobile;
    private String countryCode;
    /**
     * Created only in mobile mode. In account mode it stays null and LoginCallback skips saving
     * the mode.
     */
    private LoginModeStore loadingDialog;

    void trackLoginClick(View v) {
        AnalyticsTracker.trackClick(this, "b_v5ts2la2", "c_ow2weexm");
    }

    /**
     * The supplier passed in by LoginActionClickListener is the same AccountParamSupplier used for
     * the login email, so retrieval starts with the current account value.
     */
    void onLoginAction(ParamProvider paramSupplier, View v) {
        getArgumentFromHost((String) paramSupplier.getParam());
    }

    /**
     * Uses whatever factory DefaultPassportConfig holds; with DefaultFragmentFactory the sixth
     * slot is RetrievePasswordFragment. The new fragment is shown only while this one is attached
     * to an AbsLoginActivity. Otherwise it is built and dropped.
     */
    private void getArgumentFromHost(String userName) {
        Bundle arg = new Bundle();
        arg.putString("username", userName);
        Fragment resetPassword = DefaultPassportConfig.getFragmentFactory().createSixth(arg);
        if (isAdded() && getActivity() instanceof AbsLoginActivity) {
            ((AbsLoginActivity) getActivity()).showFragment(resetPassword);
        }
    }

    void hideKeyboard(View v) {
        UiUtils.hideKeyboard(this);
    }

    final void trackPasswordLoginClick(View v) {
        AnalyticsTracker.trackClick(this, "b_w5usq6ad", "c_ow2weexm");
    }

    final void hideKeyboardClick(View v) {
        UiUtils.hideKeyboard(this);
    }

    final void trackSmsLoginClick(View v) {
        AnalyticsTracker.trackClick(this, "b_tlr4vf4y", "c_ow2weexm");
    }

    /**
     * This one value serves as both the login email and the retrieval user name. In account mode
     * it is the typed text; otherwise it is the supplied mobile number.
     */
    final String isReady() {
        return accountLoginMode ? accountInput.getParam() : mobile;
    }

    /**
     * Passes the current context to FragmentNavigator.openDynamicLogin. This method is the click
     * action of the user_sms_login button.
     */
    final void openCountryPicker(View v) {
        FragmentNavigator.openDynamicLogin(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback to 86 for the case where no code has been read yet; onViewCreated later
        // overwrites it from fetchData when a code is supplied.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "86";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_mobilepassword, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs each time the view is rebuilt, so the page view is reported again,
        // for example on return from the back stack.
        AnalyticsTracker.trackPageView(this, "b_5rpusvlg", "c_ow2weexm");

        LinearLayout mobileLayout = (LinearLayout) view.findViewById(R.id.mobile_layout);
        LinearLayout accountLayout = (LinearLayout) view.findViewById(R.id.account_layout);
        TextView phoneNumber = (TextView) view.findViewById(R.id.phone_number);
        TextButton forgetPasswordButton = (TextButton) view.findViewById(R.id.forget_password);
        PassportClearTextView passwordClear = (PassportClearTextView) view.findViewById(R.id.password_clean);
        PassportClearTextView accountClear = (PassportClearTextView) view.findViewById(R.id.account_clean);
        PassportButton loginButton = (PassportButton) view.findViewById(R.id.login_button);
        accountInput = (PassportEditText) view.findViewById(R.id.edit_account);
        PassportEditText passwordInput = (PassportEditText) view.findViewById(R.id.edit_password);
        PassportPasswordEye passwordEye = (PassportPasswordEye) view.findViewById(R.id.password_eye_img);
        // Only presence is checked. Any non-null value, whatever its content, turns account mode
        // on.
        accountLoginMode = fetchData("accountLogin") != null;
        mobile = (String) fetchData("mobile");
        // A non-empty code replaces the onCreate default. A missing or empty one keeps "86".
        String fetchedCode = (String) fetchData("countryCode");
        if (!TextUtils.isEmpty(fetchedCode)) {
            countryCode = fetchedCode;
        }
        // The password starts hidden. The eye control and both clear controls each act on the
        // field set as their controller view.
        passwordEye.setPasswordVisible(false);
        passwordEye.setControlerView(passwordInput);
        accountClear.setControlerView(accountInput);
        passwordClear.setControlerView(passwordInput);

        // One supplier feeds both the request email and the forget-password action, so both read
        // the same account value when clicked.
        ParamProvider accountParamSupplier = AccountParamSupplier.create(this);
        loginRequest = new EmailPasswordRequest();
        // The supplier object itself is wrapped, not its current value. The password is wrapped
        // the same way through the field's param action.
        loginRequest.email = ParamConverter.wrap(accountParamSupplier);
        loginRequest.password = ParamConverter.wrap(passwordInput.getParamAction());
        // This test uses the flag exactly as read from fetchData. The empty-mobile fallback
        // further down runs after it and does not change which extras were added.
        if (!accountLoginMode) {
            loginRequest.putExtra("countryCode", ParamConverter.wrap(countryCode));
        }

        ((TextButton) view.findViewById(R.id.user_sms_login)).setClickAction(CountryPickerClickListener.create(this));
        ((TextButton) view.findViewById(R.id.user_sms_login)).setAfterClickActionListener(SmsLoginClickListener.create(this));
        // Forget-password click: the before listener hides the keyboard, the action opens
        // retrieval with the current account value, and the after listener reports the click.
        forgetPasswordButton.setClickAction(LoginActionClickListener.create(this, accountParamSupplier));
        forgetPasswordButton.setBeforeClickActionListener(HideKeyboardClickListener.create(this));
        forgetPasswordButton.setAfterClickActionListener(PasswordLoginClickListener.create(this));
        // The password field is registered with the login button in both modes. The account field
        // is added only in account mode below.
        loginButton.addInputView(passwordInput);

        loginButton.setBeforeClickActionListener(AccountLoginClickListener.create(this));
        loginButton.setAfterClickActionListener(AccountLoginSecondaryClickListener.create(this));
        successCallback = new LoginCallback(this);
        // Pressing the login button sends loginRequest through this service, with this fragment as
        // container and LoginCallback for success.
        loginService = PassportServiceHolder.getInstance().createService(NetWorkServiceType.TYPE_ACCOUNT_LOGIN);
        loginService.setParams(loginRequest);
        loginService.setContainer(this);
        loginService.setSuccessCallBacks(successCallback);
        loginButton.setClickAction(loginService);

        // Without a known mobile number only account login is possible
        if (TextUtils.isEmpty(mobile)) {
            accountLoginMode = true;
        }
        // Account mode hides the SMS-login button and focuses the account field with the keyboard
        // shown. Mobile mode hides the account row, shows the formatted number and focuses the
        // password.
        if (accountLoginMode) {
            loginButton.addInputView(accountInput);
            view.findViewById(R.id.user_sms_login).setVisibility(View.GONE);
            accountInput.requestFocus();
            UiUtils.showKeyboard(getContext(), accountInput);
        } else {
            // The store is keyed by the mobile number and exists only in this branch.
            loadingDialog = new LoginModeStore(getContext(), mobile);
            accountLayout.setVisibility(View.GONE);
            view.findViewById(R.id.account_layout_divider).setVisibility(View.GONE);
            mobileLayout.setVisibility(View.VISIBLE);
            // countryCode is never null here because of the onCreate default. A non-numeric code
            // makes parseInt throw NumberFormatException.
            int nationalCode = countryCode == null ? 86 : Integer.parseInt(countryCode);
            // Forget-password stays visible only for 86. For example, a code of "852" parses to
            // 852 and hides it.
            if (nationalCode != 86) {
                forgetPasswordButton.setVisibility(View.GONE);
            }
            // For code "86" the label reads "+86 " followed by the mobile as formatted by the
            // formatter for 86.
            phoneNumber.setText("+" + countryCode + " " + PassportServiceHolder.getInstance().getMobileFormatter(nationalCode).format(mobile));
            passwordInput.requestFocus();
            UiUtils.showKeyboard(getContext(), passwordInput);
        }
    }

    /**
     * Extends the shared login success handling. It adds one step: saving the account mode before
     * the parent runs.
     */
    private static class LoginCallback extends LoginSuccessCallback{
        public LoginCallback(AccountLoginFragment fragment) {
            super(fragment);
        }

        @Override
        protected void onFragmentSuccess(User user, Fragment fragment) {
            // The mode is saved only while the fragment is attached and has a store. The parent
            // handler is called in every case.
            if (fragment != null && fragment instanceof AccountLoginFragment && fragment.isAdded()) {
                LoginModeStore loadingDialog = ((AccountLoginFragment) fragment).loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.saveAccountMode();
                }
            }
            super.onFragmentSuccess(user, fragment);
        }
    }
}
