/*
 * Applies an IconList from SetIcon once the response carries code 10. The activity gets it if it
 * implements SetIcon.IconListCallback, then the bridge's callback provider. With neither, each
 * icon becomes a MenuEntry handed to the host navigator's setMenuItems.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.interfaces.MenuEntry;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

import java.util.ArrayList;
import java.util.List;

public class SetLLButton extends BaseJsHandler {

    public SetLLButton(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        if (response.getCode() != 10) {
            return;
        }

        SetIcon.IconList iconList = castIfAssignable(response.getData(), SetIcon.IconList.class);
        if (iconList == null) {
            return;
        }

        if (bridge.getActivity() instanceof SetIcon.IconListCallback) {
            ((SetIcon.IconListCallback) bridge.getActivity()).onIconList(iconList);
        } else {
            SetIcon.IconListCallback callback = bridge.getCallbackProvider();
            if (callback != null) {
                callback.onIconList(iconList);
            } else {
                List<MenuEntry> items = new ArrayList<>();
                // An empty array gives an empty items list, so the menu set below has no entries.
                for (int i = 0, cnt = iconList.getItems().size(); i < cnt; i++) {
                    SetIcon.IconItem iconItem = iconList.getItems().get(i);
                    BridgeResponse bridgeResponse = new BridgeResponse();
                    // Each entry's command is the JSON of a new response carrying the icon's
                    // action as message and 'click ' plus the label as data; for example, label
                    // 'Share' gives 'click Share'.
                    bridgeResponse.setMessage(iconItem.getAction());
                    bridgeResponse.setData("click " + iconItem.getLabel());
                    MenuEntry entry = new MenuEntry();
                    entry.setCommand(buildResponseJson(bridgeResponse));
                    entry.setTitle(iconItem.getLabel());
                    items.add(entry);
                }
                // Unlike the branches above, getCallback is used without a null check, so a host
                // navigator must be present on this path.
                bridge.getCallback().setMenuItems(items);
            }
        }
    }
}
