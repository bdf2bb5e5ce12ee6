/*
 * Holds one message as received, with its id, text, time, type and link; only the read flag can
 * change afterwards.
 */
package com.meituan.smartcar.model.response;

/**
 * One message of the message centre; msgStatus 0 unread, 1 read.
 */
public class MessageBean {
    private long msgId;
    private String msgTitle;
    private String msgContent;
    private String msgTime;
    private int msgType;
    private String msgUrl;
    private int msgStatus;

    public long getMsgId() {
        return msgId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    /** Marks the message read on this side (after the server was told). */
    public void changeReadStatus() {
        // Any earlier value, 0 or 1, becomes 1, so calling it twice changes nothing.
        msgStatus = 1;
    }
}
