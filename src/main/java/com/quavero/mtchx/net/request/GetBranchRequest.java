/*
 * Holds the query values for fetching rental branches: rent type, pick-up and return branch ids, a
 * price range, vehicle filters and a map center. All are strings set through one ten-argument
 * constructor. The class does no checking, so empty or null values are stored unchanged.
 */
package com.quavero.mtchx.net.request;

/**
 * 获取站点请求体
 */
public class GetBranchRequest {

    /**
     * rentType : 2
     * returnBranchId :
     * pickBranchId :
     * userId :
     * token :
     * littlePrice :
     * bigPrice :
     * rentTygearBoxTypepe : 1
     * vehicleType : 2
     * center : 116.391400,39.907570
     */

    private String rentType;
    private String returnBranchId;
    private String pickBranchId;
    private String userId;
    private String token;
    /**
     * littlePrice and bigPrice bound a price range as text. Nothing compares them, so a lower
     * bound above the upper one is kept as is.
     */
    private String littlePrice;
    private String bigPrice;
    /**
     * The field name is kept exactly as spelled, and its getter and setter take their names from
     * it, so renaming it changes the accessor names callers use.
     */
    private String rentTygearBoxTypepe;
    private String vehicleType;
    /**
     * center carries both coordinates in one comma-separated string, as the sample in the field
     * doc shows, rather than in two fields.
     */
    private String center;

    /**
     * All ten parameters are strings in field order. Neighbours of the same kind, such as
     * returnBranchId and pickBranchId or littlePrice and bigPrice, can be swapped without a
     * compile error.
     */
    public GetBranchRequest(String rentType, String returnBranchId, String pickBranchId, String userId, String token, String littlePrice, String bigPrice, String rentTygearBoxTypepe, String vehicleType, String center) {
        this.rentType = rentType;
        this.returnBranchId = returnBranchId;
        this.pickBranchId = pickBranchId;
        this.userId = userId;
        this.token = token;
        this.littlePrice = littlePrice;
        this.bigPrice = bigPrice;
        this.rentTygearBoxTypepe = rentTygearBoxTypepe;
        this.vehicleType = vehicleType;
        this.center = center;
    }

    public String getRentType() {
        return rentType;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public String getReturnBranchId() {
        return returnBranchId;
    }

    public void setReturnBranchId(String returnBranchId) {
        this.returnBranchId = returnBranchId;
    }

    public String getPickBranchId() {
        return pickBranchId;
    }

    public void setPickBranchId(String pickBranchId) {
        this.pickBranchId = pickBranchId;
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

    public String getLittlePrice() {
        return littlePrice;
    }

    public void setLittlePrice(String littlePrice) {
        this.littlePrice = littlePrice;
    }

    public String getBigPrice() {
        return bigPrice;
    }

    public void setBigPrice(String bigPrice) {
        this.bigPrice = bigPrice;
    }

    public String getRentTygearBoxTypepe() {
        return rentTygearBoxTypepe;
    }

    public void setRentTygearBoxTypepe(String rentTygearBoxTypepe) {
        this.rentTygearBoxTypepe = rentTygearBoxTypepe;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    @Override
    public String toString() {
        // Renders every field as name='value' in declaration order; null fields print as null
        // inside the quotes.
        return "GetBranchRequest{" +
                "rentType='" + rentType + '\'' +
                ", returnBranchId='" + returnBranchId + '\'' +
                ", pickBranchId='" + pickBranchId + '\'' +
                ", userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", littlePrice='" + littlePrice + '\'' +
                ", bigPrice='" + bigPrice + '\'' +
                ", rentTygearBoxTypepe='" + rentTygearBoxTypepe + '\'' +
                ", vehicleType='" + vehicleType + '\'' +
                ", center='" + center + '\'' +
                '}';
    }
}
