/*
 * Sets the LR button of the host's title bar. The field values come from TitleBarBaseHandler, and
 * clicks go either to defaultListener or back to the page.
 */
package com.dianping.titans.js.actions;

import android.view.View;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.ui.TitleBar;
import com.dianping.titans.widget.BaseTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLRButtonHandler extends TitleBarBaseHandler {

    @Override
    public void apply() {
        JsHost host = getHost();
        if (host != null) {
            TitleBar tb = host.getTitleBar();

            if (tb instanceof BaseTitleBar) {
                BaseTitleBar baseTitleBar = (BaseTitleBar) tb;
                // On a BaseTitleBar, isNative means click the existing lrButton and stop. A title
                // bar of another type ignores the flag here.
                if (isNative) {
                    baseTitleBar.lrButton.performClick();
                    return;
                }
            } else if (tb == null) {
                return;
            }

            if (singleButton != null) {
                // When type is "0" the shared defaultListener is used. Otherwise each tap sends
                // status action back through sendResult.
                tb.setLRButton(singleButton, "0".equals(getParams().type) ? defaultListener : new View.OnClickListener() {
                    public void onClick(View view) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("status", "action");
                        } catch (JSONException ignore) {
                        }
                        sendResult(result);
                    }
                });
                // Clearing singleButton after installing it makes a repeated apply fall back to
                // building the button from text, iconUrl and isNative.
                singleButton = null;
            } else {
                tb.setLRButton(text, iconUrl, isNative,
                        "0".equals(getParams().type) ? defaultListener : new View.OnClickListener() {
                            public void onClick(View view) {
                                JSONObject result = new JSONObject();
                                try {
                                    result.put("status", "action");
                                } catch (JSONException ignore) {
                                }
                                sendResult(result);
                            }
                        });
            }
        }
    }
}
