/*
 * Payment parameters read from the lowercase keys "tradeno" and "paytoken", which differ in case
 * from the field names, so camel-case keys are not matched.
 */
package com.dianping.titansmodel.params;

import org.json.JSONObject;

public final class PayParams implements JsonParsable {
    public String tradeNo;
    public String payToken;

    public PayParams() {
    }

    public PayParams(JSONObject json) {
        parseJson(json);
    }


    @Override
    public void parseJson(JSONObject json) {
        if (null == json) {
            return ;
        }

        tradeNo = json.optString("tradeno");
        payToken = json.optString("paytoken");
    }
}
