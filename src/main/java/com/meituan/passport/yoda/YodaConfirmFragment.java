/*
 * Shows a dialog that posts the confirm data to jumpUrl in a web view and watches every page the
 * view starts loading to learn the outcome. Each started URL goes into urlSubject. URLs matching
 * the success callback are parsed into YodaCallbackCodes and delivered through onResult, while
 * URLs matching the fixed failure callback go to onFailure. Those two paths, the toolbar back
 * button and cancelling all end in resultSubject, which callers read through resultObservable, and
 * then dismiss the fragment. onCreate loads confirmData from the arguments; onViewCreated then
 * configures the web view, subscribes the streams and only then posts the form.
 */
package com.meituan.passport.yoda;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.SafeWebView;
import com.meituan.passport.R;
import com.meituan.passport.RxDialogFragment;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.permission.ActionBarStyle;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.YodaConfirmData;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Fragment that loads the second confirm page in a web view.
 */
public class YodaConfirmFragment extends RxDialogFragment {
    /**
     * Carries the single outcome: one YodaCallbackCodes on success, or an error on failure, cancel
     * or back. A PublishSubject replays nothing, so callers must subscribe through
     * resultObservable before the page can finish.
     */
    private final PublishSubject<YodaCallbackCodes> resultSubject = PublishSubject.create();
    protected YodaConfirmData confirmData;
    /**
     * Receives each URL from onPageStarted and keeps no history, which is why bindStreams must run
     * before loadPostUrl.
     */
    protected PublishSubject<String> urlSubject = PublishSubject.create();
    /**
     * Cleared once the snackbar has been shown in onResume, so later resumes do not show it again.
     */
    protected boolean toastPending = true;

    /**
     * Either field stays null when its parameter is absent; for example, a query of
     * request_code=a&response_code=b gives requestCode a and responseCode b.
     */
    protected static YodaCallbackCodes parseCallback(String url) {
        Uri uri = Uri.parse(url);
        YodaCallbackCodes codes = new YodaCallbackCodes();
        codes.requestCode = uri.getQueryParameter("request_code");
        codes.responseCode = uri.getQueryParameter("response_code");
        return codes;
    }

