/*
 * Landing login screen with buttons for phone login, one dedicated OAuth provider and a dialog of
 * other providers, plus an optional SSO popup. Each choice either sends a tag to the container
 * through FragmentNavigator or starts an OAuth intent on the parent fragment, whose
 * onActivityResult finishes the login. The ssoHide flag is read from the arguments in onCreate and
 * set when back closes the popup; it stops onStart from showing the popup. Subclasses replace the
 * layout and override bindButtons and onClick.
 */
package com.meituan.passport.mtui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.DefaultPassportConfig;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.core.AppComponent;
import com.meituan.passport.permission.AnalyticsTracker;
import com.meituan.passport.permission.SnackbarHelper;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.service.SsoPopupManager;

import java.util.List;

public class IndexFragment extends BaseFragment implements View.OnClickListener {
    private SsoPopupManager ssoController;
    private boolean ssoHide = false;

    /**
     * Returns the full index only when bind-and-register is enabled; otherwise it returns the
     * phone-entry subclass.
     */
    public static IndexFragment newInstance() {
        return DefaultPassportConfig.isBindAndRegisterEnabled() ?
                new IndexFragment() : new MobileIndexFragment();
    }

    /**
     * Handles a provider type chosen here or in OtherLoginFragment. The account-password type, the
     * value OtherLoginFragment gives its fixed item, opens AccountLoginFragment. Any other type
     * asks the OAuth manager for an intent.
     */
    void getArgumentFromHost(String type) {
        if (TextUtils.equals(type, "meituan")) {
            FragmentNavigator.navigateTo(getContext(), "AccountLoginFragment");
        } else {
            final Intent intent = AppComponent.getInstance().getOAuthManager().buildIntent(type);

            // A null intent shows a snackbar naming the provider; getProviderName gives "" for a
            // type that isn't listed.
            if (intent == null) {
                SnackbarHelper.make(getView(), getResources()
                        .getString(R.string.passport_index_wechat_error, getProviderName(type))).show();
            } else {
                // Request code 0 routes the result to the parent's onActivityResult, which
                // ContainerFragment treats as OAuth. Without a parent, nothing starts.
                if (getParentFragment() != null) {
                    getParentFragment().startActivityForResult(intent, 0);
                }
            }
        }
    }

    private String getProviderName(String type) {
        List<OAuthItem> list = AppComponent.getInstance().getOAuthManager().getOAuthItems();
        if (list != null) {
            for (OAuthItem item : list) {
                if (TextUtils.equals(item.type, type)) {
                    return item.name;
                }
            }
        }
        return "";
    }

    /**
     * The first back press closes a visible SSO popup and consumes the press. ssoHide then keeps
     * the popup from returning, so the next press is tracked and passed to the base class.
     */
    @Override
    public boolean allowsDetach() {
        boolean handled;
        if (ssoController != null && ssoController.isPopupShowing() && !ssoHide) {
            ssoHide = true;
            ssoController.release();
            handled = true;
        } else {
            AnalyticsTracker.trackClick(this, "b_60n15ulg", "c_0ov25mx3");
            handled = super.allowsDetach();
        }
        return handled;
    }

    protected void bindButtons(View view) {
        view.findViewById(R.id.passport_button_wechat).setOnClickListener(this);
        view.findViewById(R.id.passport_button_meituan).setOnClickListener(this);
        view.findViewById(R.id.passport_button_other).setOnClickListener(this);
    }

    protected void showOtherLogin() {
        OtherLoginFragment.show(getActivity())
                .setListener(IndexLoginCallback.create(this));
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.passport_button_meituan) {
            FragmentNavigator.navigateTo(getContext(), "MobileAbTestFragment");
            AnalyticsTracker.trackClick(this, "b_mvo0qxvb", "c_0ov25mx3");

        } else if (v.getId() == R.id.passport_button_wechat) {
            getArgumentFromHost("weixin");
            AnalyticsTracker.trackClick(this, "b_d94cijmq", "c_0ov25mx3");


        } else if (v.getId() == R.id.passport_button_other) {
            showOtherLogin();
            AnalyticsTracker.trackClick(this, "b_bwof82pp", "c_0ov25mx3");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ssoController = new SsoPopupManager(this);
        if (getArguments() != null && getArguments().containsKey("ssoHide")) {
            ssoHide = getArguments().getBoolean("ssoHide");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.passport_fragment_index, container, false);
        // With account login disabled, the entry to the other-providers dialog is hidden.
        if (!DefaultPassportConfig.isAccountEnabled()) {
            view.findViewById(R.id.passport_button_other).setVisibility(View.GONE);
        }
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        // onStop releases the popup, so each start shows it again unless ssoHide is set.
        if (DefaultPassportConfig.isSmsEnabled() && !ssoHide) {
            ssoController.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ssoController != null) {
            ssoController.release();
        }
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackView(this, "b_aw3f5om2", "c_0ov25mx3");
        bindButtons(view);

        ActionBar actionBar = ((LoginActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_close);
        }
    }
}
