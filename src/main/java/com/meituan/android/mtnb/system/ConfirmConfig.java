/*
 * Plain holder of the confirm dialog's texts; like AlertConfig, but with a negative button text as
 * well.
 */
package com.meituan.android.mtnb.system;

/**
 * Payload of system.confirm: the dialog's texts.
 */
public class ConfirmConfig {
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
}
