/*
 * Holds the home map's filter values plus a shop name, all as strings, and has no user id or
 * token. Its constructor takes gearBox before vehType, the reverse of MapSelector's constructor,
 * so copying values across needs care.
 */
package com.quavero.mtchx.net.request;

/**
 * 长租 4S 店搜索请求体（地图筛选条件 + 店名）
 */
public class GetMapBranchRequest {
    private String rentType;
    private String priceStart;
    private String priceEnd;
    private String center;
    private String city;
    private String gearBox;
    private String vehType;
    private String shopName;

    public GetMapBranchRequest(String rentType, String priceStart, String priceEnd, String center, String city, String gearBox,
                               String vehType, String shopName) {
        this.rentType = rentType;
        this.priceStart = priceStart;
        this.priceEnd = priceEnd;
        this.center = center;
        this.city = city;
        this.gearBox = gearBox;
        this.vehType = vehType;
        this.shopName = shopName;
    }
}
