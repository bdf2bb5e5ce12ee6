/*
 * Manages an Edit/Finish text button placed in the action bar's custom view and the editing flag
 * behind it. The button is built on the first setVisible call, starting in the not-editing state.
 * Clicks toggle the flag and report it to the StateTimeListener, and exitEditMode lets the owner
 * leave editing mode from outside.
 */
package com.meituan.passport.addifun.information.address.adapter;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.passport.addifun.R;
import com.meituan.passport.addifun.information.address.listener.StateTimeListener;

public class EditModeButton {

  private Context context;
  private ActionBar actionBar;
  private boolean editing;
  private TextView textView;
  private View buttonView;
  private StateTimeListener listener;

  public EditModeButton(Context context, ActionBar actionBar, StateTimeListener listener) {
    this.context = context;
    this.actionBar = actionBar;
    this.listener = listener;
  }

  /**
   * Flips the flag and tells the listener before the label is updated.
   */
  void toggleEditing(View v) {
    editing = !editing;
    if (listener != null) {
      listener.onStateChanged(editing);
    }
    updateText();
  }

  private void setupButton() {
    buttonView = LayoutInflater.from(context).inflate(R.layout.passport_address_actionbar_editbutton, null);
    textView = (TextView) buttonView.findViewById(R.id.actionbar_edit_textview);
    editing = false;
    updateText();
    ActionBar.LayoutParams params = new ActionBar.LayoutParams(Gravity.RIGHT);
    // Without an action bar the view is inflated but never attached and gets no click listener, so
    // toggling cannot happen.
    if (actionBar != null) {
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setCustomView(buttonView, params);
      actionBar.show();
      textView.setOnClickListener(EditModeButtonClickListener.of(this));
    }
  }

  private void updateText() {
    if (editing) {
      textView.setText(context.getString(R.string.passport_address_finish));
    } else {
      textView.setText(context.getString(R.string.passport_address_edit));
    }
  }

  public void setVisible(boolean visible) {
    // textView doubles as the set-up marker, so only the first call inflates and attaches the
    // button.
    if (textView == null) {
      setupButton();
    }

    if (visible) {
      buttonView.setVisibility(View.VISIBLE);
    } else {
      buttonView.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Returns true only when editing was on and has now been turned off.
   */
  public boolean exitEditMode() {
    boolean ret = false;
    if (editing) {
      editing = false;
      updateText();
      listener.onStateChanged(false);
      ret = true;
    }
    return ret;
  }
}
