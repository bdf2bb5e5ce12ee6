/*
 * Parses the setIcon payload, a JSON array of icon descriptions, into an IconList that SetLLButton
 * later applies. IconListCallback is how a host receives the list, and each IconItem holds label,
 * icon, iconUrl, action and tooltip strings.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewBoundHandler;

import java.util.List;

public class SetIcon extends ViewBoundHandler {

    @Override
    protected Object buildResult(BridgeResponse response) {
        IconList iconList = null;
        try {
            // the payload is a bare array; wrap it so it maps onto IconList
            JsonArray jsonArray = new JsonParser().parse(request.getPayload()).getAsJsonArray();
            JsonObject object = new JsonObject();
            object.add("data", jsonArray);

            iconList = new Gson().fromJson(object, IconList.class);
        } catch (Exception e) {
        }
        // Any failure, such as an object payload instead of an array, leaves iconList null, giving
        // code 11 and a null result. For example, '[{"label":"Share"}]' gives code 10 and one
        // item.
        response.setCode(iconList != null ? 10 : 11);
        return iconList;
    }

    public interface IconListCallback {
        void onIconList(IconList iconList);
    }

    public static class IconItem {
        String label;
        String icon;
        String iconUrl;
        String action;
        String tooltip;

        public String getIcon() {
            return icon;
        }

        public String getLabel() {
            return label;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getAction() {
            return action;
        }

        public String getTooltip() {
            return tooltip;
        }
    }

    public static class IconList {
        /**
         * Maps the 'data' key that buildResult wraps around the array onto items.
         */
        @SerializedName("data")
        List<IconItem> items;

        public List<IconItem> getItems() {
            return items;
        }
    }
}
