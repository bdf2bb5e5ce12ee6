/*
 * Runs a phone-and-verification-code login screen: the user enters a phone number, taps the code
 * button, which starts a 60-second countdown and sends a code request, then submits a 4-character
 * code. initListeners gates the login button on the input lengths, onClick routes each tap, and
 * loginByCode sends the login request with a loading dialog deferred by one second. On success the
 * returned session is written into ServerApi statics and shared preferences, other components are
 * notified, and the next screen is chosen from the login type. The countdown timer made in
 * initData is shared by the code button, the success path that cancels it and the error path that
 * resets the button.
 */
package com.quavero.mtchx.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.util.NumberParser;
import com.garsanex.utils.EditorCompat;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.LoginRequestNew;
import com.quavero.mtchx.net.request.SendCodeRequest;
import com.quavero.mtchx.net.result.GetCodeBean;
import com.quavero.mtchx.net.result.LoginBean;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.ui.activity.AuthenticationNewActivity;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * <p> 登录 </p>
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_reminder)
    TextView tv_reminder;
    @BindView(R.id.rent_deal)
    TextView rent_deal;
    /**
     * Created in initData; code-button clicks start it and a successful login cancels it.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * Trimmed text of the password field, captured when the login button is tapped and sent with
     * the phone by loginByCode.
     */
    private String verifyCode;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        // Views must be bound here before initListeners, which dereferences every bound field.
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_login));
        setToolbarBackground(getResources().getColor(R.color.white));
        initListeners();
    }

    @Override
    protected void initData() {
        // 60,000 ms in 1,000 ms steps drives the seconds shown on the code button.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
    }

    /**
     * Shared between the delayed runnable and the request callbacks: a response within one second
     * clears it so the dialog never appears; later responses find the dialog already shown and
     * dismiss it.
     */
    private boolean showLoadingDialog = true;
    //验证码登录
    private void loginByCode() {
        final long startTime = System.currentTimeMillis();
        showLoadingDialog = true;
        // The Handler uses the calling thread's looper, the main thread here since loginByCode
        // runs from a click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showLoadingDialog)
                    LoadingManager.getInstance().show(LoginActivity.this);
            }
        }, 1000);
        // Built from the raw phone text and the code captured in onClick.
        LoginRequestNew loginRequest = new LoginRequestNew(etPhone.getText().toString(), verifyCode);
        mNetManager.getData(ServerApi.Api.LOGIN_BY_CODE, loginRequest, new JsonCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(LoginBean loginBean, Call call, Response response) {
                // Example: a reply after 400 ms sets the flag false, so the runnable firing at
                // 1000 ms shows nothing; a reply after 1500 ms dismisses the dialog shown at 1000
                // ms.
                if (System.currentTimeMillis() - startTime < 1000) {
                    showLoadingDialog = false;
                } else {
                    LoadingManager.getInstance().dismiss(LoginActivity.this);
                }

                //请求成功
                ServerApi.USER_PHONE = etPhone.getText().toString().trim();
                // USER_PASSWORD holds the MD5 hex digest of the trimmed password-field text, the
                // code the user typed.
                ServerApi.USER_PASSWORD = DigestUtils.md5Hex(etPassword.getText().toString().trim());
                ServerApi.USER_ID = loginBean.getUserId();
                ServerApi.TOKEN = loginBean.getToken();
                ServerApi.HUANXIN_PASSWORD = loginBean.getPassword();
                ServerApi.ISRREPAY = loginBean.getIsRrepay();
                //友盟统计
                CommonUtils.UmengMap(LoginActivity.this, "user_login", "userid", ServerApi.USER_ID);
                MobclickAgent.onProfileSignIn(ServerApi.USER_ID);
                // Each value just set in ServerApi is also saved to shared preferences, with
                // isLogins set true, so the session outlives this screen.
                SharedPreferencesUtils.put(LoginActivity.this, "isRrepay",ServerApi.ISRREPAY);
                SharedPreferencesUtils.put(LoginActivity.this, "isLogins",true);//判断是否登录标志
                SharedPreferencesUtils.put(LoginActivity.this, AppConfig.USER_ID_KEY, ServerApi.USER_ID);
                SharedPreferencesUtils.put(LoginActivity.this, AppConfig.TOKEN_KEY, ServerApi.TOKEN);
                SharedPreferencesUtils.put(LoginActivity.this, AppConfig.USER_PHONE_KEY, ServerApi.USER_PHONE);
                SharedPreferencesUtils.put(LoginActivity.this, AppConfig.USER_PASSWORD_KEY, ServerApi.USER_PASSWORD);
                SharedPreferencesUtils.put(LoginActivity.this, AppConfig.HUANXIN_PASSWORD_KEY, ServerApi.HUANXIN_PASSWORD);
                //登录环信

                rentalApplication.loginHuanxin();

                // The refreshHome broadcast and the EventBus event both announce the login to
                // other components; this class listens for neither.
                Intent intent = new Intent();
                intent.setAction(AppConfig.BROADCAST_ACTION);
                intent.putExtra("refreshHome", true);
                sendBroadcast(intent);
                EventBus.getDefault().post(new MessageEvent("LoginActivity_login_in", "1"));
                // Login type 1 opens MainActivity, 0 opens AuthenticationNewActivity with turnTag
                // RegisterActivity, and any other value opens nothing.
                int i = loginBean.getLoginType();
                if (i == 1) {
                    // Writes only when isMapFindCar is set, resetting it to false before the main
                    // screen opens.
                    if(sp.getBoolean("isMapFindCar", false)){
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean("isMapFindCar",false);
                        EditorCompat.apply(edit);
                    }
                    startActivity(MainActivity.class);
                } else if (i == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("turnTag", "RegisterActivity");
                    startActivity(AuthenticationNewActivity.class, bundle);
                }
                // Cancelling stops further ticks, so the code button keeps the state the last tick
                // gave it.
                countDownTimer.cancel();

            }

            @Override
            public void onErrors(String status, String msg) {
                // The same one-second rule picks between suppressing and dismissing the dialog on
                // failure.
                if (System.currentTimeMillis() - startTime < 1000) {
                    showLoadingDialog = false;
                } else {
                    LoadingManager.getInstance().dismiss(LoginActivity.this);
                }
                ToastUtils.show(LoginActivity.this, msg);
                etPassword.setText("");
                // Calling onFinish directly resets the code button's text, colour and clickability
                // right after the error.
                countDownTimer.onFinish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_code:
                //验证码
                String phone = etPhone.getText().toString().trim();
                // An empty phone and a badly formed one get separate messages; only a phone
                // passing NumberParser.isPhoneNumber reaches the countdown and request.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, getString(R.string.str_tishi));
                } else if (!NumberParser.isPhoneNumber(phone)) {
                    ToastUtils.show(this, getString(R.string.error_phonenumber));
                } else {
                    // The countdown starts before the request is sent and keeps running whatever
                    // the request's outcome, since sendVerifyCode's callbacks never touch it.
                    countDownTimer.start();
                    sendVerifyCode(phone);
                }
                break;
            case R.id.btn_login:
                //验证码登录
                verifyCode = etPassword.getText().toString().trim();
                // Only a code of exactly four characters sends the login request; any other length
                // shows an error toast.
                if(verifyCode!=null && verifyCode.length()==4){
                    loginByCode();
                }else {
                    ToastUtils.show(this,"验证码错误");
                }
                break;
            case R.id.tv_register:
                //新用户注册
                Bundle registerBundle = new Bundle();
                // Registration reuses ForgetPasswordActivity, which is told its mode through the
                // tag extra.
                registerBundle.putString("tag", "RegisterActivity");
                startActivity(ForgetPasswordActivity.class, registerBundle);
                break;
            case R.id.tv_forget:
                //忘记密码
                MobclickAgent.onEvent(this, "user_forgetpwd");
                Bundle forgetBundle = new Bundle();
                forgetBundle.putString("tag", "ForgetPasswordActivity");
                startActivity(ForgetPasswordActivity.class, forgetBundle);

                break;
            case R.id.tv_reminder:
                //用户协议
                startWebViewActivity( "http://rental.example/userprotocol.html","用户协议");
                break;
            case R.id.rent_deal:
                //租车协议
                startWebViewActivity( "http://rental.example/rentprotocol.html","租车协议");
                break;
        }
    }

    private void sendVerifyCode(String mobile) {
        // The phone is sent as validated in onClick, already trimmed.
        SendCodeRequest sendCodeRequest = new SendCodeRequest(mobile, "1");
        mNetManager.getData(ServerApi.Api.GET_CODE_FOR_LOGIN, sendCodeRequest, new JsonCallback<GetCodeBean>(GetCodeBean.class) {
            @Override
            public void onSuccess(GetCodeBean codeBean, Call call, Response response) {
                //请求成功
                if (codeBean.getErrcode() == 0) {
                    ToastUtils.show(LoginActivity.this, "发送验证码成功");
                }

            }

            @Override
            public void onErrors(String status, String msg) {
                ToastUtils.show(LoginActivity.this, msg);

            }
        });
    }

    /**
     * While counting, each tick greys the code button, makes it unclickable and shows the send
     * label with the remaining seconds; on finish it turns clickable again with the resend label
     * and main colour.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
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
            // Integer division floors the seconds: 59,400 ms remaining shows 59s.
            tvCode.setText(getString(R.string.str_send) + millisUntilFinished / 1000 + "s");
            tvCode.setTextColor(getResources().getColor(R.color.text_grey));
        }
    }

    private void initListeners() {
        tv_reminder.setOnClickListener(this);
        rent_deal.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        // This has to follow setOnClickListener, because attaching a click listener makes a view
        // clickable again.
        btnLogin.setClickable(false);
        btnLogin.setBackgroundResource(R.color.btn_background);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Phone edits enable the button only when the phone has more than 10 characters
                // and the code field holds exactly 4, for example 11 digits plus a 4-digit code.
                if (s.length() > 10 && etPassword.getText().length() == 4) {
                    btnLogin.setClickable(true);
                    btnLogin.setBackgroundResource(R.color.master_color);
                } else {
                    btnLogin.setClickable(false);
                    btnLogin.setBackgroundResource(R.color.btn_background);
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Code edits look only at the code length: exactly 4 characters enables the
                // button, any other length disables it.
                if (s.length() == 4) {
                    btnLogin.setClickable(true);
                    btnLogin.setBackgroundResource(R.color.master_color);
                } else {
                    btnLogin.setClickable(false);
                    btnLogin.setBackgroundResource(R.color.btn_background);
                }
            }
        });
    }
}
