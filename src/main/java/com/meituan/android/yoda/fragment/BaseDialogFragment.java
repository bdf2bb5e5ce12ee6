/*
 * Base for verification dialogs. onCreate reads the request code from the arguments, looks up the
 * action with it and copies eventListener into callback, so the launcher must set eventListener
 * before the fragment is created. Back press, an outside touch and closeDialog all report onCancel
 * with the request code. Subclasses override the page id, the request code and the animation hook.
 */
package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.typecheck.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * A verification shown as a dialog over the caller's screen (image captcha, slider). It holds the request code
 * (encryptKey, argument "request_code"), the page data's action (token) and the listener the launcher gives it.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public VerifyEventListener eventListener;
    public ResultCallback<Integer> resultCallback;
    VerifyEventListener callback;
    String encryptKey;
    String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            encryptKey = getArguments().getString("request_code");
        }
        token = Logger.getAction(encryptKey);
        // Only this copy is used to report results, so a listener set after onCreate is never
        // seen.
        callback = eventListener;
    }

    @Override
    public void onDestroyView() {
        clearAnimations();
        super.onDestroyView();
    }

    /**
     * Back pressed or touched outside: the user left the verification.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel(encryptKey);
        }
    }

    /**
     * The close button: the user left the verification.
     */
    void closeDialog() {
        dismissLoading();
        if (callback != null) {
            callback.onCancel(encryptKey);
        }
    }

    /**
     * The dialog's work is over: it goes away.
     */
    void dismissLoading() {
        if (isAdded()) {
            // Allows state loss, so a dismissal that lands after the activity saved its state does
            // not throw.
            dismissAllowingStateLoss();
        }
    }

    /**
     * True once the dialog can no longer act (detached, or its activity finishing); the callers go on only while it is
     * false.
     */
    boolean isActive() {
        return getActivity() == null || getActivity().isFinishing() || !isAdded();
    }

    /**
     * Tracking info for a view: the bid as given, the cid from getPageId (null unless overridden)
     * and the request code.
     */
    Map<String, String> buildCid(String bid) {
        Map<String, String> info = new HashMap<>();
        info.put("bid", bid);
        info.put("cid", getPageId());
        info.put("requestCode", encryptKey);
        return info;
    }

    void setDialogStyle(int style, int theme) {
        setStyle(style, theme);
    }

    int getRequestCode() {
        return 0;
    }

    String getPageId() {
        return null;
    }

    void clearAnimations() {
    }
}
