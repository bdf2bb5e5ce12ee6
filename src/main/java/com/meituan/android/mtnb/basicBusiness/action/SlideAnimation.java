/*
 * Handles the close command. The payload's direction is used as given, and only when it is missing
 * does the handler derive one from its own direction field, mapping an opening animation to its
 * reverse. The result is always a non-null SlideParams with code 10, the shape DismissAction
 * reads.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewBoundHandler;

public class SlideAnimation extends ViewBoundHandler {

    /**
     * Source for the fallback direction; while it is null, the fallback is 'slideRight'.
     */
    String direction;

    /**
     * Swaps each slide or swipe direction for its opposite and fadeIn for fadeOut, ignoring case.
     * For example, 'SwipeUp' gives 'slideDown'. Empty input, unlisted names and 'slideLeft' all
     * give 'slideRight'.
     */
    private String mapSlideDirection(String direction) {
        String dir = "slideRight";
        if (TextUtils.isEmpty(direction)) {
            return dir;
        }
        if (direction.equalsIgnoreCase("swipeLeft") || direction.equalsIgnoreCase("slideLeft")) {
            dir = "slideRight";
        } else if (direction.equalsIgnoreCase("swipeRight") || direction.equalsIgnoreCase("slideRight")) {
            dir = "slideLeft";
        } else if (direction.equalsIgnoreCase("swipeUp") || direction.equalsIgnoreCase("slideUp")) {
            dir = "slideDown";
        } else if (direction.equalsIgnoreCase("swipeDown") || direction.equalsIgnoreCase("slideDown")) {
            dir = "slideUp";
        } else if (direction.equalsIgnoreCase("fadeIn")) {
            dir = "fadeOut";
        } else if (direction.equalsIgnoreCase("fadeOut")) {
            dir = "fadeIn";
        }
        return dir;
    }

    @Override
    protected Object buildResult(BridgeResponse response) {
        SlideParams slideParams = null;
        try {
            slideParams = new Gson().fromJson(request.getPayload(), SlideParams.class);
        } catch (Exception e) {
        }
        if (slideParams == null) {
            slideParams = new SlideParams();
        }
        if (TextUtils.isEmpty(slideParams.getDirection())) {
            slideParams.setDirection(mapSlideDirection(direction));
        }
        response.setCode(10);
        return slideParams;
    }

    public static class SlideParams {
        String direction;

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }
    }
}
