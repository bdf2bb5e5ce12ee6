/*
 * Shows a non-cancelable privacy agreement dialog that holds a web page, and reports the user's
 * choice through OnGrantAgreementListener. The static show method adds at most one instance,
 * tagged by class name. onCreateDialog inflates the layout, binds the views with Butter Knife and
 * configures the web view before building the dialog. Agreeing posts a protocol status update to
 * the server and notifies onAgree only after success, while disagreeing notifies onDisagree and
 * closes at once. Loading feedback is delayed by one second, so fast responses show no spinner,
 * and onDestroy releases the bindings.
 */
package com.meituan.smartcar.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garsanex.braretix.dialog.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.UpdateProtocolStatusRequest;
import com.meituan.smartcar.utils.DisplayUtils;

import okhttp3.Call;
import okhttp3.Response;

public class PrivacyAgreementDialogFragment extends DialogFragment {
    @BindView(R.id.web_view)
    WebView mWebView;

    private OnGrantAgreementListener mOnGrantAgreementListener;
    private boolean mIsShowLoading;
    private Unbinder mUnBinder;

    /**
     * Does nothing when a fragment with this class's tag is already present, so repeated calls do
     * not stack dialogs. The listener is set before the fragment is added.
     */
    public static void show(AppCompatActivity activity, OnGrantAgreementListener onAgreeListener) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (!isShowed(fragmentManager)) {
            PrivacyAgreementDialogFragment privacyAgreementDialog = new PrivacyAgreementDialogFragment();
            privacyAgreementDialog.setOnDisagreeListener(onAgreeListener);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(privacyAgreementDialog, PrivacyAgreementDialogFragment.class.getSimpleName());
            ft.d();
        }
    }

    private static boolean isShowed(FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag(PrivacyAgreementDialogFragment.class.getSimpleName()) != null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createPrivacyAgreementDialog();
    }

    @SuppressLint("InflateParams")
    private AlertDialog createPrivacyAgreementDialog() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View rootView = layoutInflater.inflate(R.layout.layout_privacy_agreement_dialog, null);
        mUnBinder = ButterKnife.bind(this, rootView);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .b(rootView);
        initViews();
        return builder.b();
    }

    private void initViews() {
        initWebView(mWebView);
    }

    private void initWebView(WebView webView) {
        // Returns without loading anything when binding produced no web view.
        if (webView == null) {
            return;
        }
        webView.setVerticalScrollBarEnabled(true);
        initWebViewSettings(webView);
        forbidCopyText(webView);
        webView.loadUrl("https://zucheapi.example/popupprotocol.html");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings(WebView mWebView) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

    }

    /**
     * Consuming every long press by returning true keeps the web view from starting its own text
     * selection.
     */
    private void forbidCopyText(WebView webView) {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back presses and outside touches cannot close the dialog, so it ends only through the
        // agree or disagree handlers.
        getDialog().setCancelable(false);
        resize();
    }

    private void resize() {
        Window window = getDialog().getWindow();
        if (window != null) {
            // 50 / 2 and 120 / 2 are integer expressions giving 25 and 60, so each axis loses
            // twice the dp2px result. For example, a 1080-pixel width with dp2px of 25 returning
            // 50 yields 980.
            window.setLayout(DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(getContext(), 50 / 2) * 2,
                    DisplayUtils.getScreenHeight(getContext()) - DisplayUtils.dp2px(getContext(), 120 / 2) * 2);
        }
    }

    @OnClick(R.id.tv_agree)
    public void onClickAgree() {
        updateProtocolState();
    }

    private void updateProtocolState() {
        // The start time is captured before the request so that dismissLoading can tell whether
        // the delayed spinner has already appeared.
        final long time1 = System.currentTimeMillis();
        showLoading();
        UpdateProtocolStatusRequest request =
                new UpdateProtocolStatusRequest(0, ServerApi.USER_ID, ServerApi.TOKEN);
        RentalApplication application = ((RentalApplication) getActivity().getApplication());
        application.getDataManager().getData(ServerApi.Api.UPDATE_PROTOCOL_STATUS,
                request,
                new JsonCallback<Void>(Void.class) {

                    @Override
                    public void onSuccess(Void response, Call call, okhttp3.Response response1) {
                        dismissLoading(time1);
                        dismiss();
                        if (mOnGrantAgreementListener != null) {
                            mOnGrantAgreementListener.onAgree();
                        }
                    }

                    @Override
                    public void onErrors(String errorCode, String msg) {
                        dismissLoading(time1);
                        showRequestFailedToast();
                    }
                });
    }

    private void showRequestFailedToast() {
        ToastUtils.showToast(getContext(), R.string.request_failed);
    }

    private void showLoading() {
        mIsShowLoading = true;
        // The no-argument Handler uses the calling thread's looper, which here is the click on the
        // main thread. The spinner is shown on that thread one second later unless mIsShowLoading
        // has been cleared by then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsShowLoading) {
                    LoadingManager.getInstance().show(getContext());
                }
            }
        }, 1000);
    }

    private void dismissLoading(long time1) {
        long time2 = System.currentTimeMillis();
        // A response under one second, such as 400 ms, clears the flag so the pending runnable
        // shows nothing. At 1500 ms the runnable has already run, so the spinner is dismissed
        // instead.
        if (time2 - time1 < 1000) {
            mIsShowLoading = false;
        } else {
            LoadingManager.getInstance().dismiss(getContext());
        }
    }

    @OnClick(R.id.tv_disagree)
    public void onClickDisagree() {
        if (mOnGrantAgreementListener != null) {
            mOnGrantAgreementListener.onDisagree();
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUnBinder stays null if onCreateDialog never ran. Unbinding clears mWebView and both
        // click listeners, and it may happen only once because a second unbind throws.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    /**
     * Stores the single listener that receives both onAgree and onDisagree. With a null listener,
     * the agree button still updates the server and closes the dialog, and disagree just closes
     * it.
     */
    public void setOnDisagreeListener(OnGrantAgreementListener onAgreeListener) {
        mOnGrantAgreementListener = onAgreeListener;
    }

    public interface OnGrantAgreementListener {
        void onAgree();

        void onDisagree();
    }
}
