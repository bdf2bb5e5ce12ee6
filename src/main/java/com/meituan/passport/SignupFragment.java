/*
 * Runs a three-step mobile signup inside one host fragment whose child container holds one step at
 * a time. Step1 sends the mobile number once the terms are accepted, and its success result
 * carries a code that is passed with the number into Step2's arguments. Step2 requests an SMS,
 * verifies the entered code, and forwards the mobile, request code and response code to Step3.
 * Step3 sends the password and stores the returned user. Each step calls setStep on the parent
 * from onViewCreated, so it must be hosted by SignupFragment's child manager, and each replaces
 * itself in R.id.container to advance.
 */
package com.meituan.passport;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.pojo.request.MobileCheckRequest;
import com.meituan.passport.pojo.request.MobilePasswordRequest;
import com.meituan.passport.pojo.request.SingleValueRequest;
import com.meituan.passport.pojo.response.NoteSmsResponse;
import com.meituan.passport.pojo.response.SmsResponse;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.permission.AnalyticsTracker;
import com.meituan.passport.permission.SmsCountdown;
import com.meituan.passport.permission.SnackbarHelper;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.yoda.YodaHandler;

import java.util.List;

public class SignupFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes rather than recreating it.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold the step1 to step3 radio buttons, step_tip, signup_divider,
        // signup_tips and the container that the steps below look up.
        View rootView = inflater.inflate(R.layout.passport_fragment_signup, container, false);

        //tint控件颜色
        ColorStateList processStep = UiUtils.createCheckedColorList(UiUtils.getAttrColor(getContext(),
                R.attr.passportProcessTextColor,
                UiUtils.getDefaultColor(getContext())),
                ContextCompat.getColor(getContext(), R.color.passport_black2));
        ((RadioButton) rootView.findViewById(R.id.step1)).setTextColor(processStep);
        ((RadioButton) rootView.findViewById(R.id.step2)).setTextColor(processStep);
        ((RadioButton) rootView.findViewById(R.id.step3)).setTextColor(processStep);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackPageView(this,
                "b_lznbqrpw", "c_qp2mua3o");
        getActivity().setTitle(R.string.passport_signup);

        // Adds Step1 only when the container is empty; after recreation the child manager already
        // holds the current step, and adding again would put a second Step1 over it.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            Fragment step1 = new Step1();
            // Passes the host's arguments through, so a "mobile" entry there prefills Step1's
            // input.
            step1.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.container, step1).commit();
        }
    }

    /**
     * 设置当前注册所处的步骤
     */
    void setStep(int step) {
        // Maps step 1..3 to index 0..2, and any other value throws ArrayIndexOutOfBoundsException;
        // for example setStep(2) checks R.id.step2.
        int[] stepTextResId = {
                R.id.step1, R.id.step2, R.id.step3
        };
        ((RadioGroup) getView().findViewById(R.id.step_tip)).check(stepTextResId[step - 1]);
        // Only the last step hides the divider and shows the signup tips; steps 1 and 2 set the
        // opposite state, so moving back to them restores the layout.
        if (step == 3) {
            getView().findViewById(R.id.signup_divider).setVisibility(View.GONE);
            getView().findViewById(R.id.signup_tips).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.signup_divider).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.signup_tips).setVisibility(View.GONE);
        }
    }

    /**
     * Before deferring to the base class, logs a click event for whichever step is first in the
     * child manager; Step2 and an empty list log nothing.
     */
    @Override
    public boolean allowsDetach() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            if (fragments.get(0) instanceof Step1) {
                AnalyticsTracker.trackClick(fragments.get(0),
                        "b_sqhnvono", "c_qp2mua3o");
            } else if (fragments.get(0) instanceof Step3) {
                AnalyticsTracker.trackClick(fragments.get(0),
                        "b_9zwe3oh6", "c_naug4lra");
            }
        }

        return super.allowsDetach();
    }

    /**
     * First step: collects the mobile number, requires the terms toggle, and sends the apply
     * request; its success result moves the flow to Step2.
     */
    public static class Step1 extends Fragment implements SuccessCallback {
        private PassportEditText mobileInput;

        /**
         * Created in onViewCreated with TYPE_SIGNUP_APPLY; takes a single wrapped mobile value and
         * reports a YodaCodeInfo to onSuccess.
         */
        private RequestService<SingleValueRequest<String>, YodaCodeInfo> signupService;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.passport_fragment_signup_step1, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ((SignupFragment) getParentFragment()).setStep(1);
            AppCompatImageView agreedTerm = (AppCompatImageView) view.findViewById(R.id.term);



            TextView policyContent = (TextView) view.findViewById(R.id.text);
            mobileInput = (PassportEditText) view.findViewById(R.id.mobile);

            //tint控件颜色
            ImageViewCompat.setImageTintList(agreedTerm, UiUtils.createSelectedColorList(UiUtils.getAttrColor(getContext(), android.R.attr.textColorLink), ContextCompat.getColor(getContext(), R.color.passport_black3)));

            //处理用户协议连接点击
            policyContent.setMovementMethod(SafeLinkMovementMethod.getInstance());
            // Clicking the policy text fires the term icon's own click listener, so it toggles
            // agreement exactly as tapping the icon does.
            policyContent.setOnClickListener(v -> performTermClick(agreedTerm, v));

            //同意按钮点击
            agreedTerm.setOnClickListener(v -> toggleTerm(agreedTerm, v));

            PassportButton button = (PassportButton) view.findViewById(R.id.get_verify_code);

            // A null arguments Bundle gives an empty field; otherwise the "mobile" argument is
            // shown.
            mobileInput.setText(getArguments() == null ? "" : getArguments().getString("mobile"));
            mobileInput.requestFocus();
            UiUtils.showSoftInput(getContext(), mobileInput);

            // Registers mobileInput with the button and gives the input isMobileValid as its
            // enable check.
            button.addInputView(mobileInput);
            mobileInput.setEnableControler(Step1::isMobileValid);
            signupService =
                    PassportServiceHolder.getInstance().createService(NetWorkServiceType.TYPE_SIGNUP_APPLY);

            // The parameter wraps the input's param action, not the text read at this point.
            signupService.setParams(new SingleValueRequest<>(ParamConverter
                    .wrap(mobileInput.getParamAction())));
            // Results come back through onSuccess on this fragment.
            signupService.setSuccessCallBacks(this);
            signupService.setContainer(this);

            // The click action only gates sending on the terms; the after-click listener logs the
            // click.
            button.setClickAction(v -> onAgreeClick(agreedTerm, v));
            button.setAfterClickActionListener(this::trackClick);
        }

        private void trackClick(View view) {
            AnalyticsTracker.trackClick(this,
                    "b_ddybrgpg", "c_qp2mua3o");

        }

        /**
         * Hands the number and request code to Step2 under the keys it reads back, and replaces
         * this step in the parent's container.
         */
        private void showStep2(String mobile, String requestCode) {
            Fragment fragment = new Step2();
            Bundle args = new Bundle();
            args.putString("mobile", mobile);
            args.putString("requestCode", requestCode);
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        }


        /**
         * Sends the apply request only when the term icon is selected; otherwise shows a snackbar
         * and sends nothing.
         */
        final void onAgreeClick(AppCompatImageView agreedTerm, View button) {
            if (!agreedTerm.isSelected()) {
                SnackbarHelper.make(getActivity(), R.string.passport_signup_select_term_before).show();
            } else {
                signupService.send();
            }
        }

        /**
         * Reads the mobile from the field again at success time, so Step2 gets the number as it is
         * now together with the code from the response.
         */
        public void onCodeReceived(YodaCodeInfo codeInfo) {
            showStep2(mobileInput.getText().toString(), codeInfo.code);
        }


        /**
         * The icon's selected flag is the agreement state that onAgreeClick checks; each tap flips
         * it.
         */
        static void toggleTerm(AppCompatImageView agreedTerm, View view) {
            agreedTerm.setSelected(!agreedTerm.isSelected());
        }

        static void performTermClick(AppCompatImageView agreedTerm, View view) {
            agreedTerm.performClick();
        }

        /**
         * Null input is invalid; otherwise the result is UiUtils.checkMobile on the text.
         */
        static boolean isMobileValid(Editable s) {
            return s != null && UiUtils.checkMobile(s.toString());
        }

        @Override
        public void onSuccess(Object data) {
            // Assumes the apply service delivers a YodaCodeInfo; any other type fails the cast.
            onCodeReceived((YodaCodeInfo) data);
        }
    }

    /**
     * Second step: requests an SMS code for the mobile and submits the entered code, using two
     * handlers built from one shared request.
     */
    public static class Step2 extends Fragment
            implements SmsCountdown.CountdownListener, YodaHandler.ResultListener {
        /**
         * Both values come from the arguments set by Step1.showStep2.
         */
        private String requestCode;
        private String mobile;
        private PassportEditText codeInput;
        /**
         * Its text and clickability are driven by the countdown callbacks and by the info
         * handler's failure path.
         */
        private Button resendButton;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.passport_fragment_signup_step2, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            AnalyticsTracker.trackPageView(this,
                    "b_zf3xgd8n", "c_pprb5534");
            ((SignupFragment) getParentFragment()).setStep(2);
            resendButton = (Button) view.findViewById(R.id.resend_code);
            PassportButton done = (PassportButton) view.findViewById(R.id.submit);
            codeInput = (PassportEditText) view.findViewById(R.id.code);

            // getArguments must be non-null here, as it is when Step1 creates this fragment.
            mobile = getArguments().getString("mobile");
            requestCode = getArguments().getString("requestCode");

            // The countdown reports back to this fragment through onTick and onFinish.
            final SmsCountdown smsCountdown = new SmsCountdown(mobile, this);
            // One request object is shared by the info handler and the code handler, so both send
            // the same mobile, request code, country code and flag.
            MobileCheckRequest request = new MobileCheckRequest();
            request.mobile = ParamConverter.wrap(mobile);

            request.type =
                    3;
            request.requestCode = ParamConverter.wrap
                    (requestCode);
            request.countryCode =
                    ParamConverter.wrap("86");
            request.flag =
                    ParamConverter.wrap(false);
            // The result of create with 1 is cast to InfoHandler; the cast throws if another type
            // comes back.
            final YodaHandler.InfoHandler infoHandler =
                    (YodaHandler.InfoHandler) YodaHandler
                            .create(getActivity(), request, 1);
            // A successful send starts the countdown; a failure makes the resend button usable
            // again at once, if the fragment is still attached.
            infoHandler.setListener(new YodaHandler.ResultListener() {
                @Override
                public void success(SmsResponse response) {
                    smsCountdown.startCountdown("signup");
                }

                @Override
                public boolean failed(ApiException e) {
                    if (isAdded()) {
                        resendButton.setText(R.string.passport_retrieve_verify_code);
                        resendButton.setClickable(true);
                    }
                    return true;
                }
            });
            // The first SMS request goes out as soon as the view is created; the resend button
            // calls start again.
            infoHandler.start();
            resendButton.setOnClickListener(v -> onResendClick(infoHandler, v));
            // Created with 2 and cast to CodeHandler; its results go to this fragment's success
            // and failed methods.
            final YodaHandler.CodeHandler codeHandler =
                    (YodaHandler.CodeHandler) YodaHandler
                            .create(getActivity(), request, 2);
            codeHandler.setListener(this);

            done.setClickAction(v -> onVerifyClick(codeHandler, v));
            done.setAfterClickActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackClick(this,
                            "b_k997r5kc", "c_pprb5534");

                }
            });

            // The submit button watches codeInput, which is given an enable length of 6.
            done.addInputView(codeInput);
            codeInput.setEnableLength(6);
            codeInput.requestFocus();
            UiUtils.showSoftInput(getContext(), codeInput);
        }

        @Override
        public void onTick(int remainSecond) {
            // The countdown can tick after the fragment is detached, so the button is only touched
            // while added; with remainSecond 42 the label becomes the retrieve-again text followed
            // by (42) and stays unclickable.
            if (isAdded()) {
                resendButton.setText(getString(R.string.passport_retrieve_again) + "(" + remainSecond + ")");
                resendButton.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            // Ends the countdown by restoring the retrieve label and making the button clickable
            // again.
            if (isAdded()) {
                resendButton.setText(R.string.passport_retrieve_verify_code);
                resendButton.setClickable(true);
            }
        }

        /**
         * Passes all three values to Step3 under the keys it reads, replacing this step in the
         * parent's container.
         */
        private void showStep3(String mobile, String requestCode, String responseCode) {
            Fragment fragment = new Step3();
            Bundle args = new Bundle();
            args.putString("mobile", mobile);
            args.putString("requestCode", requestCode);
            args.putString("responseCode", responseCode);
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }


        /**
         * Submits the current text of the code field; the outcome arrives in success or failed.
         */
        final void onVerifyClick(final YodaHandler.CodeHandler handler, View view) {
            handler.submitCode(codeInput.getText().toString());
        }

        static void onResendClick(final YodaHandler.InfoHandler handler, View view) {
            handler.start();
        }

        @Override
        public void success(SmsResponse response) {
            // Only a NoteSmsResponse advances: summary is passed as the mobile, title as the
            // request code and note as the response code; other response types leave the user on
            // this step.
            if (response instanceof NoteSmsResponse) {
                showStep3(response.summary, response.title, ((NoteSmsResponse) response).note);
            }
        }

        @Override
        public boolean failed(ApiException e) {
            // Returns false, unlike the info handler's listener, which returns true.
            return false;
        }
    }

    /**
     * Final step: collects a password twice, sends it with the codes from Step2, and stores the
     * returned user.
     */
    public static class Step3 extends Fragment implements SuccessCallback {

        /**
         * Created in onViewCreated with TYPE_SIGNUP; sends a MobilePasswordRequest and reports a
         * User to onSuccess.
         */
        private RequestService<MobilePasswordRequest, User> signupService;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.passport_fragment_signup_step3, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            AnalyticsTracker.trackPageView(this,
                    "b_380zwdt0", "c_naug4lra");
            ((SignupFragment) getParentFragment()).setStep(3);
            // These three arguments come from Step2.showStep3.
            String mobile = getArguments().getString("mobile");
            String requestCode = getArguments().getString("requestCode");
            String responseCode = getArguments().getString("responseCode");
            final PassportEditText password = (PassportEditText) view.findViewById(R.id.password);

            password.requestFocus();
            UiUtils.showSoftInput(getContext(), password);

            final PassportEditText confirmPassword = (PassportEditText) view.findViewById(R.id.confirm_password);
            PassportButton submit = (PassportButton) view.findViewById(R.id.submit);

            // Submit watches both inputs, each given an enable length of 8.
            submit.addInputView(password);
            submit.addInputView(confirmPassword);
            password.setEnableLength(8);
            confirmPassword.setEnableLength(8);
            signupService = PassportServiceHolder.getInstance().
                    createService(NetWorkServiceType.TYPE_SIGNUP);
            signupService.setContainer(this);
            signupService.setSuccessCallBacks(this);
            MobilePasswordRequest request = new MobilePasswordRequest();

            //设置请求参数
            request.email = ParamConverter.wrap(mobile);
            // Only the first password field feeds the request; the confirmation is used solely for
            // the equality check in onSubmit.
            request.password = ParamConverter.wrap(password.getParamAction());
            // The two codes travel as extras next to the mobile number, which is placed in the
            // email field.
            request.putExtra("requestCode", ParamConverter.wrap(requestCode));
            request.putExtra("responseCode", ParamConverter.wrap(responseCode));
            signupService.setParams(request);


            submit.setClickAction(v -> onSubmit(password, confirmPassword, v));


            submit.setAfterClickActionListener(this::trackSubmit);
        }

        private void trackSubmit(View view) {
            AnalyticsTracker.trackClick(this,
                    "b_g3eplwvr", "c_naug4lra");
        }

        /**
         * Sends only when both params are equal; TextUtils.equals also counts two nulls as equal,
         * and a mismatch shows a snackbar instead.
         */
        final void onSubmit(PassportEditText password, PassportEditText confirmPassword, View button) {
            if (!TextUtils.equals(password.getParam(),
                    confirmPassword.getParam())) {
                SnackbarHelper.make(getActivity(),
                        R.string.passport_signup_tips_passwords_not_equal).show();
            } else {
                signupService.send();
            }
        }

        @Override
        public void onSuccess(Object data) {
            // Assumes the signup service delivers a User; any other type fails the cast.
            onSignupSuccess((User) data);
        }

        /**
         * Stores the user, sets result code 16 on the activity and finishes it, so the caller
         * learns of the signup through the activity result.
         */
        public void onSignupSuccess(User data) {
            UserCenter.getInstance(getActivity()).setUser(data);
            getActivity().setResult(16);
            getActivity().finish();
        }
    }
}
