package com.meituan.passport.accountmerge;

import rx.functions.Func2;

/**
 * Combines two strings into a merge request, with the token fixed when the function is built placed
 * first.
 */
final class MergeFunc implements Func2<String, String, Object> {
    private final AccountMergeFragment fragment;
    private final String token;

    private MergeFunc(AccountMergeFragment accountMergeFragment, String token) {
        this.fragment = accountMergeFragment;
        this.token = token;
    }

    public static Func2 create(AccountMergeFragment accountMergeFragment, String token) {
        return new MergeFunc(accountMergeFragment, token);
    }

    /**
     * The captured token comes first, then the fingerprint and uuid in the order they arrive.
     */
    @Override
    public Object call(String fingerprint, String uuid) {
        return fragment.unionUser(token, fingerprint, uuid);
    }
}
