/*
 * Handles setBackgroundColor. The payload's color must be exactly six hex digits with no leading
 * '#'. A valid value is parsed to an ARGB int and passed to the activity if it implements
 * NavBarCallback, otherwise to the bridge's chooser provider. The returned ResultInfo's message
 * tells valid from invalid input, while the response code is 10 and info.code is 0 whenever the
 * method returns.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.ResultInfo;
import com.meituan.android.mtnb.ViewBoundHandler;

import java.util.regex.Pattern;

public class SetBackgroundColor extends ViewBoundHandler {

    /**
     * Anchored at both ends, so 'ff0000' matches but '#ff0000', 'fff' and 'ff00001' do not.
     */
    public final String colorPattern = "^[0-9a-fA-F]{6}$";

    private final boolean isValidHexColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }

        boolean matches = false;
        Pattern pattern = Pattern.compile(colorPattern);

        if (pattern != null && pattern.matcher(color).matches()) {
            matches = true;
        }

        return matches;
    }

    @Override
    protected Object buildResult(BridgeResponse response) {
        ResultInfo info = new ResultInfo();
        // This parse is not inside a try, so a malformed payload throws out of buildResult instead
        // of producing a message.
        BackgroundColorParams colorParams = new Gson().fromJson(request.getPayload(), BackgroundColorParams.class);

        if (colorParams == null || TextUtils.isEmpty(colorParams.color)) {
            info.message = "invalid color value.";
        } else if (!isValidHexColor(colorParams.color)) {
            info.message = "invalid color value.";
        } else {
            info.message = "success";

            int color = -1;
            // white parses to -1 as well, so success is tracked separately
            boolean parsed = false;
            try {
                // Prefixing '#' makes parseColor read the digits as opaque RGB; for example,
                // 'ff0000' gives 0xFFFF0000.
                color = Color.parseColor("#" + colorParams.color);
                parsed = true;
            } catch (Exception e) {
            }
            JsBridge jsBridge = getCommand();
            if (parsed && jsBridge != null) {
                Activity activity = jsBridge.getActivity();
                // The activity takes precedence; the provider is asked only when the activity does
                // not implement NavBarCallback.
                if (activity != null && activity instanceof NavBarCallback) {
                    ((NavBarCallback) activity).setBackgroundColor(color);
                } else {
                    NavBarCallback callback = jsBridge.getChooserProvider();
                    if (callback != null) {
                        callback.setBackgroundColor(color);
                    }
                }
            }
        }
        response.setCode(10);
        info.code = 0;
        return info;
    }

    class BackgroundColorParams {
        String color;
    }
}
