/*
 * Echoes the name and age from the args back to the page as its result.
 */
package com.dianping.titans.js.actions;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHandler extends BaseJsHandler {

    @Override
    public void execute() {
        if (getParams().argsJson == null) {
            // A null argsJson gets a "fail" result here, and execution stops.
            failWithMessage("nothing returned");
            return;
        }
        // Missing fields come back as an empty name and age 0; putOpt still stores an empty name
        // because it skips only null.
        String name = getParams().argsJson.optString("name");
        int age = getParams().argsJson.optInt("age");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("name", name);
            jsonObject.put("age", age);
        } catch (JSONException e) {
        }
        sendResult(jsonObject);
    }

}
