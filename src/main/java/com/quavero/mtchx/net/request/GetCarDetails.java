/*
 * Holds the values for a vehicle-detail request: a vehicle id, a published vehicle id, the rent
 * type and the user's id and token, all strings set by the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * 获取车辆详情请求体
 */
public class GetCarDetails {

    /**
     * vehId : 1184
     * publishVehId :
     * rentType : 2
     * userId :
     * token :
     */

    private String vehId;
    private String publishVehId;
    private String rentType;
    private String userId;
    private String token;

    /**
     * vehId and publishVehId are adjacent strings, so passing them in the wrong order compiles.
     * Nothing here requires either one to be non-empty.
     */
    public GetCarDetails(String vehId, String publishVehId, String rentType, String userId, String token) {
        this.vehId = vehId;
        this.publishVehId = publishVehId;
        this.rentType = rentType;
        this.userId = userId;
        this.token = token;
    }

    public String getVehId() {
        return vehId;
    }

    public void setVehId(String vehId) {
        this.vehId = vehId;
    }

    public String getPublishVehId() {
        return publishVehId;
    }

    public void setPublishVehId(String publishVehId) {
        this.publishVehId = publishVehId;
    }

    public String getRentType() {
        return rentType;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints all five fields as name='value' in declaration order, with null shown as null.
        return "GetCarDetails{" +
                "vehId='" + vehId + '\'' +
                ", publishVehId='" + publishVehId + '\'' +
                ", rentType='" + rentType + '\'' +
                ", userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
