/*
 * Screen that hosts the country code list fragment, passes it the caller's mark extra as an
 * argument, and turns the action bar's up button into a back press.
 */
package com.meituan.passport.country;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.R;

/**
 * 选择国家Activity
 */
@SuppressWarnings("NullableProblems")
public final class SelectCountryCodeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.passport_activity_select_country);

        // add back button to the action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }

        final Fragment fragment = new SelectCountryCodeFragment();
        final Bundle args = new Bundle();
        // A missing extra stores null, which the fragment then reads back as its mark.
        args.putString("mark", getIntent().getStringExtra("mark"));
        fragment.setArguments(args);

        // After recreation the fragment manager restores the earlier fragment with its own
        // arguments, so the fragment built above is added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                // Any other item goes to the base activity's handling.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
