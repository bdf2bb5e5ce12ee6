/*
 * Holds nine values for a car use request. The class has only the implicit no-argument
 * constructor, so every value is set one at a time through its setter.
 */
package com.quavero.mtchx.net.request;

public class UseCarRequest {

    /**
     * Until their setters run, the string fields are null and trackId and type are 0, so a request
     * built without calling every setter carries those defaults.
     */
    private String userId;
    private String token;
    private String cityId;
    private String lng;
    private String lat;
    /**
     * Vehicle and branch ids are text, so no format or range is checked.
     */
    private String publishVehId;//	车辆id
    private String pickBranchId;//	营业点id
    private int trackId;
    /**
     * Any int the caller passes is stored; no allowed values are listed or checked, and 0 is
     * simply the default when the setter is never called.
     */
    private int type;//用车类型

    public String getCityId() {
        return cityId;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPickBranchId() {
        return pickBranchId;
    }

    public String getPublishVehId() {
        return publishVehId;
    }

    public String getToken() {
        return token;
    }

    public int getTrackId() {
        return trackId;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPickBranchId(String pickBranchId) {
        this.pickBranchId = pickBranchId;
    }

    public void setPublishVehId(String publishVehId) {
        this.publishVehId = publishVehId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
