/*
 * Combines the user's id and token, the city and event ids, the position as separate lat and lng
 * strings, and a page number. All seven are set once by the constructor, and page is a string, not
 * a number.
 */
package com.quavero.mtchx.net.request;

/**
 * Request for one page of the vehicle types an event offers near a position.
 */
public class GetPrivilegListRequest {
    private String userId;
    private String token;
    private String cityId;
    private String eventId;
    private String lat;
    private String lng;
    private String page;

    public GetPrivilegListRequest(String userId, String token, String cityId, String eventId, String lat, String lng, String page) {
        this.userId = userId;
        this.token = token;
        this.cityId = cityId;
        this.eventId = eventId;
        this.lat = lat;
        this.lng = lng;
        this.page = page;
    }
}
