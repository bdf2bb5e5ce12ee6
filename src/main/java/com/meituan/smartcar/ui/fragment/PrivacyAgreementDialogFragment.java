/*
 * Shows a dialog that the user cannot dismiss by cancelling, holding a WebView that loads the
 * agreement page, with agree and disagree actions. Agreeing shows the host's loading dialog and
 * sends an update-protocol-status request through the application's net manager. On success the
 * dialog closes and onAgreed fires; on error a failure toast appears and the dialog stays open.
 * Disagreeing calls onDisagreed and closes the dialog. The host activity sits in a static field
 * set by show() and is read by the loading helpers and the request callbacks.
 */
package com.meituan.smartcar.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.UpdateProtocolStatusRequest;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.meituan.smartcar.utils.DisplayUtils;
import com.meituan.smartcar.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class PrivacyAgreementDialogFragment extends DialogFragment {

    /**
     * This field is static and is overwritten by every show() call, so callbacks and loading
     * helpers always use the host passed most recently, not necessarily the one this instance was
     * added to.
     */
    private static BaseActivity hostActivity;

    @BindView(R.id.web_view)
    WebView mWebView;

    private Unbinder unbinder;
    private AgreementListener listener;

    /**
     * 加载协议页面
     */
    private void loadProtocol(final WebView webView) {
        // Settings and the long-press handler are applied before loadUrl, so the first load
        // already uses them. A null view means nothing is loaded.
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(true);
            configureWebSettings(webView);
            disableLongClick(webView);
            webView.loadUrl("https://rental-api.example/popupprotocol.html");
        }
    }

    /**
     * The listener is handed over through a setter, not through arguments, so only this freshly
     * created instance receives it.
     */
    public static void show(BaseActivity hostActivity, AgreementListener listener) {
        PrivacyAgreementDialogFragment.hostActivity = hostActivity;
        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
        if (!isShowing(fragmentManager)) {
            PrivacyAgreementDialogFragment pushMessageDialogFragment = new PrivacyAgreementDialogFragment();
            pushMessageDialogFragment.setListener(listener);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(pushMessageDialogFragment, PrivacyAgreementDialogFragment.class.getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Looks for an existing fragment by the same tag that show() adds under, so calling show()
     * again while the first dialog is attached adds nothing.
     */
    private static boolean isShowing(FragmentManager fragmentManager) {
        return (fragmentManager.findFragmentByTag(PrivacyAgreementDialogFragment.class.getSimpleName()) != null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
    }

    /**
     * Returning true consumes the long press, so the WebView's default long-press handling (such
     * as text selection) never starts.
     */
    private void disableLongClick(WebView webView) {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Binding must come before loadWebPage because loadWebPage reads the bound mWebView.
     */
    @SuppressLint("InflateParams")
    private AlertDialog createDialog() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.layout_privacy_agreement_dialog, null);
        unbinder = ButterKnife.bind(this, dialogView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(dialogView);
        loadWebPage();
        return builder.create();
    }

    private void loadWebPage() {
        loadProtocol(mWebView);
    }

    /**
     * Leaves a 25 dp margin on each side and a 60 dp margin at top and bottom. For example, if
     * dpToPx(25) gives 75 on a 1080-pixel-wide screen, the width is 1080 − 150 = 930. It is called
     * from onResume, once the dialog and its window exist.
     */
    private void adjustWindowSize() {
        Window window = getDialog().getWindow();
        if (window != null) {
            int width = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(getContext(), 25.0F) * 2;
            int height = DisplayUtils.getScreenHeight(getContext()) - DisplayUtils.dpToPx(getContext(), 60.0F) * 2;

            window.setLayout(width, height);
        }
    }

    /**
     * onSuccess casts the result and passes it to handleSuccess. Both result paths check that the
     * static host is neither finishing nor destroyed before touching any UI, so a reply arriving
     * after the host is gone is ignored.
     */
    private void submitAgreement() {
        showLoading();
        UpdateProtocolStatusRequest requestParams = new UpdateProtocolStatusRequest(0, ServerApi.userId, ServerApi.token);
        ((RentalApplication) getActivity().getApplication()).getNetManager()
                .getData(ServerApi.Api.UPDATE_PROTOCOL_STATUS, requestParams, new JsonCallback(Void.class) {

            public void handleSuccess(Void aVoid, Call call, Response response) {
                if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                    hideLoading();
                    // The dialog is dismissed before onAgreed runs, so the listener sees it
                    // already closing.
                    PrivacyAgreementDialogFragment.this.dismiss();
                    if (listener != null) {
                        listener.onAgreed();
                    }
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                    hideLoading();
                    showFailureToast();
                }
            }

            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleSuccess((Void) o, call, response);
            }
        });
    }

    private void showLoading() {
        hostActivity.showLoadingDialog(hostActivity);
    }

    private void hideLoading() {
        hostActivity.hideLoadingDialog();
    }

    private void showFailureToast() {
        ToastUtil.showToast(R.string.request_failed);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.tv_agree)
    public void onClickAgree() {
        submitAgreement();
    }

    /**
     * The listener is told before dismiss(), and the call is skipped when no listener was set.
     */
    @OnClick(R.id.tv_disagree)
    public void onClickDisagree() {
        if (listener != null) {
            listener.onDisagreed();
        }

        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Because the dialog is not cancelable, back presses and outside touches do not close it. The
     * only ways out are a successful agree or a disagree.
     */
    @Override
    public void onResume() {
        super.onResume();

        Dialog dialog = getDialog();
        dialog.setCancelable(false);

        adjustWindowSize();
    }

    /**
     * Receives the user's final choice, with onAgreed firing only after the server accepts the
     * status update.
     */
    public interface AgreementListener {

        void onAgreed();

        void onDisagreed();
    }

}
