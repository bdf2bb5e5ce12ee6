/*
 * Request that carries city, published vehicle and vehicle type ids on top of the fields inherited
 * from MTZCBaseRequest.
 */
package com.meituan.smartcar.model.request;

public class FetchBranchRequest extends MTZCBaseRequest {
    private String cityId;
    private String publishVehId;
    private String vehTypeId;

    public String getCityId() {
        return cityId;
    }

    public String getPublishVehId() {
        return publishVehId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setPublishVehId(String publishVehId) {
        this.publishVehId = publishVehId;
    }

    public void setVehTypeId(String vehTypeId) {
        this.vehTypeId = vehTypeId;
    }

    /**
     * Prints cityId with the inherited userId and token; publishVehId and vehTypeId are not part
     * of the output.
     */
    @Override
    public String toString() {
        return "FetchBranchRequest{" +
                "cityId='" + cityId + '\'' +
                ", userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
