/*
 * Pairs the user's id and token with the position as separate lat and lng strings; all four are
 * set once by the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * Records where the user is and asks for a track id.
 */
public class TrackIdRequest {
    private String userId;
    private String token;
    private String lat;
    private String lng;

    public TrackIdRequest(String userId, String token, String lat, String lng) {
        this.userId = userId;
        this.token = token;
        this.lat = lat;
        this.lng = lng;
    }
}
