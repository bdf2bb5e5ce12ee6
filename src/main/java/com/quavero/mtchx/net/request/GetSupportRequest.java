/*
 * Pairs a city id with a version name and carries no user id or token; both are set once by the
 * constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * Request for the services supported in a city.
 */
public class GetSupportRequest {
    private String cityId;
    private String versionName;

    public GetSupportRequest(String cityId, String versionName) {
        this.cityId = cityId;
        this.versionName = versionName;
    }
}
