/*
 * Hosts the password-retrieval steps as child fragments inside a container layout, starting with
 * InputAccountFragment on first creation. allowsDetach sends an analytics event chosen by the type
 * of the first child fragment before deferring to the base class. Pop requests are stored in
 * popOnResume and carried out in onResume, where isReady pops the back stack of the manager that
 * holds this fragment.
 */
package com.meituan.passport.mtui.retrievepassword;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.permission.AnalyticsTracker;
import com.meituan.passport.mtui.R;

import java.util.List;

public class RetrievePasswordFragment extends BaseFragment {

    /**
     * Set only by requestPopOnResume; once true it stays true, so each later onResume calls
     * isReady.
     */
    boolean popOnResume = false;

    @Override
    public boolean allowsDetach() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Only the first child is inspected; an empty or null list skips tracking.
        if (fragments != null && fragments.size() > 0) {
            if (fragments.get(0) instanceof InputAccountFragment) {
                AnalyticsTracker.track(fragments.get(0), "b_lzv0w5ux", "c_sgffsxqd");
            } else if (fragments.get(0) instanceof InputNewPassportFragment) {
                AnalyticsTracker.track(fragments.get(0), "b_vo49p0c6", "c_qsjvllrt");
            }
        }
        // Tracking never changes the result; the answer always comes from the base class.
        return super.allowsDetach();
    }

    public void isReady() {
        // Pops the back stack of the manager holding this fragment, not the child stack holding
        // the steps.
        getFragmentManager().popBackStack();
    }

    public void requestPopOnResume() {
        popOnResume = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_container, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (popOnResume) {
            isReady();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.passport_container_term_argee).setVisibility(View.GONE);
        ActionBar actionBar = ((LoginActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            getActivity().setTitle(R.string.passport_retrieve_login_password);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            InputAccountFragment fragment = new InputAccountFragment();
            fragment.setArguments(getArguments());
            // Runs only without saved state, so restored views keep the current step.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.passport_container_container, fragment).commitAllowingStateLoss();
        }
    }
}
