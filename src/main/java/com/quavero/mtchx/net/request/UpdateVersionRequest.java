/*
 * Pairs a type with a version name and carries no user id or token; both fields are set once by
 * the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * Asks for the newest app version for a platform type.
 */
public class UpdateVersionRequest {
    private String type;
    private String versionName;

    public UpdateVersionRequest(String type, String versionName) {
        this.type = type;
        this.versionName = versionName;
    }
}
