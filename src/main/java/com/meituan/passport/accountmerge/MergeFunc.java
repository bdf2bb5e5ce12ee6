package com.meituan.passport.accountmerge;

import rx.functions.Func2;

/**
 * Combines two strings into a merge request, with the name fixed when the function is built placed
 * first.
 */
final class MergeFunc implements Func2<String, String, Object> {
    private final AccountMergeFragment fragment;
    private final String name;

    private MergeFunc(AccountMergeFragment accountMergeFragment, String str) {
        this.fragment = accountMergeFragment;
        this.name = str;
    }

    public static Func2 create(AccountMergeFragment accountMergeFragment, String str) {
        return new MergeFunc(accountMergeFragment, str);
    }

    /**
     * The captured name comes first, then the two combined strings in the order they arrive.
     */
    @Override
    public Object call(String str, String str2) {
        return fragment.unionUser(name, str, str2);
    }
}
