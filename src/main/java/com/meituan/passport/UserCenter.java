/*
 * Process-wide account store. The first getInstance call captures the application context and
 * reads the saved user back from JSON in the "passport_user" preferences. setUser and logout
 * change the in-memory user first, then persist, then publish a LoginEvent to current subscribers.
 * A user counts as logged in only while it has a non-empty token; the alias methods just delegate.
 */
package com.meituan.passport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.passport.pojo.User;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The account store: the signed-in user (kept in preferences across starts) and the login events.
 */
public class UserCenter {
    /**
     * Set only by the first getInstance call and null before it; AbsApiFactory reads it when
     * building its client.
     */
    public static Context appContext;
    private static UserCenter instance;

    private final SharedPreferences preferences;
    private final PublishSubject<LoginEvent> loginEventSubject = PublishSubject.create();
    private User user;

    public enum LoginEventType {
        login, logout, cancel, update
    }

    public static class LoginEvent {
        public final LoginEventType type;
        public final User user;

        LoginEvent(LoginEventType type, User user) {
            this.type = type;
            this.user = user;
        }
    }

    /**
     * Runs once, inside the synchronized getInstance; a missing or empty stored string leaves the
     * user null.
     */
    private UserCenter(Context context) {
        preferences = context.getSharedPreferences("passport_user", Context.MODE_PRIVATE);
        String json = preferences.getString("user", null);
        if (!TextUtils.isEmpty(json)) {
            user = GsonProvider.getInstance().getGson().fromJson(json, User.class);
        }
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized UserCenter getInstance(Context context) {
        if (instance == null) {
            appContext = context.getApplicationContext();
            instance = new UserCenter(appContext);
        }
        return instance;
    }

    public static UserCenter from(Context context) {
        return getInstance(context);
    }

    public boolean isLogin() {
        // A stored user without a token counts as logged out.
        return user != null && !TextUtils.isEmpty(user.token);
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public User getUser() {
        return user;
    }

    public User getUserInfo() {
        return getUser();
    }

    /**
     * Stores the user; a first user is a login, a later one an update of the signed-in account.
     */
    public void setUser(User user) {
        // The event type is chosen from the state before the user is replaced: with a
        // token-bearing user already stored it is update, otherwise login, so the first setUser
        // after logout publishes login.
        LoginEventType type = isLogin() ? LoginEventType.update : LoginEventType.login;
        this.user = user;
        // apply persists in the background, but the field is already updated, so isLogin reflects
        // the new user at once.
        preferences.edit().putString("user", GsonProvider.getInstance().getGson().toJson(user)).apply();
        // Events go out on the calling thread, and a PublishSubject replays no earlier event to
        // later subscribers.
        loginEventSubject.onNext(new LoginEvent(type, user));
    }

    public void updateUser(User user) {
        setUser(user);
    }

    public void updateUser(User user, int requestCode) {
        setUser(user);
    }

    public void logout() {
        user = null;
        preferences.edit().remove("user").apply();
        loginEventSubject.onNext(new LoginEvent(LoginEventType.logout, null));
    }

    /**
     * Only publishes the event; the stored user is left as it was.
     */
    public void cancelLogin() {
        loginEventSubject.onNext(new LoginEvent(LoginEventType.cancel, null));
    }

    public void startLogin(Context context) {
        // No task flags are set, so the context passed has to be an Activity.
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public Observable<LoginEvent> loginEventObservable() {
        // asObservable hides the subject, so callers can listen but cannot emit events.
        return loginEventSubject.asObservable();
    }
}
