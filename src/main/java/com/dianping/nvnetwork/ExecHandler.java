/*
 * A single hook that turns a Request2 into a Response2, called on whichever thread NetworkClient
 * sends from.
 */
package com.dianping.nvnetwork;

/**
 * What NetworkClient hands each request to (set with NetworkClient.Builder.setHandler).
 */
public interface ExecHandler {

    Response2 exec(Request2 request);
}
