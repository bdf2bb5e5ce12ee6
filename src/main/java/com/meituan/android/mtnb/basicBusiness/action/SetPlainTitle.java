/*
 * SetTitleBase variant that keeps isHtmlText false, so titles go through the host's plain
 * setTitle.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.meituan.android.mtnb.JsBridge;

public class SetPlainTitle extends SetTitleBase {

    public SetPlainTitle(JsBridge bridge) {
        super(bridge);
        isHtmlText = false;
    }
}
