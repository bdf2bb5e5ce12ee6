/*
 * Holds a user id, token and city-area id for a car-selection request, all strings set by one
 * constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * 选择车辆请求体
 */
public class SelectCarRequest {


    /**
     * userId :
     * token :
     * branch_city_area_id : 110000
     */

    private String userId;
    private String token;
    /**
     * The field doc spells this key with underscores, while the field, getter, setter and toString
     * all use the camelCase name branchCityAreaId.
     */
    private String branchCityAreaId;

    /**
     * userId and token are adjacent strings, so the compiler does not check their order.
     */
    public SelectCarRequest(String userId, String token, String branchCityAreaId) {
        this.userId = userId;
        this.token = token;
        this.branchCityAreaId = branchCityAreaId;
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

    public String getBranchCityAreaId() {
        return branchCityAreaId;
    }

    public void setBranchCityAreaId(String branchCityAreaId) {
        this.branchCityAreaId = branchCityAreaId;
    }

    @Override
    public String toString() {
        return "SelectCarRequest{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", branchCityAreaId='" + branchCityAreaId + '\'' +
                '}';
    }
}
