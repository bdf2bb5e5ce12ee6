package com.meituan.android.mtnb.basicBusiness.action;

/**
 * Same parsing and response codes as SetTitle, registered under the setHtmlTitle command.
 */
public class SetHtmlTitle extends SetTitle {
}
