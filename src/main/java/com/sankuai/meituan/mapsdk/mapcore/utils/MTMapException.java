/*
 * Turns a message into an error code and text: "code:text" is split directly, three known messages
 * get fixed negative codes, and anything else gets code -1.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

public class MTMapException extends Exception {

    private String errorMsg;
    private int errorCode;

    public MTMapException(String message) {
        // A null message is treated as empty, which reaches the default case and gives code -1
        // with empty text.
        if (message == null) message = "";
        parseErrorMessage(message);
    }

    private void setErrorByMessage(String message) {
        switch (message) {
            case "\u7f51\u7edc\u5f02\u5e38":
                errorCode = -2;
                errorMsg = "\u7f51\u7edc\u5f02\u5e38";
                break;
            case "json\u89e3\u6790\u5f02\u5e38":
                errorCode = -3;
                errorMsg = "json\u89e3\u6790\u5f02\u5e38";
                break;
            case "SDK\u5e95\u56fe\u5207\u6362\u5f02\u5e38":
                errorCode = -4;
                errorMsg = "SDK\u5e95\u56fe\u5207\u6362\u5f02\u5e38";
                break;
            default:
                errorCode = -1;
                errorMsg = message;
                break;
        }
    }

    // 格式为 "错误码:错误信息" 时直接解析，否则按已知的错误信息匹配
    private void parseErrorMessage(String message) {
        // split drops trailing empty parts, so "5:" gives one part, while "5:a:b" gives three;
        // either way setErrorByMessage matches the full message.
        String[] messages = message.split(":");
        if (messages.length == 2) {
            try {
                // e.g. "404:not found" yields code 404 and text "not found", while "abc:x" fails
                // to parse and is matched as a whole.
                errorCode = Integer.parseInt(messages[0]);
                errorMsg = messages[1];
            } catch (NumberFormatException e) {
                setErrorByMessage(message);
            }
        } else {
            setErrorByMessage(message);
        }
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "MTMapException{" +
                "errorMsg='" + errorMsg + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
