/*
 * Shows the password-retrieval web page and hands off to ResetPasswordFragment when the page
 * reports success. onViewCreated sets up the WebView and publishes every page-start URL into a
 * subject; URLs matching the risk-reset success pattern go to openResetPasswordFromUrl, which
 * pulls out the user and opens the reset screen. Meanwhile the UUID from PassportConfig is turned
 * into the start URL by buildRiskResetUrl. That result is materialized and shared, so a single
 * UUID request feeds both the load branch and the error-dialog branch. Both branches are held back
 * until the fragment has started.
 */
package com.meituan.passport;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.SafeWebView;
import com.meituan.passport.config.ConfigInfo;
import com.meituan.passport.config.PassportConfig;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.utils.RxUtils;

import rx.Notification;
import rx.Observable;
import rx.subjects.PublishSubject;

public class RetrievePasswordFragment extends RxFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WebView takes the container's context, so container must be non-null here; the id is
        // how onViewCreated finds the view again.
        SafeWebView webview = new SafeWebView(container.getContext());
        webview.setId(R.id.webview);
        return webview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.passport_retrieve_password);

        // One subject per view: the WebViewClient pushes URLs into it and the success filter below
        // reads from it.
        final PublishSubject<String> urlSubject = PublishSubject.create();

        WebView webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start is published, including the success URL that ends the flow.
                urlSubject.onNext(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https pages stay in the WebView (false). Any other scheme, including a
                // URL with no scheme since equalsIgnoreCase(null) is false, is handed to an
                // ACTION_VIEW intent and kept out of the WebView. An exception from startActivity,
                // for example when no app handles the scheme, is ignored.
                boolean override = false;
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();

                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    override = false;
                } else {
                    override = true;
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                return override;
            }
        });

        // bindToLifecycle ends this subscription at the matching lifecycle event, so success URLs
        // arriving after teardown open nothing.
        urlSubject
                .filter(RetrievePasswordFragment::isRiskResetSuccess)
                .compose(bindToLifecycle())
                .subscribe(RxUtils.createSubscriber(this::openResetPasswordFromUrl));

        // materialize turns the value, the error and the completion into plain items, and the two
        // filters below each keep one kind, dropping the completion. share makes both branches use
        // one UUID request; without it each subscription would request the UUID again.
        Observable<Notification<String>> notification = PassportConfig.getInstance().getUuidProvider().getUuid()
                .map(RetrievePasswordFragment::buildRiskResetUrl)
                .materialize()
                .share();

        notification
                .filter(Notification::isOnNext)
                .map(Notification::getValue)
                .compose(lifecycleTransformer())
                .subscribe(RxUtils.createSubscriber(webView::loadUrl));

        // Any failure of the UUID request or of building the URL becomes the same tip dialog; the
        // notification's error is not inspected.
        notification
                .filter(Notification::isOnError)
                .map(RetrievePasswordFragment::createErrorTipDialog)
                .compose(lifecycleTransformer())
                .subscribe(RxUtils.createSubscriber(this::showErrorTip));

    }

    /**
     * Shown under the tag "tips" on this fragment's manager.
     */
    private void showErrorTip(ErrorTipDialog d) {
        d.show(getFragmentManager(), "tips");
    }

    /**
     * Returns a Boolean so it fits the filter above. A null URL never matches; otherwise the fixed
     * success path with method riskreset and status 0 may appear anywhere in the URL.
     */
    static Boolean isRiskResetSuccess(String url) {
        return url != null && url.contains("://i.portal.example/platform/webview/ok?method=riskreset&status=0");
    }

    public static class ErrorTipDialog extends AlertDialogFragment.SimpleTipsWithKnownButton {
        @Override
        protected void buildDialog(final AlertDialog.Builder builder) {
            super.buildDialog(builder);
            // Clicking this button cancels the dialog, which routes into onCancel below.
            builder.b(R.string.passport_known, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).b(R.string.passport_tips_io_error);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            getFragmentManager().d();
        }
    }

    /**
     * The notification argument is ignored; it only lets the method serve as a map function over
     * notifications.
     */
    static ErrorTipDialog createErrorTipDialog(Notification n) {
        return new ErrorTipDialog();
    }

    /**
     * Example with uuid "abc": content becomes
     * {"method":"riskreset","params":{"platform":4,"partner":<partner>,"uuid":"abc","os":"android"}}.
     * Uri.Builder percent-encodes it as a single query value, then appends f=android and utm_term
     * from the config.
     */
    static String buildRiskResetUrl(String uuid) {
        ConfigInfo configInfo = PassportConfig.getInstance().getConfigInfo();
        Uri.Builder builder = Uri.parse("https://i.portal.example/platform/webview").buildUpon();

        JsonObject content = new JsonObject();
        JsonObject params = new JsonObject();
        params.addProperty("platform", 4);
        params.addProperty("partner", PartnerProvider.getPartner());
        params.addProperty("uuid", uuid);
        params.addProperty("os", "android");
        content.addProperty("method", "riskreset");
        content.add("params", params);

        builder.appendQueryParameter("content", new Gson().toJson(content));
        builder.appendQueryParameter("f", "android");
        builder.appendQueryParameter("utm_term", String.valueOf(configInfo.getUtmTerm()));
        return builder.toString();
    }

    /**
     * Example: for a URL containing "...&user=abc&x=1", start points at the first "user", end at
     * the next '&', and the value read is "abc". With no later '&' the value runs to the end of
     * the URL. start > 0 rejects both a missing match and a match at index 0. end >= start + 5
     * demands room for "user="; when they are equal the value is empty.
     */
    final void openResetPasswordFromUrl(String url) {
        int start = url.indexOf("user");
        if (start > 0) {
            int end = url.indexOf("&", start);
            if (end < 0) {
                end = url.length();
            }
            if (end >= start + 5) {
                // skip "user=" to read the value
                String user = url.substring(start + 5, end);
                getFragmentManager().c();
                Fragment fragment = new ResetPasswordFragment();
                Bundle bundle = new Bundle();
                // The extracted user and resetpasswordType 0 are the only arguments the new
                // ResetPasswordFragment receives, under the tag and name resetPassword.
                bundle.putString("user", user);
                bundle.putInt("resetpasswordType", 0);
                fragment.setArguments(bundle);
                getFragmentManager()
                        .a()
                        .a(fragment, "resetPassword")
                        .a("resetPassword")
                        .d();
            }
        }
    }

    /**
     * Does nothing when fragmentManager is null; otherwise runs a transaction with a new instance
     * and R.id.activity_container, recorded under the name retrievePassword.
     */
    public static void startRetrievePassword(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            fragmentManager.a()
                    .b(R.id.activity_container, new RetrievePasswordFragment())
                    .a("retrievePassword")
                    .c();
        }
    }
}
