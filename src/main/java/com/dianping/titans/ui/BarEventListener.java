/*
 * Callbacks for three bar actions, ranked primary to tertiary.
 */
package com.dianping.titans.ui;

public interface BarEventListener {
    public void onPrimaryAction();
    public void onSecondaryAction();
    public void onTertiaryAction();
}
