/*
 * Passes each click, with the clicked view, to the new-password fragment's onSubmitClick. Its only
 * state is the fragment reference, which the private constructor sets once.
 */
package com.meituan.passport.mtui.retrievepassword;

import android.view.View;

final class NewPassportSubmitClickListener implements View.OnClickListener {
    private final InputNewPassportFragment fragment;

    private NewPassportSubmitClickListener(InputNewPassportFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(InputNewPassportFragment fragment) {
        return new NewPassportSubmitClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onSubmitClick(v);
    }

}
