/*
 * Maps a page's JSON message onto a BridgeRequest: callbackId goes to command, methodName to
 * source, businessName to scheme, moduleName to type, and the JSON text of the data element to
 * payload.
 */
package com.meituan.android.mtnb;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.android.interfaces.BridgeRequest;
import com.meituan.android.interfaces.RequestParser;

/**
 * 消息解析器
 */

public class JsonMessageParser implements RequestParser {

    @Override
    public BridgeRequest parse(String message) {
        Gson gson = new Gson();
        BridgeRequest messageForm = new BridgeRequest();
        // Failures are swallowed and the partly filled request is still returned; e.g. the
        // webviewInit message has no data, so data.toString() throws after the other fields are
        // set and payload stays unset.
        try {
            ParsedMessage parsedMessage = gson.fromJson(message, ParsedMessage.class);
            messageForm.setCommand(parsedMessage.callbackId);
            messageForm.setSource(parsedMessage.methodName);
            messageForm.setScheme(parsedMessage.businessName);
            messageForm.setType(parsedMessage.moduleName);
            messageForm.setPayload(parsedMessage.data.toString());
        } catch (Exception e) {
        }
        return messageForm;
    }

    private class ParsedMessage {
        String callbackId;
        JsonElement data;
        String moduleName;
        String businessName;
        String methodName;
    }
}
