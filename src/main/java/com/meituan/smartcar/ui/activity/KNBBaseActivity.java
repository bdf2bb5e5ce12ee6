/*
 * Base activity for screens whose content is a web page. It owns one KnbSession, makes the
 * session's view the content view, loads the URL supplied by the subclass, and forwards lifecycle,
 * activity-result, permission and back-key events to that session. Each subclass only provides
 * getUrl.
 */
package com.meituan.smartcar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.quavero.mtchx.R;
import com.sankuai.meituan.android.knb.KnbSession;
import com.sankuai.meituan.android.knb.KnbSessionFactory;

/**
 * Knb基类
 */
public abstract class KNBBaseActivity extends MTBaseActivity {

    /**
     * Created when the activity instance is constructed, so it exists before onCreate and before
     * any forwarded callback.
     */
    protected final KnbSession webDelegate = KnbSessionFactory.create(1);


    @Override
    protected void initViews() {
        // The status bar takes the background color resource; the second argument is passed
        // through as given.
        int statusColor = getResources().getColor(R.color.background);
        setStatusBarColor(statusColor, 0x42);
    }

    @Override
    protected void initData() {

    }

    public abstract String getUrl();

    public KnbSession getKnbSession() {
        return webDelegate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webDelegate.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order matters. The session is initialized with the activity before its view is created,
     * the view becomes the content, and then getUrl runs, so subclasses can read the intent and
     * the session's view state there. The URL is loaded before the session's own onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webDelegate.initWithActivity(this, savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = webDelegate.createView(inflater, null);
        setContentView(rootView);

        String URL = getUrl();
        // An empty or null URL fails fast here, before anything is loaded.
        if (TextUtils.isEmpty(URL)) {
            throw new IllegalArgumentException("URL can not be null,please check before load");
        }
        webDelegate.loadUrl(URL);
        webDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webDelegate.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates within the page history first; only when there is none does it fall
        // through to the default behavior.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && getKnbSession().getWebViewHandle().canGoBack()) {
            getKnbSession().getWebViewHandle().goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webDelegate.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        webDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        webDelegate.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        webDelegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        webDelegate.onStop();
    }

}
