/*
 * Hosts the verification fragments for one request code inside a single container. onCreate
 * applies the theme, looks up the caller's listener in Logger, builds a loading dialog, then shows
 * the first fragment for the type it was started with. Fragments report back through listener,
 * which swaps in the next fragment, switches to another type list, or ends the activity with
 * success, error or cancel. They also report through progressListener, which shows or hides the
 * loading dialog. Fragments that need activity results or back handling register through the
 * VerifyListenerRegistry methods, and onDestroy clears the Logger record and the fragment manager.
 */
package com.meituan.android.yoda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.launcher.FragmentHandlerFactory;
import com.meituan.android.yoda.launcher.FragmentLauncher;
import com.meituan.android.yoda.listener.ActivityResultListener;
import com.meituan.android.yoda.listener.PermissionCallback;
import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.presenter.VerifyListenerRegistry;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.typecheck.CallerConfig;
import com.meituan.android.yoda.typecheck.Logger;
import com.meituan.android.yoda.typecheck.TypeCheckInfo;
import com.meituan.android.yoda.util.YodaFragmentManager;
import com.meituan.android.yoda.widget.dialog.LoadingDialog;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shows the verification pages of one request code, starting with the verify type it is started for. The response code,
 * the error that ends the verification, or the user's leaving goes to the listener the request was recorded with
 * (Logger), and the screen closes.
 */
public class YodaConfirmActivity extends BaseActivity implements VerifyListenerRegistry {

    /**
     * Taken from the intent; it is the key for Logger lookups and the code that every callback
     * reports, whatever request string a fragment passed.
     */
    private String requestCode;
    /**
     * Null when Logger has no record for the request code; results then only close the screen.
     */
    private VerifyEventListener callback;
    private LoadingDialog loadingDialog;
    /**
     * Insertion-ordered and free of duplicates, so back presses and results reach listeners in
     * registration order, and a listener registered twice is called once.
     */
    private final Set<ActivityResultListener> resultListeners = new LinkedHashSet<>();
    private final Set<PermissionCallback> permissionCallbacks = new LinkedHashSet<>();

    /**
     * onCreate reads back the intent keys written here.
     */
    public static void start(FragmentActivity activity, String requestId, int type) {
        Intent intent = new Intent(activity, YodaConfirmActivity.class);
        intent.putExtra("request_code", requestId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the window and
        // layout are inflated with it.
        setTheme(ThemeManager.getTheme().getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yoda_activity_confirm);
        if (!TextUtils.isEmpty(ThemeManager.getTheme().getTitle())) {
            setTitle(ThemeManager.getTheme().getTitle());
        }
        requestCode = getIntent().getStringExtra("request_code");
        TypeCheckInfo info = Logger.get(requestCode);
        callback = info == null ? null : info.callback;
        loadingDialog = LoadingDialog.LoadingBuilder.create(this, LoadingDialog.ORIENTATION_IOS).setMessage("加载中").build();
        if (savedInstanceState == null) {
            // Runs only on a fresh start, because after recreation the fragment manager restores
            // the fragment already shown; a missing type extra falls back to 2147483646.
            show(getIntent().getIntExtra("type", 2147483646), null);
        }
    }

    private void show(int type, Bundle args) {
        // The factory may return null for a type it does not handle; nothing is shown then, and
        // the activity stays open.
        FragmentLauncher launcher = FragmentHandlerFactory.createHandler(type, args);
        if (launcher != null) {
            launcher.launch(0, requestCode, this, R.id.yoda_confirm_container, listener, progressListener);
        }
    }

    private final ResultCallback<Integer> progressListener = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer state) {
            // State 0 starts the loading dialog; every other state hides it.
            if (state == 0) {
                loadingDialog.showDelayed();
            } else {
                loadingDialog.dismiss();
            }
        }
    };

    private final VerifyEventListener listener = new VerifyEventListener() {
        @Override
        public void onStart(String request, int listIndex, Bundle args) {
            CallerConfig config = Logger.getCallerConfig(requestCode);
            // listIndex keys a list of types in the caller config; only when that list exists is
            // listIndex recorded as errorCode and the list's first type shown, otherwise the call
            // does nothing.
            if (config != null && config.typeMap.get(listIndex) != null) {
                config.errorCode = listIndex;
                show(config.typeMap.get(listIndex).get(0), args);
            }
        }

        @Override
        public void onFinish(String request, int type, Bundle args) {
            // Shows the type that the finished fragment names, with its arguments.
            show(type, args);
        }

        @Override
        public void onSuccess(String request, String responseCode) {
            // The activity finishes first and the callback runs after; the callback still gets the
            // activity's request code.
            finish();
            if (callback != null) {
                callback.onSuccess(requestCode, responseCode);
            }
        }

        @Override
        public void onError(String request, Error error) {
            finish();
            if (callback != null) {
                callback.onError(requestCode, error);
            }
        }

        @Override
        public void onCancel(String request) {
            // Takes the same path as back and up: finish, then onCancel.
            cancel();
        }
    };

    private void cancel() {
        finish();
        if (callback != null) {
            callback.onCancel(requestCode);
        }
    }

    /**
     * A web page with history goes back; back goes to the page shown before a hidden page (country code, description ...);
     * otherwise the user leaves.
     */
    @Override
    public void onBackPressed() {
        // A listener that returns true from canGoBack consumes the press, and later listeners are
        // not asked.
        for (ActivityResultListener resultListener : resultListeners) {
            if (resultListener.canGoBack()) {
                return;
            }
        }
        // Next, the fragment manager may pop a hidden page; only when it declines does the user
        // leave through cancel.
        if (!YodaFragmentManager.getInstance().onBackPressed(this)) {
            cancel();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up always leaves the verification, skipping web and fragment history.
        cancel();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissed so the dialog's window is not left attached to the destroyed activity.
        loadingDialog.dismiss();
        YodaFragmentManager.getInstance().clear();
        // Logger is told to discard this request code's record once the screen goes away.
        Logger.discard(requestCode);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityResultListener resultListener : resultListeners) {
            // Every registered listener sees every result, so each must check the request code
            // itself.
            resultListener.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ActivityResultListener resultListener : resultListeners) {
            // Permission results are passed to the registered result listeners.
            resultListener.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void register(ActivityResultListener listener) {
        resultListeners.add(listener);
    }

    @Override
    public void register(PermissionCallback listener) {
        permissionCallbacks.add(listener);
    }

    @Override
    public void unregister(PermissionCallback listener) {
        permissionCallbacks.remove(listener);
    }

    @Override
    public void unregister(ActivityResultListener listener) {
        resultListeners.remove(listener);
    }

    @Override
    public boolean isRegistered(ActivityResultListener listener) {
        return resultListeners.contains(listener);
    }

    @Override
    public Set<? extends PermissionCallback> getListeners() {
        // Returns the live set itself, so later register and unregister calls show in it.
        return permissionCallbacks;
    }
}
