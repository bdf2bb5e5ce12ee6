/*
 * Hosts the login flow's child screens inside passport_container_container and switches between
 * them by string tag. onResult is the one switch point: FragmentNavigator, the back handler and
 * the first onViewCreated all call it. It records the tag under "with_fragment" in getExtras(),
 * and the back handler reads the current tag with fetchData under that same key. OAuth results
 * that arrive with request code 0 are parsed in onActivityResult and sent through a lazily built
 * OAuth request service, whose success callback starts the account merge.
 */
package com.meituan.passport.mtui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.DefaultPassportConfig;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.LoginCallback;
import com.meituan.passport.PassportServiceHolder;
import com.meituan.passport.SafeLinkMovementMethod;
import com.meituan.passport.SignupFragment;
import com.meituan.passport.accountmerge.AccountMergeLauncher;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.core.AppComponent;
import com.meituan.passport.permission.AnalyticsTracker;
import com.meituan.passport.permission.SnackbarHelper;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.SingleValueRequest;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.RequestService;

public class ContainerFragment extends BaseFragment implements LoginCallback {

    /**
     * Built during field initialization and holds this fragment. initOAuthService hands it to the
     * OAuth service, so a successful User result ends in startAccountMerge.
     */
    public SuccessCallback<User> successCallback = ContainerSuccessCallback.create(this);

    private RequestService<SingleValueRequest<OAuthResult>, User> oauthService;
    private TextView termAgreementView;

    /**
     * Factory that returns a new instance on each call; it checks nothing.
     */
    public static ContainerFragment isReady() {
        return new ContainerFragment();
    }

    //是否是第一次加载界面
    private boolean initialLoad = true;


    private void initOAuthService() {
        oauthService = PassportServiceHolder.getInstance().createService(NetWorkServiceType.TYPE_OAUTH_LOGIN);
        oauthService.setContainer(this);
        oauthService.setSuccessCallBacks(successCallback);
    }

