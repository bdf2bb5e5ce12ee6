/*
 * Stores the page's key and value strings via StorageUtils and reports success; missing fields are
 * stored as empty strings.
 */
package com.dianping.titans.js.actions;

import com.dianping.titans.util.StorageUtils;

public class SetStorageHandler extends BaseJsHandler {

    @Override
    public void execute() {
        String key = getParams().argsJson.optString("key");
        String value = getParams().argsJson.optString("value");
        StorageUtils.put(getHost().getContext(), key, value);
        succeed();
    }

}
