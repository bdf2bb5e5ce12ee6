/*
 * Sets the title bar text and routes title-bar events back to the page.
 */
package com.dianping.titans.js.actions;

import android.text.TextUtils;

import com.dianping.titans.ui.ITitleBar;
import com.dianping.titans.widget.BaseTitleBar;
import com.dianping.titans.widget.SubtitleTitleBar;

import org.json.JSONObject;

public class SetTitleHandler extends BaseJsHandler {

    @Override
    public void execute() {
        String title = getParams().argsJson.optString("title");
        String subtitle = getParams().argsJson.optString("subtitle");

        // A non-empty subtitle switches to a SubtitleTitleBar if needed and hands it all args;
        // otherwise only the title is set, as an empty string when absent.
        if (!TextUtils.isEmpty(subtitle)) {
            if (!(getHost().getTitleBar() instanceof SubtitleTitleBar)) {
                SubtitleTitleBar titleBar = new SubtitleTitleBar(getHost().getContext());
                getHost().setTitleBar(titleBar);
            }
            getHost().getTitleBar().setTitleContentParams(getParams().argsJson);
        } else {
            getHost().getTitleBar().setWebTitle(title);
        }

        ITitleBar bar = getHost().getTitleBar();
        if (bar instanceof BaseTitleBar) {
            BaseTitleBar cc = (BaseTitleBar) bar;
            // Each title-bar event goes to this same callback after the success below, so one call
            // can yield several results.
            cc.setOnTitleBarEventListener(new BaseTitleBar.OnTitleBarEventListener() {
                @Override
                public void onTitleBarEvent(JSONObject data) {
                    sendResult(data);
                }
            });
        }

        succeed();
    }

}
