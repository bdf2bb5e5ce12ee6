/*
 * Field initializers copy the id and token once per object, so a request built before a new login
 * keeps the old values.
 */
package com.meituan.smartcar.model.request;

import com.quavero.mtchx.config.ServerApi;

/**
 * Base of the requests that name the logged-in user; userId and token are taken from ServerApi when the
 * request is made.
 */
public class MTZCBaseRequest {
    protected String userId = ServerApi.userId;
    protected String token = ServerApi.token;
}
