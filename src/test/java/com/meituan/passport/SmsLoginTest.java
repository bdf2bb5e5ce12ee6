package com.meituan.passport;

import android.app.Application;
import android.widget.EditText;

import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.passport.mtui.mobileLogin.DynamicAccountLoginFragment;
import com.meituan.passport.stub.PassportServer;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.VerificationFrameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Logging in with an SMS code through the real login screen against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsLoginTest {
    private static final String MOBILE = "13900000002";
    private PassportServer server;

    @Before
    public void setUp() throws Exception {
        server = PassportTestSupport.startServer();
        DefaultPassportConfig.newBuilder().setBindEnabled(false).setSmsEnabled(false).setAccountEnabled(false);
    }

    @After
    public void tearDown() {
        PassportTestSupport.stopServer(server);
    }

    private LoginActivity enterMobileAndSendCode(ActivityController<LoginActivity> controller) throws Exception {
        final LoginActivity activity = controller.setup().get();
        EditText mobileInput = (EditText) activity.findViewById(R.id.passport_mobile_phone);
        mobileInput.setText(MOBILE);
        PassportButton next = (PassportButton) activity.findViewById(com.meituan.passport.mtui.R.id.passport_mobile_next);
        assertTrue(next.isEnabled());
        next.performClick();
        PassportTestSupport.waitFor(() -> server.getSmsCode(MOBILE) != null
                && activity.findViewById(com.meituan.passport.mtui.R.id.verify_layout) != null);
        return activity;
    }

    @Test
    public void smsCodeLogsTheUserIn() throws Exception {
        final List<UserCenter.LoginEventType> events = new ArrayList<>();
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginEventObservable().subscribe(new Action1<UserCenter.LoginEvent>() {
            @Override
            public void call(UserCenter.LoginEvent event) {
                events.add(event.type);
            }
        });
        final LoginActivity activity = enterMobileAndSendCode(Robolectric.buildActivity(LoginActivity.class));
        VerificationFrameView codeInput = (VerificationFrameView) activity.findViewById(com.meituan.passport.mtui.R.id.verify_layout);
        ((EditText) codeInput.getChildAt(0)).setText(server.getSmsCode(MOBILE));
        PassportTestSupport.waitFor(activity::isFinishing);

        UserCenter userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(userCenter.isLogin());
        assertEquals(MOBILE, userCenter.getUser().mobile);
        assertNotNull(userCenter.getUser().token);
        assertEquals(UserCenter.LoginEventType.login, events.get(0));
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
        final LoginActivity activity = enterMobileAndSendCode(Robolectric.buildActivity(LoginActivity.class));
        String code = server.getSmsCode(MOBILE);
        String wrong = code.equals("000000") ? "111111" : "000000";
        VerificationFrameView codeInput = (VerificationFrameView) activity.findViewById(com.meituan.passport.mtui.R.id.verify_layout);
        ((EditText) codeInput.getChildAt(0)).setText(wrong);
        PassportTestSupport.waitFor(() -> PassportTestSupport.findText(activity, "验证码错误，请重新输入") != null);

        assertFalse(activity.isFinishing());
        assertFalse(UserCenter.getInstance(RuntimeEnvironment.getApplication()).isLogin());
    }

    @Test
    public void accountAtRiskGetsItsCodeOnceVerifiedAndAWrongAnswerIsRefused() throws Exception {
        final String mobile = "13900000004";
        server.addUser(mobile, "bob", null);
        server.extras.needsVerification(mobile);
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.passport_mobile_phone)).setText(mobile);
        activity.findViewById(com.meituan.passport.mtui.R.id.passport_mobile_next).performClick();

        // sending the code asks for verification first
        final YodaConfirmActivity yoda = PassportTestSupport.openVerification(activity, server);
        String code = PassportTestSupport.codeOf(yoda, server);
        PassportTestSupport.answer(yoda, code.equals("000000") ? "111111" : "000000");
        final EditText typed = (EditText) yoda.findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_editText_code);
        PassportTestSupport.waitFor(() -> typed.getText().length() == 0);
        assertFalse(yoda.isFinishing());
        assertEquals(null, server.getSmsCode(mobile));

        PassportTestSupport.answer(yoda, code);
        PassportTestSupport.waitFor(() -> server.getSmsCode(mobile) != null
                && activity.findViewById(com.meituan.passport.mtui.R.id.verify_layout) != null);
        VerificationFrameView codeInput = (VerificationFrameView) activity.findViewById(com.meituan.passport.mtui.R.id.verify_layout);
        ((EditText) codeInput.getChildAt(0)).setText(server.getSmsCode(mobile));
        PassportTestSupport.waitFor(activity::isFinishing);
        assertEquals("bob", UserCenter.getInstance(RuntimeEnvironment.getApplication()).getUser().username);
    }

    @Test
    public void emptyPhoneCannotAskForACode() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobileInput = (EditText) activity.findViewById(R.id.passport_mobile_phone);
        PassportButton next = (PassportButton) activity.findViewById(com.meituan.passport.mtui.R.id.passport_mobile_next);

        assertEquals("", mobileInput.getText().toString());
        assertEquals(activity.getString(R.string.passport_mobile_hint), mobileInput.getHint().toString());
        assertFalse(next.isEnabled());
        next.performClick();
        PassportTestSupport.waitFor(() -> true);
        assertEquals(null, server.getSmsCode(MOBILE));
        assertEquals(null, activity.findViewById(com.meituan.passport.mtui.R.id.verify_layout));
    }
}
