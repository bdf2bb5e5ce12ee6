/*
 * Declares the webview module. registerCommands binds eleven command names to handler classes, and
 * getName, getVersion and getNamespace return 'webview', 'basic' and '0.0.1'.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.meituan.android.mtnb.BaseModule;

public class WebviewActions extends BaseModule {
    public WebviewActions() throws Exception {
        super();
    }

    @Override
    protected void registerCommands() throws Exception {
        registerCommand("close", SlideAnimation.class);
        registerCommand("open", OpenPage.class);
        registerCommand("setTitle", SetTitle.class);
        registerCommand("setHtmlTitle", SetHtmlTitle.class);
        registerCommand("setIcon", SetIcon.class);
        registerCommand("setNavigationBarHidden", ActivityTitleAction.class);
        registerCommand("setBackgroundColor", SetBackgroundColor.class);
        registerCommand("setScrollEnabled", ActivityFlagAction.class);
        registerCommand("setBouncesEnabled", SetBouncesEnabled.class);
        registerCommand("setStatusBarStyle", ActivityToggleAction.class);
        registerCommand("setLLButton", LLButtonAction.class);
    }

    @Override
    protected String getName() {
        return "webview";
    }

    @Override
    protected String getVersion() {
        return "basic";
    }

    @Override
    protected String getNamespace() {
        return "0.0.1";
    }
}
