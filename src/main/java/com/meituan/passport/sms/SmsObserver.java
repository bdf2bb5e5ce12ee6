/*
 * Watches the SMS content provider and, on each change, reads the newest message from the last
 * minute to pull out a six-digit verification code for a listener. checkAndRegister must run
 * first: it loads the preferences used by onPermissionResult and either asks the caller to request
 * permission or registers the observer. onPermissionResult stores the user's choice in a
 * preference flag and registers or unregisters to match. Codes are read on the io scheduler,
 * handed to the listener on the main thread, and each outcome is reported as an analytics event.
 */
package com.meituan.passport.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.passport.R;
import com.meituan.passport.core.AnalyticsTracker;
import com.meituan.passport.core.AppComponent;
import com.meituan.passport.permission.PermissionUtils;
import com.meituan.passport.sso.SSOInfoProvider;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SmsObserver extends ContentObserver {
    private Context context;
    /**
     * Last code delivered; a later message carrying the same code is dropped so one code is not
     * delivered twice.
     */
    private String lastCode;
    private Uri smsUri = Uri.parse("content://sms/");
    /**
     * Held weakly so this observer does not keep the listener alive; it may be cleared at any
     * time.
     */
    private WeakReference<SmsCodeListener> listenerRef;
    private AnalyticsTracker analytics;
    /**
     * Set only by checkAndRegister, and onPermissionResult relies on it, so that call has to come
     * first.
     */
    private SharedPreferences prefs;

    public SmsObserver(Context context, Handler handler) {
        super(handler);

        this.context = context;
        this.analytics = AppComponent.getInstance().getAnalyticsTracker();
    }

    private SharedPreferences getPrefs(Context context) {
        return SSOInfoProvider.getSharedPreferences(context);
    }

    public void registerObserver() {
        // Observes the SMS URI and its descendants, since notifyForDescendants is true.
        context.getContentResolver().registerContentObserver(smsUri, true, this);
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 1 is handled; any other code does nothing.
            case 1:
                try {
                    // A denial stores false in the flag, stops observing and reports a "no" click;
                    // approval stores true, starts observing and reports "yes".
                    if (!PermissionUtils.allGranted(grantResults)) {//权限被拒绝
                        prefs.edit().putBoolean("PASSPORT_dynamiclogin_read_sms", false).apply();
                        unregisterObserver();
                        HashMap<String, Object> val = new HashMap<>();
                        val.put("button", "no");
                        analytics.reportClick("b_9rG9Q", val);
                    } else {//成功
                        prefs.edit().putBoolean("PASSPORT_dynamiclogin_read_sms", true).apply();
                        registerObserver();
                        HashMap<String, Object> val = new HashMap<>();
                        val.put("button", "yes");
                        analytics.reportClick("b_9rG9Q", val);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    public void setListener(SmsCodeListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * Returns true only when the caller was asked to request permission: permission missing,
     * Android M or later, the stored flag false and a listener given. With permission already held
     * it registers and returns false; any exception also returns false.
     */
    public boolean checkAndRegister(SmsPermissionListener listener) {
        try {
            prefs = getPrefs(context);
            boolean result = PermissionUtils.hasSmsPermission(context.getApplicationContext());
            boolean isOn;
            // If the activity context yields no preferences, the application context is tried
            // instead.
            if (prefs != null) {
                isOn = prefs.getBoolean("PASSPORT_dynamiclogin_read_sms", false);
            } else {
                isOn = getPrefs(context.getApplicationContext()).getBoolean("PASSPORT_dynamiclogin_read_sms", false);
            }
            // A stored flag of true suppresses the prompt even while permission is missing, and
            // then nothing registers either.
            if (!result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isOn) {//权限问题
                if (listener != null) {
                    HashMap<String, Object> val = new HashMap<>();
                    val.put("popupwindow", 1);
                    analytics.reportView("b_0Sm2V", val);
                    listener.onResult(1);
                    return true;
                }
            } else if (result) {
                registerObserver();
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void unregisterObserver() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    /**
     * Runs a one-off query on each call and always returns true; any code arrives later through
     * the listener.
     */
    public boolean readSmsCode() {
        // A single null item only starts the chain, which then runs on the io scheduler.
        Observable.<String>just(null)//忽略任何入参
                .flatMap(new Func1<String, Observable<String>>() {
                    public Observable<String> queryCode(String s) {
                        try {
                            ContentResolver resolver = context.getContentResolver();
                            // Only messages dated within the last 60000 ms, one minute, are
                            // queried, newest first, one row.
                            long timeThreshold = System.currentTimeMillis() - 60000;
                            String selection = " date > " + timeThreshold;
                            Cursor cusor = resolver.query(smsUri, null, selection, null, "date desc limit 1");
                            if (cusor == null) {                            /*异常*/
                                return null;
                            }
                            if (cusor.moveToNext()) {
                                String body = cusor.getString(cusor.getColumnIndex("body"));
                                if (!TextUtils.isEmpty(body) && body.contains("示例")) {
                                    // Matches a body with exactly one run of digits, six long:
                                    // "code 123456 ok" gives 123456, while "1234567" or "123456
                                    // and 7" do not match.
                                    String res = "^[^\\d]*([\\d]{6})[^\\d]*$";
                                    final Pattern pattern = Pattern.compile(res);
                                    Matcher matcher = pattern.matcher(body);
                                    if (matcher.matches()) {

                                        String code = matcher.group(1);
                                        if (!cusor.isClosed()) {
                                            cusor.close();
                                        }
                                        // Checked against the previous code before the filter
                                        // below, so a repeat is dropped first.
                                        if (code.equals(lastCode)) { // 重复消息
                                            return null;
                                        }
                                        // Messages containing either of the two resource strings
                                        // are skipped and leave lastCode unchanged.
                                        if (body.contains(context.getResources().getString(R.string.passport_unlock_phone))
                                                || body.contains(context.getResources().getString(R.string.passport_two_check_phone))) {
                                            return null;
                                        }
                                        // Written on the io thread and compared there on the next
                                        // change.
                                        lastCode = code;

                                        return Observable.just(lastCode);

                                    }
                                }
                            }
                            if (!cusor.isClosed()) {
                                cusor.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        return null;
                    }

                    @Override
                    public Observable<String> call(String s) {
                        return queryCode(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // A non-empty code goes to the listener, if it is still alive, and is
                    // reported; an empty one reports a different event.
                    public void handleCode(String code) {
                        if (!TextUtils.isEmpty(code)) {
                            if (listenerRef != null) {
                                SmsCodeListener listener = listenerRef.get();
                                if (listener != null) {
                                    listener.onCodeReceived(code);
                                }
                            }

                            HashMap<String, Object> val = new HashMap<>();
                            val.put("readsms", "yes");
                            if (analytics != null) {
                                analytics.reportClick("b_YcoM3", val);
                            }

                        } else {
                            HashMap<String, Object> val = new HashMap<>();
                            val.put("readsms", "no");
                            if (analytics != null) {
                                analytics.reportClick("b_NJ9pk", val);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleCode(s);
                    }
                });


        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        readSmsCode();
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
    }

    public interface SmsCodeListener {
        void onCodeReceived(String code);
    }

    public interface SmsPermissionListener {
        /**
         * checkAndRegister passes 1 when permission has to be requested.
         */
        void onResult(int status);
    }
}
