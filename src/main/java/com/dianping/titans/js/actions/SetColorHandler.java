/*
 * Parses a color string and passes the resulting ARGB int to the host through setResultCode.
 */
package com.dianping.titans.js.actions;

import android.graphics.Color;

public class SetColorHandler extends BaseJsHandler {
    @Override
    public void execute() {
        final String color = getParams().data.optString("color");
        String colorStr = color;
        //只传了#后的6个字符时，补上#以便Color.parseColor()解析
        if (color.length() == 6) {
            colorStr = "#" + color;
        }
        final int parsedColor;
        try {
            // Examples: "ff0000" becomes "#ff0000" and parses to 0xFFFF0000. An absent color is
            // "", for which parseColor throws StringIndexOutOfBoundsException, and the call
            // reports invalid color.
            parsedColor = Color.parseColor(colorStr);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            failWithMessage("invalid color");
            return;
        }
        getHost().setResultCode(parsedColor);
        succeed();
    }
}
