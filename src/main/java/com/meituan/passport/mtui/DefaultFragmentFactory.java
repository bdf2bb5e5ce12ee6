/*
 * Maps the six FragmentFactory slots to concrete login fragments: index, MobileAbTestFragment,
 * account login with a flag, plain account login, dynamic login and password retrieval. Each
 * create method builds a new fragment and attaches the caller's Bundle as its arguments through
 * attachArguments.
 */
package com.meituan.passport.mtui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.passport.FragmentFactory;
import com.meituan.passport.mtui.mobileLogin.AccountLoginFragment;
import com.meituan.passport.mtui.mobileLogin.DynamicAccountLoginFragment;
import com.meituan.passport.mtui.retrievepassword.RetrievePasswordFragment;

public class DefaultFragmentFactory implements FragmentFactory {
    @Override
    public Fragment createFirst(Bundle args) {
        return attachArguments(IndexFragment.newInstance(), args);
    }

    /**
     * Sets args as the fragment's arguments and returns the same fragment, so each create method
     * can build and attach in one expression.
     */
    public Fragment attachArguments(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Fragment createSecond(Bundle args) {
        return attachArguments(new MobileAbTestFragment(), args);
    }

    @Override
    public Fragment createThird(Bundle args) {
        AccountLoginFragment fragment = new AccountLoginFragment();
        // The flag goes into the fragment's extras, not into args. AccountLoginFragment only
        // checks that fetchData("accountLogin") is non-null. This flag is the only difference from
        // createFourth.
        fragment.getExtras().putString("accountLogin", "true");
        return attachArguments(fragment, args);
    }

    @Override
    public Fragment createFourth(Bundle args) {
        return attachArguments(new AccountLoginFragment(), args);
    }

    @Override
    public Fragment createFifth(Bundle args) {
        return attachArguments(new DynamicAccountLoginFragment(), args);
    }

    @Override
    public Fragment createSixth(Bundle args) {
        return attachArguments(new RetrievePasswordFragment(), args);
    }
}
