/*
 * Sends clicks on the action bar button's label to EditModeButton.toggleEditing. Instances come
 * only from the static of factory.
 */
package com.meituan.passport.addifun.information.address.adapter;

import android.view.View;

final class EditModeButtonClickListener implements View.OnClickListener {
    private final EditModeButton editModeButton;

    private EditModeButtonClickListener(EditModeButton editModeButton) {
        this.editModeButton = editModeButton;
    }

    public static View.OnClickListener of(EditModeButton editModeButton) {
        return new EditModeButtonClickListener(editModeButton);
    }

    @Override
    public void onClick(View v) {
        editModeButton.toggleEditing(v);
    }
}
