/*
 * Forwards each click on the views it is attached to, with the clicked view, to the new-password
 * fragment's handleClick. It holds only a final fragment reference, and instances come from
 * create.
 */
package com.meituan.passport.mtui.retrievepassword;

import android.view.View;

final class NewPassportClickListener implements View.OnClickListener {
    private final InputNewPassportFragment fragment;

    private NewPassportClickListener(InputNewPassportFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(InputNewPassportFragment fragment) {
        return new NewPassportClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.handleClick(v);
    }

}
