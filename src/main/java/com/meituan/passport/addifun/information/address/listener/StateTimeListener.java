/*
 * Two callbacks: the new mode as a boolean, true while editing, and the id of the row to delete.
 */
package com.meituan.passport.addifun.information.address.listener;

/**
 * Edit-mode callbacks of the address list: the edit button switched mode, or a row asked to be
 * deleted.
 */
public interface StateTimeListener {

    void onStateChanged(boolean isEditMode);

    void onDeleteRequested(long id);
}
