/*
 * Connects PrivacyAgreementDialogFragment to its dialog view. It stores the WebView in the target
 * and wires debounced agree and disagree click listeners, which unbind() later removes before
 * dropping the target.
 */
package com.meituan.smartcar.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class PrivacyAgreementDialogFragment_ViewBinding<T extends PrivacyAgreementDialogFragment>
        implements Unbinder {
    protected T target;

    private View viewAgree;

    private View viewDisagree;

    /**
     * tv_agree and tv_disagree are only click sources and get no target fields. Each lookup throws
     * if its id is missing from source.
     */
    public PrivacyAgreementDialogFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onClickAgree'");
        viewAgree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAgree();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_disagree, "method 'onClickDisagree'");
        viewDisagree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDisagree();
            }
        });
    }

    /**
     * Nulls the WebView field, removes both listeners and clears the target. A repeated call
     * throws IllegalStateException.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mWebView = null;

        viewAgree.setOnClickListener(null);
        viewAgree = null;
        viewDisagree.setOnClickListener(null);
        viewDisagree = null;

        this.target = null;
    }
}
