/*
 * Shows a text prompt for a code-10 response and sends the typed text and the chosen button back
 * to the page. The activity shows it when it implements PromptDialogHost; otherwise the bridge's
 * getStorageProvider host does. Each path passes two listeners: the first ends in respond(true)
 * and the second in respond(false). Both read the current input from the same host that showed the
 * prompt. respond replaces the response data with a PromptResponse and loads the JSON built from
 * it as script.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class PromptDialogHandler  extends BaseJsHandler {

    /**
     * input holds the text from getInputText; confirmed is true for the first listener and false
     * for the second.
     */
    class PromptResult {
        String input;
        boolean confirmed;
    }

    class PromptResponse {
        int code;
        String message;
        PromptResult result;
    }

    public PromptDialogHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    private void respond(boolean confirmed, String input, final BridgeResponse response) {
        PromptResponse result = new PromptResponse();
        // Code is 0 and the message is empty for both buttons, so only result.confirmed shows a
        // cancel.
        result.code = 0;
        result.message = "";
        PromptResult promptResult = new PromptResult();
        promptResult.input = input;
        promptResult.confirmed = confirmed;
        result.result = promptResult;
        response.setData(result);

        bridge.loadScript(buildResponseJson(response));
    }

    @Override
    protected void process(final BridgeResponse response) {
        if (response != null && response.getCode() == 10) {
            // The param goes on without a null check, so the host receives whatever
            // castIfAssignable returned.
            final PromptParam param = castIfAssignable(response.getData(), PromptParam.class);
            Activity activity = bridge.getActivity();

            if (activity != null && activity instanceof PromptDialogHost) {
                // The host is kept in a final local so the listeners can read its input text at
                // click time rather than when the prompt is shown.
                final PromptDialogHost dialog = (PromptDialogHost)activity;
                dialog.showPrompt(param,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                respond(true, dialog.getInputText(), response);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // A cancel still reports the text typed so far, not an empty
                                // string.
                                respond(false, dialog.getInputText(), response);
                            }
                        });
            } else {
                // When the storage provider is null, no prompt is shown and the page gets no
                // reply.
                final PromptDialogHost dialog = bridge.getStorageProvider();
                if (dialog != null) {
                    dialog.showPrompt(param,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                respond(true, dialog.getInputText(), response);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                respond(false, dialog.getInputText(), response);
                            }
                        });
                }
            }
        }
    }
}
