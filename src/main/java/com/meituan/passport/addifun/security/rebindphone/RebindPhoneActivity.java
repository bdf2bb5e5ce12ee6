/*
 * Hosts the phone-rebinding flow as a series of fragments swapped into one container, so only one
 * step is shown at a time. onResume starts with CheckSecurityFragment, and the show methods move
 * to the next step by passing values through fragment argument bundles. startYodaVerify runs an
 * external verification whose weakly held callback leads to InputNewMobileFragment on success,
 * back to the failed security page on error, or to finishing the activity on a plain result. The
 * ticket given to startYodaVerify is kept in that callback and reaches InputNewMobileFragment
 * unchanged.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.meituan.android.yoda.YodaCallback;
import com.meituan.android.yoda.YodaVerifier;
import com.meituan.passport.BaseActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.permission.AnalyticsTracker;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.MobileParams;

import java.lang.ref.WeakReference;
import java.util.List;

public class RebindPhoneActivity extends BaseActivity {
    /**
     * Opens the final success page from the given Mobile's number and country code, and a null
     * mobile throws NullPointerException before any fragment swap.
     */
    public void showCheckSuccess(Mobile mobile) {
        Fragment fragment = new CheckSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile.number);
        bundle.putString("countryCode", mobile.countryCode);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the swap run even after the activity state is saved, where
        // commit would throw, at the cost that the change may be lost if the activity is later
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * The bundle keys "phone_number" and "requestCode2" must match what CheckNewMobileFragment
     * reads from its arguments.
     */
    public void showCheckNewMobile(MobileParams mobileParams, String requestCode) {
        Fragment fragment = new CheckNewMobileFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("phone_number", mobileParams);
        bundle.putString("requestCode2", requestCode);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * Any exception from creating or starting the verifier is swallowed, so the caller gets no
     * signal and the current page stays in place.
     */
    public void startYodaVerify(String requestCode, String ticket) {
        try {
            YodaVerifier.create(this, new RebindPhoneYodaCallback(this, ticket)).setTitle(getString(R.string.passport_change_mobile)).setTheme(R.style.PassportYodaStyle).startVerify(requestCode);
        } catch (Exception ignored) {
        }
    }

    /**
     * Carries the verifier's request and response codes, together with the ticket from
     * startYodaVerify, into the new-mobile input step.
     */
    public void showInputNewMobile(String requestCode, String responseCode, String ticket) {
        Fragment fragment = new InputNewMobileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("requestCode", requestCode);
        bundle.putString("responseCode", responseCode);
        bundle.putString("ticket", ticket);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /** Goes back to the security check page in its failed state. */
    public void exit() {
        Fragment fragment = new CheckSecurityFragment();
        Bundle bundle = new Bundle();
        // With this flag, the security check page opens in its failed state rather than in the
        // plain form that onResume creates.
        bundle.putBoolean("state_failed", true);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * Static, so it holds no implicit reference to the activity while the verification is pending.
     */
    private static class RebindPhoneYodaCallback implements YodaCallback {
        /**
         * A weak reference lets a closed activity be collected. Each callback skips its transition
         * when the reference is cleared or the activity is finishing.
         */
        private WeakReference<RebindPhoneActivity> activityRef;
        private String ticket;

        RebindPhoneYodaCallback(RebindPhoneActivity rebindPhoneActivity, String ticket) {
            this.activityRef = new WeakReference<>(rebindPhoneActivity);
            this.ticket = ticket;
        }

        @Override
        public final void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
            RebindPhoneActivity rebindPhoneActivity = this.activityRef.get();
            if (rebindPhoneActivity != null && !rebindPhoneActivity.isFinishing()) {
                rebindPhoneActivity.exit();
            }
        }

        @Override
        public final void onSuccess(String requestCode, String responseCode) {
            RebindPhoneActivity rebindPhoneActivity = this.activityRef.get();
            if (rebindPhoneActivity != null && !rebindPhoneActivity.isFinishing()) {
                rebindPhoneActivity.showInputNewMobile(requestCode, responseCode, this.ticket);
            }
        }

        @Override
        public final void onResult(String requestCode) {
            RebindPhoneActivity rebindPhoneActivity = this.activityRef.get();
            if (rebindPhoneActivity != null && !rebindPhoneActivity.isFinishing()) {
                rebindPhoneActivity.finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Report the back click for the step currently shown
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Only the first fragment in the manager's list is checked, and fragment types other than
        // the two listed report nothing. The back action itself runs in every case.
        if (fragments != null && fragments.size() > 0) {
            if (fragments.get(0) instanceof CheckSecurityFragment) {
                AnalyticsTracker.trackClick(fragments.get(0), "b_v6mofvjd", "c_submkp3u");
            } else if (fragments.get(0) instanceof InputNewMobileFragment) {
                AnalyticsTracker.trackClick(fragments.get(0), "b_mbz8dkhm", "c_6hxo0re9");
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.passport_activity_rebind_phone);
        // The layout is already set by this point, and finish is the only response to a logged-out
        // user.
        if (!UserCenter.getInstance(this).isLogin()) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The action bar home button goes through onBackPressed, so it gets the same click
            // tracking as the system back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A step is added only when the container is empty, so resuming with a step already shown
        // keeps that step instead of restarting the flow.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_container) == null) {
            Fragment fragment = new CheckSecurityFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
        }
    }
}
