/*
 * Holds a branch id with the session's userId and token; branchId comes first in the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * Request for one branch's details.
 */
public class BranchDetailsRequest {
    private String branchId;
    private String userId;
    private String token;

    public BranchDetailsRequest(String branchId, String userId, String token) {
        this.branchId = branchId;
        this.userId = userId;
        this.token = token;
    }
}
