/*
 * Checks the verification flow's rules through VerifyTestSupport. That fixture holds a local
 * server, a caller activity, the current request code and the list of events the caller received.
 * start begins a verification, the helpers here wait for a server-issued code or a dialog fragment
 * to appear, and the assertions read event strings of the form "result <code>", "success <code>"
 * or "error <code> <number>". Each test gets a fresh fixture in setUp, and tearDown stops it.
 */
package com.meituan.android.yoda;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.yoda.activity.YodaConfirmActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leaving the verification returns to the caller, a wrong answer is refused and can be retried, an unknown request code
 * ends as an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyRulesTest {

    /**
     * This field is replaced before every test, so no server or caller state carries from one test
     * to the next.
     */
    private VerifyTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new VerifyTestSupport();
    }

    @After
    public void tearDown() {
        t.stop();
    }

    /**
     * Polls until the server has issued a code for the current request and then returns that code.
     * The tests use it to type either the right answer or a deliberately wrong one.
     */
    private String waitForCode() throws Exception {
        VerifyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return t.server.yoda.getCode(t.requestCode) != null;
            }
        });
        return t.server.yoda.getCode(t.requestCode);
    }

    /**
     * The fragment is looked up by tag in the caller's support fragment manager once it is added,
     * then cast to DialogFragment.
     */
    private DialogFragment dialog(final String tag) throws Exception {
        VerifyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return t.caller.getSupportFragmentManager().findFragmentByTag(tag) != null;
            }
        });
        return (DialogFragment) t.caller.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void backLeavesTheVerificationAndTellsTheCaller() throws Exception {
        t.start("18", "payhash", "135790");
        YodaConfirmActivity activity = t.confirmScreen();

        // A back press must finish the screen and send exactly one "result" event for the request
        // code.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals("result " + t.requestCode, t.events.get(0));
        assertEquals(1, t.events.size());
    }

    @Test
    public void closingTheSliderTellsTheCaller() throws Exception {
        t.start("71");
        DialogFragment slider = dialog("SliderDialogFragment");

        slider.getView().findViewById(R.id.yoda_slider_window_close).performClick();
        // Running the pending main-thread work lets the dismissal and the caller callback happen
        // before the assertions.
        VerifyTestSupport.idle();

        assertFalse(slider.isAdded());
        assertEquals("result " + t.requestCode, t.events.get(0));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        t.start("4", "mobile", "13812345678");
        final YodaConfirmActivity activity = t.confirmScreen();
        activity.findViewById(R.id.yoda_sms_voice_btn_send_code).performClick();
        String code = waitForCode();
        final EditText codeInput = (EditText) activity.findViewById(R.id.yoda_sms_voice_editText_code);

        // Picks an answer that cannot match the issued code: if the server sent "000000", "111111"
        // is typed, and otherwise "000000".
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.yoda_sms_voice_btn_verify).performClick();
        // A cleared input is the sign of refusal. After it, the screen stays open and the caller
        // has heard nothing.
        VerifyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return codeInput.getText().length() == 0;
            }
        });
        assertFalse(activity.isFinishing());
        assertTrue(t.events.isEmpty());
    }

    @Test
    public void aWrongCaptchaShowsTheServiceMessageAndANewImage() throws Exception {
        t.start("1");
        final View view = dialog("CaptchaDialogFragment").getView();
        // Waiting for the first code makes sure the challenge has been issued before a wrong
        // answer is submitted.
        waitForCode();

        ((EditText) view.findViewById(R.id.yoda_captcha_editText)).setText("0000");
        view.findViewById(R.id.yoda_captcha_submit).performClick();
        // The wait covers both the error message and a new code on the server. The test then
        // submits that new code and expects success.
        VerifyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) view.findViewById(R.id.yoda_captcha_message)).getText().length() > 0
                        && t.server.yoda.getCode(t.requestCode) != null;
            }
        });

        assertEquals("图片验证码错误，请重新输入", ((TextView) view.findViewById(R.id.yoda_captcha_message)).getText().toString());
        assertTrue(t.events.isEmpty());
        String second = t.server.yoda.getCode(t.requestCode);
        ((EditText) view.findViewById(R.id.yoda_captcha_editText)).setText(second);
        view.findViewById(R.id.yoda_captcha_submit).performClick();
        t.waitForAnswer();
        assertEquals("success " + t.requestCode, t.events.get(0));
    }

    @Test
    public void aSlideTooQuickIsRefusedAndTheSliderComesBack() throws Exception {
        t.start("71");
        DialogFragment slider = dialog("SliderDialogFragment");
        final TextView text = (TextView) slider.getView().findViewById(R.id.yoda_slider_window_text);
        final View block = slider.getView().findViewById(R.id.yoda_slider_block);
        // Records each text change in order, so the failure text and the reset hint can be checked
        // as a sequence.
        final List<String> shown = new ArrayList<>();
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });

        // A slide from 0 to 270 with no points in between. The same distance covered in steps is
        // accepted further down.
        VerifyTypesTest.slide(block, 0, 270);
        VerifyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the main looper 400 ms ahead, so the delayed reset of the
                // slider's text and block can run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
                return shown.size() >= 2;
            }
        });
        assertEquals("验证失败，请重试", shown.get(0));
        assertEquals("请向右拖动滑块完成验证", shown.get(1));
        assertEquals(0f, block.getX(), 0f);
        assertTrue(t.events.isEmpty());

        // The same end point reached through intermediate positions must succeed.
        VerifyTypesTest.slide(block, 50, 60, 120, 200, 270);
        t.waitForAnswer();
        assertEquals("success " + t.requestCode, t.events.get(0));
    }

    @Test
    public void theCallersTitleAndThemeShowOnTheVerificationScreen() throws Exception {
        // The challenge is taken from the server directly instead of through start, so that the
        // title and theme can be set on the builder before startVerify.
        t.requestCode = t.server.yoda.challenge("18", java.util.Collections.singletonMap("payhash", "135790"));
        YodaVerifier.create(t.caller, t).setTitle("更换手机号").setTheme(R.style.PassportYodaStyle).startVerify(t.requestCode);
        YodaConfirmActivity activity = t.confirmScreen();

        assertEquals("更换手机号", activity.getTitle().toString());
        VerifyTestSupport.type(activity.findViewById(R.id.yoda_pwd_textInputView), "135790");
        activity.findViewById(R.id.yoda_pwd_btn_next).performClick();
        t.waitForAnswer();
        assertEquals("success " + t.requestCode, t.events.get(0));
    }

    @Test
    public void aGroupOfTwoTypesAsksForTheSecondBeforeTheResponseCode() throws Exception {
        // The type string is followed by key/value pairs, here one pair for each type in the comma
        // group.
        t.start("4,18", "mobile", "13812345678", "payhash", "135790");
        YodaConfirmActivity activity = t.confirmScreen();
        activity.findViewById(R.id.yoda_sms_voice_btn_send_code).performClick();
        ((EditText) activity.findViewById(R.id.yoda_sms_voice_editText_code)).setText(waitForCode());
        activity.findViewById(R.id.yoda_sms_voice_btn_verify).performClick();
        VerifyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The second type's page must come on top, and no event may reach the caller
                // before that type is answered too.
                return VerifyTestSupport.topType() == 18;
            }
        });
        assertTrue(t.events.isEmpty());

        VerifyTestSupport.type(activity.findViewById(R.id.yoda_pwd_textInputView), "135790");
        activity.findViewById(R.id.yoda_pwd_btn_next).performClick();
        t.waitForAnswer();
        assertEquals("success " + t.requestCode, t.events.get(0));
        // The response code handed to the caller must be accepted by the server for this request.
        assertTrue(t.server.yoda.takeResponse(t.requestCode, t.responseCode));
    }

    @Test
    public void choosingAGroupThatStartsWithTheShownTypeKeepsItsPageShown() throws Exception {
        // '|' separates the choices. Choosing the group that begins with the type already shown
        // must keep the same password fragment visible.
        t.start("18|18,89", "payhash", "135790", "birthday", "19900101");
        YodaConfirmActivity activity = t.confirmScreen();
        Fragment password = activity.getSupportFragmentManager().findFragmentById(R.id.yoda_confirm_container);

        activity.findViewById(R.id.yoda_pwd_choose_other_type).performClick();
        VerifyTestSupport.idle();
        VerifyTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证支付密码+生日").performClick();
        VerifyTestSupport.idle();

        assertEquals(18, VerifyTestSupport.topType());
        assertFalse(password.isHidden());
        assertTrue(password.getView().isShown());
    }

    @Test
    public void anUnknownRequestCodeEndsAsAnError() throws Exception {
        // This request code was never issued by the server, so starting with it must end in an
        // error event instead of a screen.
        t.requestCode = "unknown";
        YodaManager.init(t.caller, t).start("unknown");

        t.waitForAnswer();

        assertEquals("error unknown 121009", t.events.get(0));
    }
}
