/*
 * Plain holder of order-insertion request fields that declares its own token, userId and
 * fingerprint instead of extending MTZCBaseRequest, and keeps coordinates and a track id as
 * strings. Every field has a plain getter and setter with no checks.
 */
package com.meituan.smartcar.model.request;

public class InsertOrderRequest {

    /**
     * Starts at 4 unless setPlatform replaces it; the other fields start as null.
     */
    private int platform = 4;
    private String token;
    private String fingerprint;
    private String userId;
    private String pvehicleId;
    /**
     * Longitude and latitude are kept as text, so no numeric range is checked here.
     */
    private String longitude;
    private String latitude;
    private String trackId;

    public String getFingerprint() {
        return fingerprint;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getPlatform() {
        return platform;
    }

    public String getPvehicleId() {
        return pvehicleId;
    }

    public String getToken() {
        return token;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getUserId() {
        return userId;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPvehicleId(String pvehicleId) {
        this.pvehicleId = pvehicleId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
