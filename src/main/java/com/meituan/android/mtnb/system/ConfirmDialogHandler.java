/*
 * Shows a confirm dialog for a code-10 response and reports the user's choice to the page. The
 * activity shows it when it implements DialogPresenter; otherwise the bridge's getSystemProvider
 * presenter does. Each path passes two listeners. The first ends in respond(true) and the second
 * in respond(false). respond replaces the response data with a ConfirmResponse and loads the JSON
 * built from it as script.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class ConfirmDialogHandler extends BaseJsHandler {

    class ConfirmResult {
        boolean confirmed;
    }

    /**
     * Shape of the reply data: code is always 0, and the user's choice sits in result.confirmed.
     */
    class ConfirmResponse {
        int code;
        String message;
        ConfirmResult result;
    }

    public ConfirmDialogHandler(JsBridge bridge) {
        super(bridge);
    }

    /**
     * Runs on a button click, so the reply is sent only after the user picks, and once for each
     * click.
     */
    private void respond(boolean confirmed, final BridgeResponse response) {
        ConfirmResponse result = new ConfirmResponse();
        result.code = 0;
        // A declined confirm still has code 0; only the message "cancel" and confirmed=false tell
        // it apart from an accepted one.
        result.message = confirmed ? "" : "cancel";
        ConfirmResult confirmResult = new ConfirmResult();
        confirmResult.confirmed = confirmed;
        result.result = confirmResult;
        response.setData(result);

        bridge.loadScript(buildResponseJson(response));
    }

    @Override
    protected void process(final BridgeResponse response) {
        if (response != null && response.getCode() == 10) {
            ConfirmConfig config = castIfAssignable(response.getData(), ConfirmConfig.class);
            Activity activity = bridge.getActivity();
            // The config goes on without a null check, so the presenter receives whatever
            // castIfAssignable returned.
            if (activity != null && activity instanceof DialogPresenter) {
                ((DialogPresenter)activity).showConfirm(config, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        respond(true, response);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        respond(false, response);
                    }
                });
            } else {
                // When neither the activity nor the system provider can present, no dialog is
                // shown and the page gets no reply.
                DialogPresenter provider = bridge.getSystemProvider();
                if (provider != null) {
                    provider.showConfirm(config, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            respond(true, response);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            respond(false, response);
                        }
                    });
                }
            }
        }
    }
}
