/*
 * Plain holder of the three alert texts; any field that is not filled stays null.
 */
package com.meituan.android.mtnb.system;

/**
 * Payload of system.alert: the dialog's texts.
 */
public class AlertConfig {
    public String title;
    public String message;
    public String positiveText;
}
