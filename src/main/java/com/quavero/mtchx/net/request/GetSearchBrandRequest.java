/*
 * Holds the inputs for searching branches: a branch id, a latitude and longitude, a branch type, a
 * city id, a keyword and a published vehicle id, all strings.
 */
package com.quavero.mtchx.net.request;

/**
 * 搜索站点请求体
 */
public class GetSearchBrandRequest {

    /**
     * vehBranchId : 2314
     * branchLat : 39.908091
     * branchLng : 116.40513
     * branchType : 2
     * branchCityId : 110000
     * branchKeyWord : 八
     */

    private String vehBranchId;
    /**
     * Unlike the center field of the other request classes, the position here is split into
     * separate latitude and longitude strings.
     */
    private String branchLat;
    private String branchLng;
    private String branchType;
    private String branchCityId;
    /**
     * branchKeyWord is stored as given, with no trimming, so an empty keyword is kept as an empty
     * string.
     */
    private String branchKeyWord;
    private String publishVehId;

    /**
     * publishVehId comes last, after the keyword, although it is not listed in the field doc
     * above. The lat and lng parameters sit next to each other, so reversing them compiles.
     */
    public GetSearchBrandRequest(String vehBranchId, String branchLat, String branchLng, String branchType, String branchCityId, String branchKeyWord,String publishVehId) {
        this.vehBranchId = vehBranchId;
        this.branchLat = branchLat;
        this.branchLng = branchLng;
        this.branchType = branchType;
        this.branchCityId = branchCityId;
        this.branchKeyWord = branchKeyWord;
        this.publishVehId=publishVehId;
    }

    public String getVehBranchId() {
        return vehBranchId;
    }

    public void setVehBranchId(String vehBranchId) {
        this.vehBranchId = vehBranchId;
    }

    public String getBranchLat() {
        return branchLat;
    }

    public void setBranchLat(String branchLat) {
        this.branchLat = branchLat;
    }

    public String getBranchLng() {
        return branchLng;
    }

    public void setBranchLng(String branchLng) {
        this.branchLng = branchLng;
    }

    public String getBranchType() {
        return branchType;
    }

    public void setBranchType(String branchType) {
        this.branchType = branchType;
    }

    public String getBranchCityId() {
        return branchCityId;
    }

    public void setBranchCityId(String branchCityId) {
        this.branchCityId = branchCityId;
    }

    public String getBranchKeyWord() {
        return branchKeyWord;
    }

    public void setBranchKeyWord(String branchKeyWord) {
        this.branchKeyWord = branchKeyWord;
    }

    @Override
    public String toString() {
        return "GetSearchBrandRequest{" +
                "vehBranchId='" + vehBranchId + '\'' +
                ", branchLat='" + branchLat + '\'' +
                ", branchLng='" + branchLng + '\'' +
                ", branchType='" + branchType + '\'' +
                ", branchCityId='" + branchCityId + '\'' +
                ", branchKeyWord='" + branchKeyWord + '\'' +
                ", publishVehId='" + publishVehId + '\'' +
                '}';
    }

    /**
     * These accessors follow toString but behave like the others, and toString already includes
     * publishVehId.
     */
    public String getPublishVehId() {
        return publishVehId;
    }

    public void setPublishVehId(String publishVehId) {
        this.publishVehId = publishVehId;
    }
}
