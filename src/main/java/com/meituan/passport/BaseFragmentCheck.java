/*
 * Adapts a BaseFragment to ClassTargetRegistry.Condition2, so check() asks the fragment's
 * isReady() again on each call and follows its current state.
 */
package com.meituan.passport;

final class BaseFragmentCheck implements ClassTargetRegistry.Condition2 {

    private final BaseFragment fragment;

    private BaseFragmentCheck(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public static ClassTargetRegistry.Condition2 create(BaseFragment fragment) {
        return new BaseFragmentCheck(fragment);
    }

    @Override
    public boolean check() {
        return fragment.isReady();
    }
}
