/*
 * Passes the type chosen in OtherLoginFragment to IndexFragment.getArgumentFromHost, which opens
 * account login or starts that provider's OAuth intent.
 */
package com.meituan.passport.mtui;

final class IndexLoginCallback implements OtherLoginFragment.LoginTypeListener {
    private final IndexFragment fragment;

    private IndexLoginCallback(IndexFragment fragment) {
        this.fragment = fragment;
    }

    public static OtherLoginFragment.LoginTypeListener create(IndexFragment fragment) {
        return new IndexLoginCallback(fragment);
    }

    @Override
    public void onTypeSelected(String type) {
        fragment.getArgumentFromHost(type);
    }
}
