/*
 * Screen for changing the signed-in user's name. onCreate prefills the field with the current name
 * and registers UsernameValidator, which accepts a name only when its display length is at least
 * 4. A click hides the keyboard and sends the name through AccountRequests. UserUpdateCallback
 * then brings the returned user to onUserUpdated, which copies the name into the stored user,
 * shows a confirmation, sets RESULT_OK and calls scheduleDelayedStart.
 */
package com.meituan.passport.addifun.information;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.SnackbarHelper;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.User;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;

public class ModifyUserNameActivity extends BaseActivity {
    private UserCenter userCenter;
    private PassportButton submitButton;
    private PassportEditText usernameInput;

    // Characters matched by isFullWidth count twice.
    public static int countDisplayLength(String str) {
        // The loop counts how many characters isFullWidth matches, and the result adds that count
        // to the plain length. For example, for "ab" followed by one character that isFullWidth
        // accepts, the result is 3 + 1 = 4.
        int i = 0;
        int length = str.length();
        int wideCount = 0;
        while (i < length) {
            int next = UiUtils.isFullWidth(str.charAt(i)) ? wideCount + 1 : wideCount;
            i++;
            wideCount = next;
        }
        return length + wideCount;
    }

    boolean isUsernameLengthValid(Editable editable) {
        // The minimum display length is 4. For example, "abc" gives 3 and is rejected, while two
        // full-width characters give 2 + 2 = 4 and are accepted.
        return countDisplayLength(editable.toString()) >= 4;
    }

    private void exit() {
        // The text is read at click time, so the name sent is whatever is in the field then.
        AccountRequests.modifyUserName(UserUpdateCallback.create(this), this, usernameInput.getText().toString());
    }

    public void onUserUpdated(User user) {
        // A null user from the server leaves the stored user, the result and the screen unchanged.
        if (user != null) {
            User current = userCenter.getUser();
            // Only the username field is replaced, and the rest of the stored user is kept.
            current.username = user.username;
            userCenter.setUser(current);
            SnackbarHelper.make(submitButton, R.string.passport_user_info_modify_success).show();
            setResult(RESULT_OK);
            scheduleDelayedStart();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.passport_activity_user_modify_username);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
        userCenter = UserCenter.getInstance(this);
        usernameInput = (PassportEditText) findViewById(R.id.user_name);
        submitButton = (PassportButton) findViewById(R.id.submit);
        submitButton.bindInput(usernameInput);
        usernameInput.setEnableControler(UsernameValidator.create(this));
        submitButton.setClickAction(ActivityClickListener.create(this));
        // A signed-out user sees an empty field, and in both cases the cursor is then moved to the
        // end of the text.
        usernameInput.setText(userCenter.isLogin() ? userCenter.getUser().username : "");
        usernameInput.setSelection((userCenter.isLogin() ? userCenter.getUser().username : "").length());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            // The action-bar up arrow behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    public void onClick(View view) {
        // The keyboard is hidden before the request starts, so it does not cover the snackbar
        // shown on success.
        UiUtils.hideKeyboard(this, usernameInput);
        exit();
    }
}
