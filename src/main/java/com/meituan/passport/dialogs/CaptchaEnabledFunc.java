/*
 * Stateless Func1 that passes each Boolean it receives to CaptchaDialogFragment.mapEnabled and
 * emits that method's result.
 */
package com.meituan.passport.dialogs;

import rx.functions.Func1;

final class CaptchaEnabledFunc implements Func1 {

    /**
     * One shared instance is enough because the class holds no state.
     */
    private static final CaptchaEnabledFunc INSTANCE = new CaptchaEnabledFunc();

    private CaptchaEnabledFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object args0) {
        return CaptchaDialogFragment.mapEnabled((Boolean) args0);
    }

}
