/*
 * Shows a full-screen dialog whose web view loads an account unlock page for the user name in the
 * arguments, and turns the page's navigations into a result stream. Each http or https navigation
 * goes into a local subject bound to the fragment lifecycle, and handleUnlockResult reads status,
 * method, token and code from its query. An "unlock" result opens ResetPasswordFragment and
 * forwards its tokens; an "unfreeze" result emits the token itself and completes. Cancelling the
 * dialog ends the stream with UserUnlockAbortedException.
 */
package com.meituan.passport;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.meituan.SafeWebView;
import com.meituan.passport.dialogs.UserLockDialogFragment;
import com.meituan.passport.permission.RxSubscriptions;

import rx.Observable;
import rx.subjects.PublishSubject;

public final class UserUnlockFragment extends RxDialogFragment {
    /**
     * Shared sink written by handleUnlockResult, by ResetPasswordFragment's tokenSubject and by
     * onCancel; a PublishSubject only delivers to subscribers present at emission time, so callers
     * must subscribe through getUnlockResult before the page reports a result.
     */
    private final PublishSubject<String> resultSubject = PublishSubject.create();
    private Observable<String> resultObservable = resultSubject.asObservable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.PassportDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getActivity());
        SafeWebView webView = new SafeWebView(getActivity());
        // The id lets onViewCreated find the web view again inside the returned container.
        webView.setId(R.id.webview);
        // Keeps the dialog from collapsing before the page has content; on a 1920 px tall screen
        // this gives 1920 * 0.7 = 1344 px.
        frameLayout.setMinimumHeight((int) (getResources().getDisplayMetrics().heightPixels * 0.7));
        frameLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Navigation events pass through this per-view subject, whose subscription is tied to the
        // lifecycle via lifecycleTransformer, so they stop reaching handleUnlockResult once that
        // lifecycle ends.
        final PublishSubject<String> subject = PublishSubject.create();
        WebView webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        String userName = getArguments().getString("username");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // Other schemes are handed to an ACTION_VIEW activity and returning true keeps the
                // web view from loading them; if no activity can start, the exception is swallowed
                // and the navigation is simply dropped.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }

                // Every web navigation is reported and then allowed to load by returning false, so
                // ordinary pages also reach handleUnlockResult, which ignores URLs without the
                // expected parameters.
                subject.onNext(url);
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The SSL handler stays pending until a button is chosen, and setCancelable(false)
                // forces that choice; if show throws, neither proceed nor cancel is called.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("安全警告")
                        .setMessage("该网站的安全证书有问题。")
                        .setPositiveButton("继续", (dialog, which) -> proceedSslError(handler, dialog, which))
                        .setNegativeButton("返回", (dialog, which) -> cancelSslError(handler, dialog, which))
                        .setCancelable(false);
                try {
                    builder.show();
                } catch (Exception e) {
                }
            }

            private void cancelSslError(SslErrorHandler handler, DialogInterface dialog, int which) {
                handler.cancel();
            }

            private void proceedSslError(SslErrorHandler handler, DialogInterface dialog, int which) {
                handler.proceed();
            }

        });
        // the user name is URL-encoded so it cannot alter the query
        // the setting "passport.host" (scheme://host:port) points the page elsewhere; the code's host stays the default
        webView.loadUrl(String.format(System.getProperty("passport.host", "https://account.example") + "/platform/webview?f=android&content={method:unlock,v:2,params:{username:%s}}", Uri.encode(userName)));

        subject
                .compose(this.<String>lifecycleTransformer())
                .subscribe(RxSubscriptions.fromAction(url -> handleUnlockResult(userName, url)));
    }

    void handleUnlockResult(String userName, String url) {
        Uri uri = Uri.parse(url);
        String status = uri.getQueryParameter("status");
        String method = uri.getQueryParameter("method");
        String token = uri.getQueryParameter("token");
        String code = uri.getQueryParameter("code");
        // The unlock branch needs the method parameter, while the unfreeze branch matches that
        // word anywhere in the URL; both require status to be exactly "0".
        if ("unlock".equals(method)) {
            if (!TextUtils.isEmpty(code)
                    && TextUtils.equals("0", status)) {//参数正确且解锁
                ResetPasswordFragment fragment = new ResetPasswordFragment();
                Bundle args = new Bundle();
                args.putString("user", userName);
                args.putString("code", code);
                args.putInt("resetpasswordType",
                        1);
                fragment.setArguments(args);
                // Forwards the reset fragment's items, completion and error into this fragment's
                // stream, so the caller's subscription keeps receiving them after this dialog is
                // dismissed.
                fragment.tokenSubject.subscribe(resultSubject);
                getFragmentManager().beginTransaction().add(fragment, "resetPassword").commitAllowingStateLoss();
                // A dismiss does not call onCancel, so the result stream is not ended with an
                // error here.
                dismissAllowingStateLoss();//解锁了关闭webview
            }
        } else if (url.contains("unfreeze")) {
            if (!TextUtils.isEmpty(token)
                    && TextUtils.equals("0", status)) {//登录token获取到且请求成功
                resultSubject.onNext(token);//携带token去登陆
                resultSubject.onCompleted();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs when the user backs out or touches outside; the "message" argument is carried in
        // the exception to subscribers.
        resultSubject.onError(new UserLockDialogFragment.UserUnlockAbortedException(getArguments().getString("message")));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying first keeps the window's other attributes and overrides only the size; onStart
        // is used because the dialog window exists by then.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);

    }

    public Observable<String> getUnlockResult() {
        return resultObservable;
    }
}
