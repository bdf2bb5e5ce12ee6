/*
 * Wires PrivacyAgreementDialogFragment to its inflated layout for Butter Knife. bind creates an
 * InnerUnbinder whose constructor fills the web view field and attaches debounced click listeners
 * to the agree and disagree views, and unbind later reverses all of that. The unbinder keeps its
 * own view references so the listeners can still be removed once the target is released.
 */
package com.meituan.smartcar.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class PrivacyAgreementDialogFragment$$ViewBinder<T extends PrivacyAgreementDialogFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends PrivacyAgreementDialogFragment> implements Unbinder {
        protected T target;
        private View tvAgreeView;
        private View tvDisagreeView;

        /**
         * Each required lookup throws if the id is missing from the source, and the quoted
         * description names the field or method in that error. The listeners do no work of their
         * own; they only forward clicks to the target's handlers.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.mWebView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
            View view;
            view = finder.findRequiredView(source, R.id.tv_agree, "method 'onClickAgree'");
            tvAgreeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View v) {
                    target.onClickAgree();
                }
            });
            view = finder.findRequiredView(source, R.id.tv_disagree, "method 'onClickDisagree'");
            tvDisagreeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View v) {
                    target.onClickDisagree();
                }
            });

        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target marks an unbinder that has already run, so a second unbind call fails
            // here instead of touching the cleared views.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.mWebView = null;

            tvAgreeView.setOnClickListener(null);
            tvAgreeView = null;

            tvDisagreeView.setOnClickListener(null);
            tvDisagreeView = null;

            this.target = null;
        }
    }
}
