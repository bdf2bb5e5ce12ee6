package com.quavero.mtchx.menu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.passport.PassportTestSupport;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.information.ModifyUserNameActivity;
import com.meituan.passport.pojo.User;
import com.meituan.passport.stub.PassportServer;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.AuthenticationNewActivity;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.activity.UserInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile the drawer's user entry opens, with the user info the drawer loaded from the rental stand-in; avatar and
 * name go to the sign-in stand-in through passport.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String MOBILE = "13800000001";
    private RentalServer server;
    private PassportServer passport;

    @Before
    public void setUp() throws Exception {
        server = MenuTestSupport.startSignedIn();
        passport = PassportServer.start();
        System.setProperty("passport.host", passport.getBaseUrl());
        passport.addUser(MOBILE, "zhangsan", "pw-123456");
        Map<String, Object> signedIn = passport.signIn(MOBILE);
        User user = new User();
        user.id = (Long) signedIn.get("id");
        user.mobile = MOBILE;
        user.username = "zhangsan";
        user.token = (String) signedIn.get("token");
        // The profile's nickname and the avatar wait below both read the user kept in UserCenter.
        UserCenter.getInstance(RentalApplication.getInstance()).setUser(user);
    }

    @After
    public void tearDown() {
        MenuTestSupport.stop(server);
        PassportTestSupport.stopServer(passport);
    }

    /** The profile as the home drawer's 我的 opens it. */
    private ActivityController<UserInfoActivity> openProfile() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeStandIns.openDrawer(home);
        MenuTestSupport.tap(home.findViewById(R.id.ll_mine));
        // getNextStartedActivity takes the intent the tap started, so the profile gets exactly the
        // drawer's extras. setup runs create, start and resume, so the fields are filled before
        // the caller reads them.
        return Robolectric.buildActivity(UserInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsShownAndAvatarAndNameAreChanged() throws Exception {
        ActivityController<UserInfoActivity> controller = openProfile();
        final UserInfoActivity activity = controller.get();
        assertEquals("张三", text(activity, R.id.tv_rel_name));
        assertEquals(MOBILE, text(activity, R.id.tv_phone));
        assertEquals("zhangsan", text(activity, R.id.tv_nickname));
        assertEquals(activity.getString(R.string.str_authencation), text(activity, R.id.tv_authencation_statu));

        // avatar: a picture from the gallery (the test's own file) is uploaded through passport
        shadowOf(RentalApplication.getInstance()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The tap comes after the storage grant, so choosing a picture is not held up by a
        // permission request.
        MenuTestSupport.tap(activity.findViewById(R.id.rl_edit_logo));
        MenuTestSupport.pickFromGallery(activity, MenuTestSupport.picture("me.png"));
        // The upload is asynchronous, so the test polls until the stored user gains an avatar URL
        // instead of asserting right after the pick.
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                return UserCenter.getInstance(activity).getUser().avatarurl != null;
            }
        });
        User user = UserCenter.getInstance(activity).getUser();
        // The expected URL is built from the user id. For example, id 7 gives the base URL plus
        // /avatar/7.jpg. The stored avatartype must equal 255.
        assertEquals(passport.getBaseUrl() + "/avatar/" + user.id + ".jpg", user.avatarurl);
        assertEquals(255, user.avatartype);

        // name: passport's screen renames the user; back on the profile the new name shows
        MenuTestSupport.tap(activity.findViewById(R.id.rl_edit_nickname));
        // The rename runs in passport's own ModifyUserNameActivity, started from the profile. Its
        // intent is replayed to build that screen.
        Intent rename = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModifyUserNameActivity.class.getName(), rename.getComponent().getClassName());
        ModifyUserNameActivity modify = Robolectric.buildActivity(ModifyUserNameActivity.class, rename).setup().get();
        ((EditText) modify.findViewById(com.meituan.passport.addifun.R.id.user_name)).setText("zhangsan2");
        modify.findViewById(com.meituan.passport.addifun.R.id.submit).performClick();
        // Both halves are needed: the server alone could already show the new name before the app
        // has stored the answer the profile reads.
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                // the server has it and the app its answer, kept where the profile reads it on return
                return "zhangsan2".equals(passport.getUserName(MOBILE)) && "zhangsan2".equals(UserCenter.getInstance(activity).getUser().username);
            }
        });
        // The pause and resume stand for coming back from the rename screen. The nickname is only
        // checked after the resume.
        controller.pause().resume();
        assertEquals("zhangsan2", text(activity, R.id.tv_nickname));
    }

    @Test
    public void authenticationOpensWithTheReviewState() throws Exception {
        UserInfoActivity activity = openProfile().get();
        MenuTestSupport.tap(activity.findViewById(R.id.rl_edit_authencation));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthenticationNewActivity.class.getName(), opened.getComponent().getClassName());
        AuthenticationNewActivity auth = Robolectric.buildActivity(AuthenticationNewActivity.class, opened).setup().get();
        // For this user the authentication screen shows the message row and hides the upload area.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.ll_msg).getVisibility());
        assertEquals(View.GONE, auth.findViewById(R.id.rl_upload).getVisibility());
        assertEquals("已认证", text(auth, R.id.tv_msg));

        // a new ID card sent for review (the licence screen posts it) shows on the profile
        EventBus.getDefault().post(new MessageEvent("userInfoActivity_ID_Card", "1"));
        // No wait follows the post, so the profile's subscriber must have changed the status text
        // by the time post returns.
        assertEquals(activity.getString(R.string.str_vertification), text(activity, R.id.tv_authencation_statu));
    }
}
