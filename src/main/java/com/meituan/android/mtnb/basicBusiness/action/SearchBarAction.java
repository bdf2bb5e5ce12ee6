/*
 * Acts only on a non-null response whose code is 10 and whose data is SearchBarParams. It hands
 * those params to onSearchBarSet on the activity when the activity implements SearchBarListener,
 * and otherwise on the bridge's navigation provider. It then loads a reply script that carries the
 * original response's message.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class SearchBarAction extends BaseJsHandler {
    public SearchBarAction(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override // com.meituan.android.mtnb.BaseJsHandler
    protected void process(BridgeResponse bridgeResponse) {
        if (bridgeResponse != null && bridgeResponse.getCode() == 10) {
            SearchBarRequestAction.SearchBarParams searchBarParams = castIfAssignable(bridgeResponse.getData(), SearchBarRequestAction.SearchBarParams.class);
            BridgeResponse reply = new BridgeResponse();
            // When the cast yields null, the navigation provider is called even if the activity is
            // a listener, and it receives that null.
            if (searchBarParams == null || !(bridge.getActivity() instanceof SearchBarRequestAction.SearchBarListener)) {
                SearchBarRequestAction.SearchBarListener navigationProvider = bridge.getNavigationProvider();
                if (navigationProvider != null) {
                    navigationProvider.onSearchBarSet(searchBarParams);
                } else {
                    bridgeResponse.setCode(11);
                    reply.setData("SetSearchBar method is not implemented.");
                }
            } else {
                ((SearchBarRequestAction.SearchBarListener) bridge.getActivity()).onSearchBarSet(searchBarParams);
                reply.setCode(10);
                reply.setData("OK");
            }
            reply.setMessage(bridgeResponse.getMessage());
            bridge.loadScript(buildResponseJson(reply));
        }
    }
}
