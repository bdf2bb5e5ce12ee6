/*
 * Hosts a ContainerFragment tagged "container" in activity_container and serves as its
 * ContainerHost. Fragments shown through the host replace what is in the container and go onto the
 * back stack, so the back key or the home indicator returns to the earlier screen. Messages appear
 * as snackbars and exit finishes the activity.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.meituan.passport.mtui.ContainerFragment;
import com.meituan.passport.mtui.ContainerHost;
import com.meituan.passport.permission.SnackbarHelper;

/**
 * The login screen: hosts the container fragment, which swaps the login steps inside it.
 */
public class LoginActivity extends AbsLoginActivity implements ContainerHost {
    private ContainerFragment containerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_login);
        // Looking the fragment up by tag first reuses the one the FragmentManager restored after a
        // recreation; adding it unconditionally would stack a second container.
        containerFragment = (ContainerFragment) getSupportFragmentManager().findFragmentByTag("container");
        if (containerFragment == null) {
            containerFragment = ContainerFragment.isReady();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_container, containerFragment, "container")
                    .commit();
        }
    }

    /**
     * The action bar's close/back indicator acts as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public LoginCallback getFragmentContainer() {
        // The field is typed ContainerFragment but returned as LoginCallback, so ContainerFragment
        // must implement it; it keeps returning that fragment even while a replacement is on
        // screen.
        return containerFragment;
    }

    @Override
    public void showMessage(String message) {
        SnackbarHelper.make(this, message).show();
    }

    @Override
    public void showFragment(Fragment fragment) {
        // replace takes out whatever is in activity_container, the container fragment included on
        // the first call, and addToBackStack lets a back press bring it back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public FragmentNavigator createLoginState() {
        // The navigator ignores the phone argument and always opens the login through the mtui
        // FragmentNavigator.
        return new FragmentNavigator() {
            @Override
            public void navigate(android.support.v4.app.FragmentActivity activity, String phone) {
                com.meituan.passport.mtui.FragmentNavigator.openLogin(activity);
            }
        };
    }
}
