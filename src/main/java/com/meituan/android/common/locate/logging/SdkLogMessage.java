package com.meituan.android.common.locate.logging;

import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Define a POJO class for SDK log message
 */
public class SdkLogMessage {

    //定位的AppCode
    private String appCode = "YOUR_APP_CODE";
    //Sdk 的名字
    private String sdkName = "LogDroidSDK";
    //The message
    private String message;


    public SdkLogMessage(String message) {
        this.message = message;
    }

    /**
     *   send the bean as Json type
     *   Json format:
     *   {"code":"YOUR_APP_CODE", "key":"sdk name" "message":"message"}
     */
    public String toJson() {
        // Stays null if JSON building throws, so callers must handle a null result.
        String result = null;
        JSONObject root = new JSONObject();
        try {
            // Key names here form the wire format shown above; renaming them changes what
            // consumers read.
            root.putOpt("code", appCode);
            root.putOpt("key", sdkName);
            root.putOpt("message", message);

            result = root.toString();
        } catch (JSONException e) {
            LogUtils.log(this.getClass(), e);
        }

        return result;
    }
}
