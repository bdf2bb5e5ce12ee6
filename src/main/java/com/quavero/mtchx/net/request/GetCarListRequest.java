/*
 * Holds the filters for a paged car-list query: a price range, a map center, a city, gearbox and
 * vehicle type, a page and a rent type. All are kept as strings and set once by the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * 获取车辆列表请求体
 */
public class GetCarListRequest {

    /**
     * priceStart :
     * priceEnd :
     * center : 116.380230,39.899670
     * city : 110000
     * gearBox :
     * vehType :
     * page : 1
     * rentType : 2
     */

    private String priceStart;
    private String priceEnd;
    /**
     * center holds both coordinates in one comma-separated string, as in the field doc sample.
     */
    private String center;
    private String city;
    private String gearBox;
    private String vehType;
    /**
     * page is stored as text and no numeric accessor exists, so code that steps through pages has
     * to convert it to a number and back.
     */
    private String page;
    private String rentType;

    /**
     * Eight positional string parameters in field order. Pairs such as priceStart and priceEnd, or
     * gearBox and vehType, can be swapped without a compile error.
     */
    public GetCarListRequest(String priceStart, String priceEnd, String center, String city, String gearBox, String vehType, String page, String rentType) {
        this.priceStart = priceStart;
        this.priceEnd = priceEnd;
        this.center = center;
        this.city = city;
        this.gearBox = gearBox;
        this.vehType = vehType;
        this.page = page;
        this.rentType = rentType;
    }

    public String getPriceStart() {
        return priceStart;
    }

    public void setPriceStart(String priceStart) {
        this.priceStart = priceStart;
    }

    public String getPriceEnd() {
        return priceEnd;
    }

    public void setPriceEnd(String priceEnd) {
        this.priceEnd = priceEnd;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGearBox() {
        return gearBox;
    }

    public void setGearBox(String gearBox) {
        this.gearBox = gearBox;
    }

    public String getVehType() {
        return vehType;
    }

    public void setVehType(String vehType) {
        this.vehType = vehType;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getRentType() {
        return rentType;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    @Override
    public String toString() {
        // Lists all eight fields as name='value' in declaration order.
        return "GetCarListRequest{" +
                "priceStart='" + priceStart + '\'' +
                ", priceEnd='" + priceEnd + '\'' +
                ", center='" + center + '\'' +
                ", city='" + city + '\'' +
                ", gearBox='" + gearBox + '\'' +
                ", vehType='" + vehType + '\'' +
                ", page='" + page + '\'' +
                ", rentType='" + rentType + '\'' +
                '}';
    }
}
