/*
 * Holds a user, a token and a page number for a message list request, with the page size fixed at
 * 20.
 */
package com.quavero.mtchx.net.request;

public class MessageListRequest {

    private String userId;
    private String token;
    private int pageNo;
    private int pageSize;

    public MessageListRequest(String userId, String token, int pageNo) {
        this.userId = userId;
        this.token = token;
        this.pageNo = pageNo;
        // Set here rather than passed in, and there is no setter, so every request uses pages of
        // 20.
        pageSize = 20;
    }

    @Override
    public String toString() {
        return "MessageListRequest{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", pageNo='" + pageNo + '\'' +
                ", pageSize='" + pageSize + '\'' +
                '}';
    }
}