    /**
     * The data travels in the arguments bundle under confirm_data, where loadConfirmData reads it
     * back in onCreate.
     */
    public static YodaConfirmFragment newInstance(YodaConfirmData data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("confirm_data", data);
        YodaConfirmFragment fragment = new YodaConfirmFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies height, colours, text size and home icon from the host activity's action bar style
     * onto the custom toolbar, and turns its home button into an exit.
     */
    private void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("");
        ActionBarStyle.ActionBarAttributes attributes = ActionBarStyle.create(getActivity());
        toolbar.setBackgroundDrawable(attributes.background);
        toolbar.getLayoutParams().height = attributes.size;
        TextView titleView = (TextView) toolbar.findViewById(R.id.yoda_fragment_toolbar_title);
        titleView.setTextColor(attributes.textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.textSize);
        titleView.setText(R.string.passport_title_second_confirm);
        ImageButton button = (ImageButton) toolbar.findViewById(R.id.yoda_fragment_toolbar_icon);
        button.getLayoutParams().height = attributes.size;
        button.getLayoutParams().width = attributes.size;
        button.setImageDrawable(attributes.homeIndicator);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back icon is reported to subscribers as an error before the
                // dialog is dismissed, so they are not left waiting.
                YodaConfirmFragment.this.resultSubject.onError(null);
                YodaConfirmFragment.this.dismiss();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void configureWebSettings(WebSettings settings) {
        // setMixedContentMode only exists from Lollipop, so older versions keep the web view
        // default.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Emits the parsed codes and closes the dialog; the take(1) in resultObservable means only the
     * first outcome reaches subscribers.
     */
    void onResult(YodaCallbackCodes codes) {
        resultSubject.onNext(codes);
        dismiss();
    }

    final void onFailure(String url) {
        // Failure becomes an ApiException carrying the user ticket from confirmData, code 1 and an
        // empty message.
        resultSubject.onError(new ApiException(confirmData.userTicket, 1, ""));
        dismiss();
    }

    /**
     * Static because the failure URL is fixed, while the success URL comes from confirmData.
     */
    static Boolean isFailedUrl(String url) {
        return matchesCallbackUrl(url, "http://www.passport.example/failed");
    }

    final Boolean isSuccessUrl(String url) {
        return matchesCallbackUrl(url, confirmData.succCallbackUrl);
    }

    /**
     * Matches when url is the callback itself, or the callback followed by a boundary character.
     * With callback /done, the URLs /done, /done/x, /done?a=1 and /done#top match and /doner does
     * not. A null or empty callback never matches.
     */
    private static boolean matchesCallbackUrl(String url, String callbackUrl) {
        if (url == null || callbackUrl == null || callbackUrl.isEmpty() || !url.startsWith(callbackUrl)) {
            return false;
        }
        if (url.length() == callbackUrl.length()) {
            return true;
        }
        char next = url.charAt(callbackUrl.length());
        // '&' counts as a boundary only when the callback already has a query, as with callback
        // /done?t=1 and url /done?t=1&a=2.
        return next == '/' || next == '?' || next == '#' || (next == '&' && callbackUrl.indexOf('?') >= 0);
    }

    /**
     * Configures the web view built in onCreateView: JavaScript on, no cache, no saved passwords
     * or form data, and overview scaling with a wide viewport.
     */
    protected WebView setupWebView(View view) {
        WebView webView = (WebView) view.findViewById(R.id.webview);
        try {
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            //no crash on load java script error
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        configureWebSettings(webView.getSettings());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Fires at the start of each page load, so a callback URL is caught before its
                // content has loaded.
                urlSubject.onNext(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // http and https pages stay in the web view by returning false. Any other scheme,
                // or a URL with no scheme, takes the else branch.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    result = false;
                } else {
                    // non-web schemes are handed to other apps
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        //ignored
                    }
                    // Returning true stops the web view from trying to load the non-web URL
                    // itself, even when no activity could open it.
                    result = true;
                }
                return result;
            }
        });
        return webView;
    }

    /**
     * Needs confirmData, which onViewCreated checks for null before calling this.
     */
    protected void loadPostUrl(WebView webView) {
        // the page reports its outcome by navigating to one of these callback URLs
        String params = confirmData.param + "&succCallbackUrl=" + Uri.encode(confirmData.succCallbackUrl)
                + "&failCallbackUrl=" + Uri.encode("http://www.passport.example/failed");
        // getBytes uses the platform default charset for the POST body sent to jumpUrl.
        webView.postUrl(confirmData.jumpUrl, params.getBytes());
    }

    public Observable<YodaCallbackCodes> resultObservable() {
        // take(1) completes after the first outcome, so later emissions or errors on resultSubject
        // never reach subscribers.
        return resultSubject.take(1);
    }

    protected void loadConfirmData() {
        confirmData = getArguments().getParcelable("confirm_data");
        // Missing data shows an IO error tip, and onViewCreated then skips all web view work.
        if (confirmData == null) {
            AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(getString(R.string.passport_tips_io_error)).show(getFragmentManager(), "tips");
        }
    }

    protected void bindStreams() {
        // materialize wraps values, and any error thrown while matching or parsing a success URL,
        // in notifications. IsOnNextFilter and ValueExtractor then pass only the parsed codes on,
        // so such an error ends the stream quietly instead of reaching ResultAction.
        Observable callbacks =
                urlSubject.filter(FragmentUrlFilter.create(this))
                        .map(ParseCallbackFunc.getInstance())
                        .materialize()
                        .share();
        // Failure URLs are matched on the raw URL stream, with no parsing step.
        urlSubject.filter(FailUrlFilter.getInstance())
                .subscribe(FailureAction.create(this));
        callbacks.filter(IsOnNextFilter.getInstance())
                .map(ValueExtractor.getInstance())
                .compose(this.lifecycleTransformer())
                .subscribe(RxSubscriptions.toSubscriber(ResultAction.create(this)));
    }

    @Override
    public void onCancel(DialogInterface di) {
        super.onCancel(di);
        // A cancel, such as the back key or a touch outside, also ends the flow as an error after
        // the base handling.
        resultSubject.onError(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadConfirmData();
        setStyle(0, R.style.PassportBase);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The web view is built in code and given R.id.webview so that setupWebView can find it in
        // the inflated layout.
        SafeWebView webView = new SafeWebView(getActivity());
        webView.setId(R.id.webview);
        View view = inflater.inflate(R.layout.passport_fragment_yoda_confirm, container, false);
        setupToolbar((Toolbar) view.findViewById(R.id.yoda_fragment_toolbar));
        LinearLayout webViewContainer = (LinearLayout) view.findViewById(R.id.yoda_fragment_webview_container);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webViewContainer.addView(webView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The snackbar needs an attached view; 3000 is its duration in milliseconds.
        if (toastPending && getView() != null) {
            Snackbar.make(getView(), R.string.passport_confirm_toast, 3000).show();
            toastPending = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without confirm data nothing is loaded and no streams are bound; loadConfirmData has
        // already shown the tip.
        if (confirmData == null) {
            return;
        }
        WebView webView = setupWebView(view);
        // Streams are subscribed before the post so the first onPageStarted events are not lost.
        bindStreams();
        loadPostUrl(webView);
    }

    /**
     * Both fields come straight from the callback URL query and may be null.
     */
    public static class YodaCallbackCodes {
        public String requestCode;
        public String responseCode;
    }
}
