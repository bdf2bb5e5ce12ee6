/*
 * Runs the password-reset screen: the user requests an SMS code, enters the code and a new
 * password twice, and is then logged in. Clicking the code link calls sendCode, which starts a 60
 * s ResendCodeTimer and stores the server's MD5 of the code in AppConfig.verifyCodeMd5. The
 * confirm button compares the typed code against that hash locally before forgetPassword sends the
 * reset. On success, the phone, the MD5 of the password, the user id and the token go into
 * ServerApi statics and SharedPreferences, and login() reuses them to sign in and open
 * MainActivity. Four TextWatchers keep the confirm button enabled only while every field meets its
 * length rule.
 */
package com.quavero.mtchx.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.ActivityStack;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.util.NumberParser;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.ForgotPSDRequest;
import com.quavero.mtchx.net.request.LoginRequest;
import com.quavero.mtchx.net.request.SendCodeRequest;
import com.quavero.mtchx.net.result.LoginBean;
import com.quavero.mtchx.net.result.LoginResultBean;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.et_phone2)
    EditText etPhone2;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code2)
    EditText etCode2;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.et_psd2)
    EditText etPsd2;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.scoll_view)
    ScrollView scollView;
    @BindView(R.id.reminder_tv)
    TextView reminderTv;
    @BindView(R.id.reminder_iv)
    ImageView reminderIv;
    @BindView(R.id.ll_reminder)
    LinearLayout llReminder;
    @BindView(R.id.ll_aggress)
    LinearLayout llAggress;
    /**
     * Built in initData and shared by sendCode (start), forgetPassword's success path (cancel) and
     * its error path (finish handler).
     */
    private ForgetPasswordActivity.ResendCodeTimer resendTimer;
    /**
     * Read by the delayed loading runnable in forgetPassword. A response that arrives within one
     * second sets it to false, so the spinner is never shown.
     */
    private boolean showLoading = true;


    @Override
    protected void initView() {
        // The layout's hints and button text are overridden just below to suit the reset flow.
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.forget_password));
        setToolbarBackground(getResources().getColor(R.color.white));
        // The agreement row is hidden only when the launching intent's "tag" extra names this
        // activity.
        if ("ForgetPasswordActivity".equals(getIntent().getExtras().getString("tag"))) {
            llAggress.setVisibility(View.INVISIBLE);
        }
        etPsd.setHint(R.string.Str_input_again);
        etPsd2.setHint(R.string.str_input_again2);
        btnRegister.setText(R.string.str_confirm_change);
        // Must run after ButterKnife.bind, because the listeners are attached to the bound fields.
        bindListeners();
    }

    @Override
    protected void initData() {
        // 60000 ms in total with a 1000 ms tick, so the code link is locked for about 60 s after
        // each successful send.
        this.resendTimer = new ForgetPasswordActivity.ResendCodeTimer(60000L, 1000L);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        String phone = "";
        switch (v.getId()) {
            case R.id.tv_code:
                // The phone number must be non-empty and pass NumberParser.isPhoneNumber before
                // any request is made. Each failure shows its own toast and returns.
                phone = etPhone2.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(ForgetPasswordActivity.this, getString(R.string.str_tishi));
                    return;
                }
                if (!NumberParser.isPhoneNumber(phone)) {
                    ToastUtils.show(ForgetPasswordActivity.this, getString(R.string.error_phonenumber));
                    return;
                }
                CommonUtils.UmengMap(this, "getMessageCode","tag","forgetPwd");
                // Sends the trimmed phone number with tag "2". The code link is locked only once
                // the server replies with success.
                sendCode(etPhone2.getText().toString().trim(), "2");
                break;
            case R.id.btn_register:
                // The checks are nested: an empty hash means no code has been received yet. A hash
                // mismatch clears only the code field. Mismatched passwords clear both password
                // fields. The reset request is sent only when all three checks pass.
                if (!TextUtils.isEmpty(AppConfig.verifyCodeMd5)) {
                    // The code is checked locally by hashing the trimmed input and comparing it
                    // with the hash the server returned from sendCode.
                    if (DigestUtils.md5Hex(etCode2.getText().toString().trim()).equals(AppConfig.verifyCodeMd5)) {
                        if (etPsd2.getText().toString().trim().equals(etPsd.getText().toString().trim())) {
                            forgetPassword();
                        } else {
                            ToastUtils.show(ForgetPasswordActivity.this, getString(R.string.input_again));
                            etPsd.setText("");
                            etPsd2.setText("");
                        }
                    } else {
                        ToastUtils.show(ForgetPasswordActivity.this, getString(R.string.str_inputagain));
                        etCode2.setText("");
                    }
                } else {
                    ToastUtils.show(ForgetPasswordActivity.this, getString(R.string.get_code));
                }
                break;
        }
    }

    /**
     * Posts a SendCodeRequest to SEND_CODE. The result is used only inside the callback, so
     * nothing is returned.
     */
    public void sendCode(final String phone, String tag) {
        SendCodeRequest request = new SendCodeRequest(phone, tag);
        mNetManager.getData(ServerApi.Api.SEND_CODE, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object codeMd5, Call call, Response response) {
                try {
                    // The timer starts before the cast. If codeMd5 is not a String, the exception
                    // is caught and printed, but the countdown still runs and the stored hash
                    // keeps its previous value.
                    resendTimer.start();
                    AppConfig.verifyCodeMd5 = (String) codeMd5;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.show(ForgetPasswordActivity.this, msg);
            }
        });
    }

    private void forgetPassword() {
        // The request time is taken here, before the delayed spinner is scheduled, so both
        // callbacks can measure elapsed time.
        final long startTime = System.currentTimeMillis();
        // The spinner appears only if the request is still pending after 1000 ms. For example, a
        // reply at 400 ms sets showLoading false and the 1000 ms runnable skips showing it. A
        // reply at 1500 ms finds the spinner already up and dismisses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showLoading) {
                    LoadingManager.getInstance().show(ForgetPasswordActivity.this);
                }
            }
        }, 1000);
        // Sends the phone number, the MD5 hex of the new password and the plain code text.
        ForgotPSDRequest request = new ForgotPSDRequest(etPhone2.getText().toString(),
                DigestUtils.md5Hex(etPsd.getText().toString()),
                etCode2.getText().toString());
        mNetManager.getData(ServerApi.Api.FORGET_PASSWORD, request,
                new JsonCallback<LoginResultBean>(LoginResultBean.class) {
                    @Override
                    public void onSuccess(LoginResultBean loginBean, Call call, Response response) {

                        if (System.currentTimeMillis() - startTime < 1000) {
                            //如果在1s内返回,则不显示loading
                            showLoading = false;
                        } else {
                            LoadingManager.getInstance().dismiss(ForgetPasswordActivity.this);
                        }

                        // These statics must be set before login(), which builds its request from
                        // ServerApi.USER_PHONE, USER_PASSWORD and TOKEN. Storing the password as
                        // an MD5 hex means the login request carries the hash, not the typed text.
                        ServerApi.USER_PHONE = etPhone2.getText().toString().trim();
                        ServerApi.USER_PASSWORD = DigestUtils.md5Hex(etPsd.getText().toString().trim());
                        ServerApi.USER_ID = loginBean.getUserId();
                        ServerApi.TOKEN = loginBean.getToken();
                        // The same four values are also saved under "user_id", "token", "phone"
                        // and "password" in SharedPreferences.
                        SharedPreferencesUtils.put(ForgetPasswordActivity.this, "user_id", ServerApi.USER_ID);
                        SharedPreferencesUtils.put(ForgetPasswordActivity.this, "token", ServerApi.TOKEN);
                        SharedPreferencesUtils.put(ForgetPasswordActivity.this, "phone", ServerApi.USER_PHONE);
                        SharedPreferencesUtils.put(ForgetPasswordActivity.this, "password", ServerApi.USER_PASSWORD);
                        // Stops the countdown so it cannot keep updating the code link after the
                        // flow moves on to login.
                        resendTimer.cancel();
                        login();
                    }

                    @Override
                    public void onErrors(String code, String msg) {
                        // Same timing rule as the success path: hide or prevent the spinner before
                        // showing the server message.
                        if (System.currentTimeMillis() - startTime < 1000) {
                            //如果在1s内返回,则不显示loading
                            showLoading = false;
                        } else {
                            LoadingManager.getInstance().dismiss(ForgetPasswordActivity.this);
                        }
                        ToastUtils.show(ForgetPasswordActivity.this, msg);
                        // All three secret fields are cleared, so the user must enter a new code
                        // and both passwords again.
                        etCode2.setText("");
                        etPsd.setText("");
                        etPsd2.setText("");
                        // Calls the finish handler directly. This restores the link's text, colour
                        // and clickability without cancelling the countdown itself.
                        resendTimer.onFinish();
                    }
                });
    }

    /**
     * Second request in the chain, reached only from forgetPassword's success path. Only onSuccess
     * is overridden here.
     */
    private void login() {

        LoginRequest loginRequest = new LoginRequest(ServerApi.USER_PHONE, ServerApi.USER_PASSWORD, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.LOGIN, loginRequest, new JsonCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(LoginBean loginBean, Call call, Response response) {
                String UserId = loginBean.getUserId();
                ToastUtils.show(ForgetPasswordActivity.this, "");
                // The repay flag from the login reply is kept both in ServerApi and under
                // "isRrepay" in SharedPreferences.
                ServerApi.ISRREPAY = loginBean.getIsRrepay();
                SharedPreferencesUtils.put(ForgetPasswordActivity.this, "isRrepay", ServerApi.ISRREPAY);
                Bundle bundle = new Bundle();
                // Login state is restored on the application object before MainActivity starts. An
                // empty Bundle is passed.
                rentalApplication.restoreLogin();
                startActivity(MainActivity.class, bundle);
                // Closes this screen through the app's ActivityStack once MainActivity has been
                // launched.
                ActivityStack.getInstance().finishActivity(ForgetPasswordActivity.class);
            }
        });
    }

    /**
     * Inner class, so its callbacks can reach tvCode and the activity's resources. onTick locks
     * the link and shows a countdown; onFinish unlocks it.
     */
    class ResendCodeTimer extends CountDownTimer {

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvCode.setText(R.string.verify_again);
            tvCode.setClickable(true);
            tvCode.setTextColor(getResources().getColor(R.color.master_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setClickable(false);
            // Integer division gives whole seconds. For example, 59400 ms left shows the send
            // string followed by "59".
            tvCode.setText(getString(R.string.str_send) + millisUntilFinished / 1000 + "");
            tvCode.setTextColor(getResources().getColor(R.color.text_grey));

        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_code2:
                scrollToTop();
                break;
            case R.id.et_phone2:
                scrollToTop();
                break;
            case R.id.et_psd:
                scrollToTop();
                break;
            case R.id.et_psd2:
                scrollToBottom();
                break;
        }
        return false;
    }

    /**
     * Scrolls to the bottom 300 ms after the touch, using the ScrollView's own height as the y
     * offset.
     */
    private void scrollToBottom() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ForgetPasswordActivity.this.scollView.scrollTo(0, scollView.getHeight());
            }
        }, 300);
    }

    private void scrollToTop() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ForgetPasswordActivity.this.scollView.scrollTo(0, 0);
            }
        }, 300);
    }

    /**
     * Its handleMessage does nothing. It serves only as the queue for the delayed scroll
     * runnables.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    private void bindListeners() {
        tvCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        // The button starts disabled and greyed. After that, only the four watchers below switch
        // it on or off.
        btnRegister.setClickable(false);
        btnRegister.setBackgroundResource(R.color.btn_background);
        etPhone2.setOnTouchListener(this);
        etCode2.setOnTouchListener(this);
        etPsd.setOnTouchListener(this);
        etPsd2.setOnTouchListener(this);
        etPhone2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabling needs a phone number longer than 10 characters, a non-empty code and
                // both passwords longer than 5 characters. For example, an 11-digit phone, a
                // 4-digit code and two 6-character passwords enable it. This watcher does not
                // check that the passwords match; onClick does that.
                if (s.length() > 10 && etCode2.getText().length() > 0
                        && etPsd.getText().length() > 5 && etPsd2.getText().length() > 5) {
                    btnRegister.setClickable(true);
                    btnRegister.setBackgroundResource(R.color.master_color);
                } else {
                    btnRegister.setClickable(false);
                    btnRegister.setBackgroundResource(R.color.btn_background);
                }
            }
        });
        etCode2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same length rule as the phone watcher, checked from the code field's side.
                if (s.length() > 0 && etPhone2.getText().length() > 10
                        && etPsd.getText().length() > 5 && etPsd2.getText().length() > 5) {
                    btnRegister.setClickable(true);
                    btnRegister.setBackgroundResource(R.color.master_color);
                } else {
                    btnRegister.setClickable(false);
                    btnRegister.setBackgroundResource(R.color.btn_background);
                }
            }
        });
        etPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The match hint appears only once both passwords are longer than 5 characters. It
                // shows green with the "r" lock icon on a trimmed match and red with the "w" icon
                // otherwise. A mismatch always disables the button.
                if (s.length() > 5) {
                    if (etPsd2.getText().length() > 5) {
                        if (s.toString().trim().equals(etPsd2.getText().toString().trim())) {
                            reminderTv.setText(R.string.correct);
                            reminderTv.setTextColor(getResources().getColor(R.color.green));
                            reminderIv.setImageResource(R.mipmap.ic_lock_r);
                            llReminder.setVisibility(View.VISIBLE);
                            if (etPhone2.getText().length() > 10 && etCode2.getText().length() > 0
                                    && etPsd2.getText().length() > 5) {
                                btnRegister.setClickable(true);
                                btnRegister.setBackgroundResource(R.color.master_color);
                            } else {
                                btnRegister.setClickable(false);
                                btnRegister.setBackgroundResource(R.color.btn_background);
                            }

                        } else {
                            reminderTv.setText(R.string.input_again);
                            reminderTv.setTextColor(getResources().getColor(R.color.red));
                            reminderIv.setImageResource(R.mipmap.ic_lock_w);
                            llReminder.setVisibility(View.VISIBLE);
                            btnRegister.setClickable(false);
                            btnRegister.setBackgroundResource(R.color.btn_background);
                        }
                    }
                } else {
                    // A first password of 5 or fewer characters hides the hint and disables the
                    // button, whatever the other fields hold.
                    llReminder.setVisibility(View.GONE);
                    btnRegister.setClickable(false);
                    btnRegister.setBackgroundResource(R.color.btn_background);
                }
            }
        });
        etPsd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the first-password watcher. Here the hint appears as soon as this field
                // exceeds 5 characters, even if the first password is still shorter.
                if (s.length() > 5) {
                    if (s.toString().trim().equals(etPsd.getText().toString().trim())) {
                        reminderTv.setText(R.string.correct);
                        reminderTv.setTextColor(getResources().getColor(R.color.green));
                        reminderIv.setImageResource(R.mipmap.ic_lock_r);
                        llReminder.setVisibility(View.VISIBLE);
                        if (etPhone2.getText().length() > 10 && etCode2.getText().length() > 0
                                && etPsd.getText().length() > 5) {
                            btnRegister.setClickable(true);
                            btnRegister.setBackgroundResource(R.color.master_color);
                        } else {
                            btnRegister.setClickable(false);
                            btnRegister.setBackgroundResource(R.color.btn_background);
                        }

                    } else {
                        reminderTv.setText(R.string.input_again);
                        reminderTv.setTextColor(getResources().getColor(R.color.red));
                        reminderIv.setImageResource(R.mipmap.ic_lock_w);
                        llReminder.setVisibility(View.VISIBLE);
                        btnRegister.setClickable(false);
                        btnRegister.setBackgroundResource(R.color.btn_background);
                    }
                } else {
                    // Dropping to 5 or fewer characters hides the hint and disables the button.
                    llReminder.setVisibility(View.GONE);
                    btnRegister.setClickable(false);
                    btnRegister.setBackgroundResource(R.color.btn_background);
                }
            }
        });
    }
}
