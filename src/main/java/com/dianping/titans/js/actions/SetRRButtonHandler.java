/*
 * Configures the title bar's right-most button from fields set up by TitleBarBaseHandler: on a
 * BaseTitleBar it is hidden when disabled, otherwise it is set from an icon image or from text and
 * icon.
 */
package com.dianping.titans.js.actions;

import android.view.View;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.ui.ITitleBar;
import com.dianping.titans.widget.BaseTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRRButtonHandler extends TitleBarBaseHandler {

    @Override
    public void updateRRButton() {
        final JsHost host = getHost();
        if (host == null) {
            return;
        }
        final ITitleBar bar = host.getTitleBar();
        if (bar instanceof BaseTitleBar) {
            BaseTitleBar cc = (BaseTitleBar) bar;
            // Other bar types are not hidden here; they receive disable through the text variant
            // of setRRButton below.
            if (disable) {
                cc.rrButton.hide();
                return;
            }
        } else if (bar == null) {
            return;
        }

        if (iconImage != null) {
            // A callbackId of "0" uses the preset clickListener; any other id gets a listener that
            // sends status action to this callback on every tap.
            bar.setRRButton(iconImage, "0".equals(getParams().callbackId) ? clickListener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", "action");
                    } catch (JSONException e) {
                    }
                    sendResult(jsonObject);
                }
            });
            // The image is cleared after use, so the next update falls back to text and icon.
            iconImage = null;
        } else {
            bar.setRRButton(text, icon, disable, "0".equals(getParams().callbackId) ? clickListener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", "action");
                    } catch (JSONException e) {
                    }
                    sendResult(jsonObject);
                }
            });
        }
    }

}
