/*
 * Decides after sign-in whether an account-merge step must run before the user is stored and the
 * host activity closes. mergeAccountIfNeeded either finishes at once or adds an
 * AccountMergeFragment with a tag and no container. In the second case it subscribes a
 * FinishMergeAction to that fragment's PublishSubject. finishMerge, also reachable through
 * finishMergeForActivity, stores the user in UserCenter with the request code, sets RESULT_OK and
 * finishes the activity.
 */
package com.meituan.passport.accountmerge;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.UserCenter;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.User;

import rx.subjects.PublishSubject;

public class AccountMergeLauncher {
    /**
     * commitAllowingStateLoss lets the add go through even after the activity's state is saved. A
     * PublishSubject does not replay, so the caller must subscribe to the returned subject before
     * the fragment emits.
     */
    public static PublishSubject<User> startMerge(User user, FragmentActivity fragmentActivity) {
        AccountMergeFragment newInstance = new AccountMergeFragment();
        newInstance.user = user;
        fragmentActivity.getSupportFragmentManager().beginTransaction().add(newInstance, "accountmergefragment").commitAllowingStateLoss();
        return newInstance.userSubject;
    }

    public static void mergeAccount(User user, FragmentActivity fragmentActivity, int i) {
        mergeAccountIfNeeded(user, fragmentActivity, true, i);
    }

    public static void mergeAccountIfNeeded(User user, FragmentActivity fragmentActivity, boolean checkValidity, int i) {
        // A null user, a null activity or an activity that is already finishing makes this call do
        // nothing.
        if (user != null && fragmentActivity != null && !fragmentActivity.isFinishing()) {
            boolean isEnabled = PassportConfig.isEnabled();
            // The merge UI is skipped when checkValidity is false, when Passport is disabled, or
            // when needVerifyUnion is anything but 1 or 2. For example, needVerifyUnion 0 goes
            // straight to finishMerge.
            if (!checkValidity || !isEnabled || !(user.needVerifyUnion == 1 || user.needVerifyUnion == 2)) {
                finishMerge(user, fragmentActivity, i);
            } else {
                startMerge(user, fragmentActivity).subscribe(RxSubscriptions.toSubscriber(FinishMergeAction.create(fragmentActivity, i)));
            }
        }
    }

    static void finishMergeForActivity(FragmentActivity fragmentActivity, int requestCode, User user) {
        finishMerge(user, fragmentActivity, requestCode);
    }

    private static void finishMerge(User user, FragmentActivity fragmentActivity, int requestCode) {
        UserCenter instance = UserCenter.getInstance(fragmentActivity);
        // With a null user the activity stays open and no result is set.
        if (user != null) {
            instance.updateUser(user, requestCode);
            fragmentActivity.setResult(Activity.RESULT_OK);
            fragmentActivity.finish();
        }
    }
}
