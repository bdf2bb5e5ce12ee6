/*
 * Builds this app's SSOInfo from the UserCenter's signed-in user and names the passport
 * preferences file. getSSOInfo checks isLogin before it reads the user, so it never builds a
 * half-filled info.
 */
package com.meituan.passport.sso;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

/**
 * What this app shares for single sign-on: the signed-in account, and passport's preferences.
 */
public class SSOInfoProvider {

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("passport", Context.MODE_PRIVATE);
    }

    /**
     * The signed-in user as an SSOInfo, or null when nobody is signed in.
     */
    public static SSOInfo getSSOInfo(Context context) {
        UserCenter userCenter = UserCenter.getInstance(context);
        if (!userCenter.isLogin()) {
            return null;
        }
        User user = userCenter.getUser();
        SSOInfo info = new SSOInfo();
        info.id = user.id;
        info.username = user.username;
        info.mobile = user.mobile;
        info.token = user.token;
        // The package marks which app shared the account. Nickname is not filled here, so
        // getSSOUserName on this result gives the user name.
        info.packagename = context.getPackageName();
        info.available = true;
        return info;
    }
}
