/*
 * SetTitleBase variant whose true isHtmlText flag sends titles through the host's setHtmlTitle.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.meituan.android.mtnb.JsBridge;

public class SetHtmlTitleAction extends SetTitleBase {

    public SetHtmlTitleAction(JsBridge bridge) {
        super(bridge);
        isHtmlText = true;
    }
}
