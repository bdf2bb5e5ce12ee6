/*
 * Stateless Action1 singleton that passes every emitted View to the static
 * AccountMergeFragment.disableClick. It needs no fragment reference.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import rx.functions.Action1;

final class StaticViewAction implements rx.functions.Action1<View> {
    private static final StaticViewAction INSTANCE = new StaticViewAction();

    private StaticViewAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(View view) {
        AccountMergeFragment.disableClick(view);
    }
}
