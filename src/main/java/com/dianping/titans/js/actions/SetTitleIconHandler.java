/*
 * Loads an image from imageUrl into the host's title content and reports the loader's result code.
 */
package com.dianping.titans.js.actions;

import com.dianping.titans.image.ImageUtils;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.ui.TitleBar;
import com.dianping.titans.ui.TitleBarActions;

public class SetTitleIconHandler extends BaseJsHandler {
    @Override
    public void execute() {
        String imageUrl = getParams().data.optString("imageUrl");
        JsHost host = getHost();
        // A missing host fails with code 1 and the message ImageUtils gives for 1.
        if (host == null) {
            failWithCode(1, ImageUtils.getErrorMessage(1));
        } else {
            TitleBar titleBar = host.getTitleBar();
            // A missing title bar reports code 1 with the message ImageUtils gives for 3, the same
            // pair used when the title content is absent or hidden.
            if (titleBar == null) {
                failWithCode(1, ImageUtils.getErrorMessage(3));
            } else {
                TitleBarActions titleBarActions = titleBar.getTitleContentV2();
                // The icon is loaded only when the V2 title content exists and isTitleBarVisible
                // returns true.
                if (titleBarActions != null && titleBarActions.isTitleBarVisible()) {
                    ImageUtils.loadTitleIcon(
                            getHost().getContext(),
                            titleBarActions,
                            imageUrl,
                            new ImageUtils.IconCallback() {
                                @Override
                                public void onResult(TitleBarActions targetActions, String url, int code) {
                                    // Code 0 means success. Any other code is passed on unchanged,
                                    // with its ImageUtils message, for example code 2 with
                                    // ImageUtils.getErrorMessage(2).
                                    if (code == 0) {
                                        succeed();
                                    } else {
                                        failWithCode(code, ImageUtils.getErrorMessage(code));
                                    }
                                }
                            });
                } else {
                    failWithCode(1, ImageUtils.getErrorMessage(3));
                }
            }

        }
    }
}