    /**
     * Handles back presses while this fragment's own back stack is empty. If a child tag is
     * recorded, the press is consumed and routed to an earlier child. Example: with
     * bind-and-register enabled and tag "MobileLoginFragment", back shows MobileAbTestFragment.
     * With it disabled, back shows the default child with ssoHide true, and because that call
     * records tag "", the next back falls through to super. A non-empty back stack, such as the
     * signup screen, or a null FragmentManager returns false.
     */
    @Override
    public boolean allowsDetach() {
        FragmentManager fragmentManager = getFragmentManager();
        boolean handled;
        if (getFragmentManager() != null && fragmentManager.getBackStackEntryCount() <= 0) {
            String key = (String) fetchData("with_fragment");
            if (!TextUtils.isEmpty(key)) {
                if (TextUtils.equals("DynamicAccountLoginFragment", key)) {
                    AnalyticsTracker.trackClick(this, "b_6sf1063y", "c_sxzxv1xd");

                } else if (TextUtils.equals("MobileAbTestFragment", key)) {
                    AnalyticsTracker.trackClick(this, "b_it2h3mw6", "c_eejmjlxf");
                }

                // Only the two tags above are tracked; every recorded tag still navigates.
                if (copyStringArguments(getArguments())) {
                    onResult("MobileAbTestFragment", null);
                } else {
                    Bundle extras = new Bundle();
                    extras.putBoolean("ssoHide", true);
                    onResult("", extras);
                }

                handled = true;
            } else {
                handled = super.allowsDetach();
            }
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean checkReady() {
        return isAdded();
    }

    private void initTermView(View view) {
        termAgreementView = (TextView) view.findViewById(R.id.passport_container_term_argee);
        termAgreementView.setMovementMethod(SafeLinkMovementMethod.getInstance());

    }

    /**
     * Request code 0 is the code IndexFragment uses when it starts the OAuth intent on its parent
     * fragment. OK results go through parseResult. Cancellations show any parsed error text in a
     * snackbar. Every other request or result code falls back to parseResultLegacy, and a null
     * parse result sends nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        OAuthResult oauthInfo;
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            oauthInfo = AppComponent.getInstance().getOAuthManager().parseResult(data);
            if (oauthInfo != null) {
                loginWithOAuth(oauthInfo);
            }
        } else if (requestCode == 0 && resultCode == Activity.RESULT_CANCELED) {
            String errString = AppComponent.getInstance().getOAuthManager().parseCode(data);
            if (!TextUtils.isEmpty(errString)) {
                SnackbarHelper.make(getView(), errString).show();
            }

        } else {
            oauthInfo = AppComponent.getInstance().getOAuthManager().parseResultLegacy(data);
            if (oauthInfo != null) {
                loginWithOAuth(oauthInfo);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state marks a recreation, so onViewCreated skips the initial onResult.
        if (savedInstanceState != null) {
            initialLoad = false;
        }

        setHasOptionsMenu(true);
        // Retaining the instance keeps initialLoad and oauthService across configuration changes.
        setRetainInstance(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.passport_menu_login, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_container, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Signup replaces the activity container, not the child area, and is pushed under
        // "signup". While it is on the back stack, allowsDetach returns false.
        if (item.getItemId() == R.id.action_signup) {
            getFragmentManager().beginTransaction().
                    replace(R.id.activity_container, new SignupFragment())
                    .addToBackStack("signup")
                    .commitAllowingStateLoss();

            AnalyticsTracker.trackClick(this, "b_swbkebv2", "c_0ov25mx3");
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onResult(String tag, Bundle extras) {
        if (!this.isAdded()) {
            return;
        }

        this.getExtras().putString("with_fragment", tag);
        Fragment fragment;
        if (extras != null) {
            getArguments().putBundle("arguments", extras);
            if (extras.containsKey("poiid")) {
                getArguments().putString("poiid",
                        extras.getString("poiid"));
            }
        }
        if (extras == null) {
            extras = new Bundle();
        }
        if (TextUtils.equals(tag, "MobileAbTestFragment")) {
            fragment = DefaultPassportConfig.getFragmentFactory().createSecond(extras);
        } else if (TextUtils.equals(tag, "DynamicAccountLoginFragment")) {
            fragment = DefaultPassportConfig.getFragmentFactory().createFifth(extras);
        } else if (TextUtils.equals(tag, "MobileLoginFragment")) {
            fragment = DefaultPassportConfig.getFragmentFactory().createFourth(extras);
        } else if (TextUtils.equals(tag, "AccountLoginFragment")) {
            fragment = DefaultPassportConfig.getFragmentFactory().createThird(extras);
        } else {
            fragment = DefaultPassportConfig.getFragmentFactory().createFirst(extras);
        }

        // MobileIndexFragment counts here as a subclass of IndexFragment, so the menu shows for
        // both index variants and the A/B phone screen, and only when phone login is available.
        if (DefaultPassportConfig.isPhoneAvailable()
                && (fragment instanceof IndexFragment || fragment instanceof MobileAbTestFragment)) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }

        ActionBar actionBar = ((LoginActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // With no action bar, neither the icon nor the terms visibility changes.
            if (fragment instanceof IndexFragment) {
                actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_close);
                setTermVisible(true);
                // Stores a default ssoHide=true bundle when none was kept, so a later initial load
                // passes it to the factory.
                if (!getArguments().containsKey("arguments")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ssoHide", true);
                    getArguments().putBundle("arguments", bundle);
                }
                if (getArguments().containsKey("poiid")) {
                    // Writes into the new child's arguments, so the factory must give it a
                    // non-null bundle.
                    fragment.getArguments().putString("poiid",
                            getArguments().getString("poiid"));
                }
            } else {
                actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
                setTermVisible(false);
            }
        }
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state.
        UiUtils.hideKeyboard(this);
        getChildFragmentManager().beginTransaction().replace(R.id.passport_container_container, fragment)
                .commitAllowingStateLoss();
    }


    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before onResult below, which calls setTermVisible on termAgreementView.
        initTermView(view);

        if (initialLoad) {
            initialLoad = false;
            // The tag and extras are whatever was stored before the view existed; a null tag shows
            // the default child.
            String fragmentName = (String) fetchData("with_fragment");
            Bundle extras = getArguments() != null
                    && getArguments().containsKey("arguments")
                    ? getArguments().getBundle("arguments") : null;
            onResult(fragmentName, extras);
        }
        ActionBar actionBar = ((LoginActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            this.getActivity().setTitle(DefaultPassportConfig.getTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setTermVisible(boolean visible) {
        termAgreementView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void loginWithOAuth(OAuthResult result) {
        // Created on the first OAuth result and reused for later ones.
        if (oauthService == null) {
            initOAuthService();
        }
        oauthService.setParams(new SingleValueRequest<>(ParamConverter.wrap(result)));
        oauthService.send();
    }

    /**
     * Reached from the OAuth success callback; it is skipped once the fragment is detached, and
     * the merge starts from the activity with request code 300.
     */
    void startAccountMerge(User user) {
        if (isAdded()) {
            AccountMergeLauncher.mergeAccount(user, getActivity(), 300);
        }
    }

    /**
     * True only with non-null extras, bind-and-register enabled and a current tag of
     * DynamicAccountLoginFragment or MobileLoginFragment. The extras are only null-checked.
     */
    private boolean copyStringArguments(Bundle extras) {
        boolean ret = false;
        if (extras != null && DefaultPassportConfig.isBindAndRegisterEnabled()) {
            String fragmenName = (String) fetchData("with_fragment");
            ret = TextUtils.equals(fragmenName, "DynamicAccountLoginFragment")
                    || TextUtils.equals(fragmenName, "MobileLoginFragment");
        }
        return ret;
    }
}
