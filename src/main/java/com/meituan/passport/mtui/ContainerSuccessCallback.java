/*
 * Forwards a successful User result to its ContainerFragment, which starts the account merge only
 * while still added. create returns the raw SuccessCallback type.
 */
package com.meituan.passport.mtui;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.User;

final class ContainerSuccessCallback implements SuccessCallback<User> {
    private final ContainerFragment fragment;

    private ContainerSuccessCallback(ContainerFragment fragment) {
        this.fragment = fragment;
    }

    public static SuccessCallback create(ContainerFragment fragment) {
        return new ContainerSuccessCallback(fragment);
    }

    @Override
    public void onSuccess(User user) {
        fragment.startAccountMerge(user);
    }
}
