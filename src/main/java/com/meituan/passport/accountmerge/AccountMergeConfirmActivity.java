/*
 * Hosts the account-merge web confirmation in a fragment tagged "accountmerge". Back and Up first
 * step back through that fragment's web history, and only then close the activity.
 */
package com.meituan.passport.accountmerge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.R;

public final class AccountMergeConfirmActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // The tag must match the one AccountMergeConfirmFragment.launch adds the fragment under,
        // or Back always closes the activity.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("accountmerge");
        boolean handled = false;
        if (fragment != null && fragment instanceof AccountMergeConfirmFragment) {
            handled = ((AccountMergeConfirmFragment) fragment).goBackIfPossible();
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_login);
        if (savedInstanceState == null) {
            // This runs only on first creation, because after recreation the fragment manager
            // restores the fragment and a second add would stack a duplicate. The empty strings do
            // no harm: the fragment reads token and jumpUrl from this activity's intent, not from
            // its arguments.
            AccountMergeConfirmFragment.launch("", "", this);
        }
        getSupportActionBar().setTitle("账号升级");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed so it also steps back in the web view first.
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
