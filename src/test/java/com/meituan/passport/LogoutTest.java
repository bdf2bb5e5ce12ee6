package com.meituan.passport;

import android.app.Application;

import com.meituan.passport.pojo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The session survives a restart until logout; logout and a cancelled login screen are reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoutTest {

    private static UserCenter restart() throws Exception {
        Field field = UserCenter.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        return UserCenter.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void logoutEndsTheStoredSession() throws Exception {
        UserCenter userCenter = restart();
        User user = new User();
        user.id = 7;
        user.mobile = "13900000006";
        user.token = "token-7";
        userCenter.setUser(user);
        assertEquals("token-7", restart().getUser().token);

        final List<UserCenter.LoginEventType> events = new ArrayList<>();
        userCenter = restart();
        userCenter.loginEventObservable().subscribe(new Action1<UserCenter.LoginEvent>() {
            @Override
            public void call(UserCenter.LoginEvent event) {
                events.add(event.type);
            }
        });
        userCenter.logout();

        assertFalse(userCenter.isLogin());
        assertFalse(restart().isLogin());
        assertEquals(UserCenter.LoginEventType.logout, events.get(0));
    }

    @Test
    public void leavingTheLoginScreenCancelsTheLogin() throws Exception {
        final List<UserCenter.LoginEventType> events = new ArrayList<>();
        restart().loginEventObservable().subscribe(new Action1<UserCenter.LoginEvent>() {
            @Override
            public void call(UserCenter.LoginEvent event) {
                events.add(event.type);
            }
        });
        DefaultPassportConfig.newBuilder().setBindEnabled(false).setSmsEnabled(false).setAccountEnabled(false);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(UserCenter.LoginEventType.cancel, events.get(0));
    }
}
