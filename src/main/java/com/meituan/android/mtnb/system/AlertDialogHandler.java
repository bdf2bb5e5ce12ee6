/*
 * Shows an alert for a code-10 response and answers the page once the user clicks. The config is
 * taken from the response data with castIfAssignable. The activity shows the alert when it
 * implements AlertDialogHost; otherwise the bridge's getLocationProvider host does. The click
 * listener writes a ResultInfo into the same response and loads the JSON built from it as script.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.ResultInfo;

public class AlertDialogHandler extends BaseJsHandler {

    public AlertDialogHandler(JsBridge bridge) {
        super(bridge);
    }

    /**
     * Keeps the response so the click answers the same request; the button index is ignored, so
     * any click reports code 0 with an empty message.
     */
    class AlertClickListener implements DialogInterface.OnClickListener {

        final BridgeResponse response;

        AlertClickListener(BridgeResponse response) {
            this.response = response;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ResultInfo result = new ResultInfo();
            result.code = 0;
            result.message = "";
            response.setData(result);

            bridge.loadScript(buildResponseJson(response));
        }
    }

    @Override
    protected void process(final BridgeResponse response) {
        if (response != null && response.getCode() == 10) {
            AlertConfig config = castIfAssignable(response.getData(), AlertConfig.class);
            Activity activity = bridge.getActivity();
            // The activity path needs a non-null config. If the config is null or the activity is
            // not a host, the location provider is tried, and nothing is shown when that is null
            // too.
            if (config != null && activity != null && activity instanceof AlertDialogHost) {
                ((AlertDialogHost)activity).showAlert(config, new AlertClickListener(response));
            } else {
                AlertDialogHost host = bridge.getLocationProvider();
                if (host != null) {
                    host.showAlert(config, new AlertClickListener(response));
                }
            }
        }
    }
}
