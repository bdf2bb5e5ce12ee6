/*
 * Wraps one page of messages; getData returns null when no list was filled in.
 */
package com.meituan.smartcar.model.response;

import java.util.List;

/**
 * One page of the message centre.
 */
public class MessageListBean {
    private List<MessageBean> data;

    public List<MessageBean> getData() {
        return data;
    }
}
