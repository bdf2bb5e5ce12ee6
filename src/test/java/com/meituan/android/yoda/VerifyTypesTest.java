/*
 * Runs one full verification per type against the local server. Each test issues a challenge with
 * the facts the server checks, gives the right answer through that type's page or dialog, then
 * assertVerified waits for onSuccess and shows the response code is accepted exactly once. Page
 * types open YodaConfirmActivity through confirmScreen. Captcha and slider appear as dialog
 * fragments on the caller, found by dialog(tag). slide, also used by VerifyRulesTest, sends raw
 * touch events so the slider gets a finger drag.
 */
package com.meituan.android.yoda;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.quavero.mtchx.menu.MenuTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The caller asks for verification of a request code, the user answers the verify type the service asks for, and the
 * caller gets the response code, which the service accepts once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyTypesTest {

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
     * activity is null for the dialog types, which have no confirm screen that could finish.
     */
    private void assertVerified(YodaConfirmActivity activity) throws Exception {
        t.waitForAnswer();
        assertEquals("success " + t.requestCode, t.events.get(0));
        assertTrue(activity == null || activity.isFinishing());
        // The first takeResponse succeeds and the second fails, so the server accepts a response
        // code only once.
        assertTrue(t.server.yoda.takeResponse(t.requestCode, t.responseCode));
        assertFalse(t.server.yoda.takeResponse(t.requestCode, t.responseCode));
    }

    /**
     * Buttons may turn enabled only after input or a server reply, and a click while disabled
     * would do nothing, so this waits up to 10 s first.
     */
    private void clickWhenEnabled(final View view) throws Exception {
        VerifyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.isEnabled();
            }
        });
        view.performClick();
    }

    /**
     * Returns the code the server issued for the current request, once it exists.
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

    @Test
    public void smsCode() throws Exception {
        t.start("4", "mobile", "13812345678");
        YodaConfirmActivity activity = t.confirmScreen();
        // The known number is shown masked, keeping only its first three and last four digits.
        assertEquals("138****5678", ((TextView) activity.findViewById(R.id.yoda_sms_voice_editText_phone)).getText().toString());
        // a finger's tap on the code field gives it the focus (and so the keyboard)
        View code = activity.findViewById(R.id.yoda_sms_voice_editText_code);
        MenuTestSupport.tap(code);
        assertTrue("the code field takes no focus from a tap", code.isFocused());

        // Sending makes the server issue a code, which waitForCode then reads back for typing.
        clickWhenEnabled(activity.findViewById(R.id.yoda_sms_voice_btn_send_code));
        ((EditText) code).setText(waitForCode());
        clickWhenEnabled(activity.findViewById(R.id.yoda_sms_voice_btn_verify));

        assertVerified(activity);
    }

    @Test
    public void voiceCode() throws Exception {
        t.start("40", "mobile", "13812345678");
        YodaConfirmActivity activity = t.confirmScreen();

        clickWhenEnabled(activity.findViewById(R.id.yoda_sms_voice_btn_send_code));
        // Runs posted work so the voice prompt dialog exists before it is searched.
        VerifyTestSupport.idle();
        // The voice type asks in a dialog before placing the call; pressing the option with this
        // text goes on, and the server then issues the code.
        TextView answerCall = VerifyTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "方便");
        assertNotNull(answerCall);
        answerCall.performClick();
        ((EditText) activity.findViewById(R.id.yoda_sms_voice_editText_code)).setText(waitForCode());
        clickWhenEnabled(activity.findViewById(R.id.yoda_sms_voice_btn_verify));

        assertVerified(activity);
    }

    @Test
    public void password() throws Exception {
        t.start("18", "payhash", "135790");
        YodaConfirmActivity activity = t.confirmScreen();

        // Digits go in as key presses through VerifyTestSupport.type rather than setText.
        VerifyTestSupport.type(activity.findViewById(R.id.yoda_pwd_textInputView), "135790");
        clickWhenEnabled(activity.findViewById(R.id.yoda_pwd_btn_next));

        assertVerified(activity);
    }

    @Test
    public void completePhone() throws Exception {
        t.start("87", "mobile", "13812345678");
        final YodaConfirmActivity activity = t.confirmScreen();
        final TextInputView input = (TextInputView) activity.findViewById(R.id.yoda_cp_textInputView);
        // Waits until the page shows the number's first three digits, then types the missing four.
        VerifyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return input.getFullStr().startsWith("138");
            }
        });

        VerifyTestSupport.type(input, "1234");
        clickWhenEnabled(activity.findViewById(R.id.yoda_cPhone_btn_next));

        assertVerified(activity);
    }

    @Test
    public void birthday() throws Exception {
        t.start("89", "birthday", "19900101");
        YodaConfirmActivity activity = t.confirmScreen();

        ((EditText) activity.findViewById(R.id.yoda_completebirthday_editText)).setText("19900101");
        clickWhenEnabled(activity.findViewById(R.id.yoda_completebirthday_verify_next));

        assertVerified(activity);
    }

    @Test
    public void tradeNumber() throws Exception {
        t.start("90", "orderId", "4200000123201912");
        YodaConfirmActivity activity = t.confirmScreen();

        ((EditText) activity.findViewById(R.id.yoda_tradeNumber_editText)).setText("4200000123201912");
        clickWhenEnabled(activity.findViewById(R.id.yoda_tradeNumber_verify_btn));

        assertVerified(activity);
    }

    @Test
    public void historyAddress() throws Exception {
        t.start("79", "geohash", "wx4g0e", "place", "北京市朝阳区望京");
        final YodaConfirmActivity activity = t.confirmScreen();
        VerifyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VerifyTestSupport.findText(activity.getWindow().getDecorView(), "北京市朝阳区望京") != null;
            }
        });

        ((View) VerifyTestSupport.findText(activity.getWindow().getDecorView(), "北京市朝阳区望京").getParent()).performClick();
        clickWhenEnabled(activity.findViewById(R.id.yoda_address_verify_next));

        assertVerified(activity);
    }

    @Test
    public void confirmListThenBirthday() throws Exception {
        // The first type in this string makes the first page a choice list, and facts for both
        // offered types are given.
        t.start("2147483647|18|89", "payhash", "135790", "birthday", "19900101");
        YodaConfirmActivity activity = t.confirmScreen();
        // The list offers the password entry; choosing the birthday entry must put type 89 on top.
        assertNotNull(VerifyTestSupport.findText(activity.getWindow().getDecorView(), "验证支付密码"));

        VerifyTestSupport.findText(activity.getWindow().getDecorView(), "验证生日").performClick();
        VerifyTestSupport.idle();
        assertEquals(89, VerifyTestSupport.topType());
        ((EditText) activity.findViewById(R.id.yoda_completebirthday_editText)).setText("19900101");
        clickWhenEnabled(activity.findViewById(R.id.yoda_completebirthday_verify_next));

        assertVerified(activity);
    }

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
    public void captchaImage() throws Exception {
        t.start("1");
        DialogFragment captcha = dialog("CaptchaDialogFragment");
        final View view = captcha.getView();
        String code = waitForCode();

        ((EditText) view.findViewById(R.id.yoda_captcha_editText)).setText(code);
        view.findViewById(R.id.yoda_captcha_submit).performClick();

        assertVerified(null);
        // A passed captcha also removes its dialog from the caller.
        assertFalse(captcha.isAdded());
    }

    /**
     * Builds one finger pointer at the given x and a fixed y of 20, with down time and event time
     * both set to time. The rest is meta state 0, buttons 0, precision 1 by 1, device 0, edge
     * flags 0, touchscreen source and flags 0.
     */
    private static MotionEvent touch(int action, float x, long time) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = 0;
        properties.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = 20;
        return MotionEvent.obtain(time, time, action, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Drags the slider's block from x 10 through the given points, pausing between them.
     */
    static void slide(View block, long pause, float... xs) throws Exception {
        // Every event carries time 0, so only the real sleeps between moves space them; pause 50
        // with four points spreads the drag over about 200 ms. xs must hold at least one point,
        // because the up event reuses the last one.
        block.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 0));
        for (float x : xs) {
            Thread.sleep(pause);
            block.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, 0));
        }
        block.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, xs[xs.length - 1], 0));
    }

    @Test
    public void slider() throws Exception {
        t.start("71");
        DialogFragment slider = dialog("SliderDialogFragment");

        // 50 ms pauses across four points ending at x 270 are the drag the slider accepts.
        // VerifyRulesTest refuses a single instant jump to the same x.
        slide(slider.getView().findViewById(R.id.yoda_slider_block), 50, 60, 120, 200, 270);

        assertVerified(null);
    }
}
