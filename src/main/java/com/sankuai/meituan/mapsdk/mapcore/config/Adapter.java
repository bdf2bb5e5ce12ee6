/*
 * Gson-mapped holder for the "adapter" section of the config response, with a list of UUID range
 * rules and a Command. getRealMapType looks up the integer type that applies to a key using those
 * rules.
 */
package com.sankuai.meituan.mapsdk.mapcore.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Adapter {

    @SerializedName("uuid")
    private List<UUID> uuids;

    @SerializedName("command")
    private Command mCommand;

    public Command getCommand() {
        return mCommand;
    }

    public int getRealMapType(String key) {
        if (TextUtils.isEmpty(key) || uuids == null) {
            return Integer.MIN_VALUE;
        }
        // Entries are checked in list order and the first match wins, so with overlapping ranges
        // the earlier entry decides. Integer.MIN_VALUE means no match, an empty key or a null
        // list.
        for (UUID uuid : uuids) {
            if (uuid.isInclude(key)) {
                return uuid.getType();
            }
        }
        return Integer.MIN_VALUE;
    }

    public List<UUID> getUuids() {
        return uuids;
    }

    public void setCommand(Command command) {
        this.mCommand = command;
    }

    public void setUuids(List<UUID> uuids) {
        this.uuids = uuids;
    }
}
