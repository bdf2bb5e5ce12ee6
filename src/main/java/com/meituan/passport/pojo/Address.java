/*
 * Holds one postal address as a Serializable bean with Gson name annotations. Two fields take
 * their values from differently named keys: defaultAddress fills isDefault and phone fills
 * phoneNumber; the other fields map by their own names. The region is stored twice: as numeric ids
 * for province, city and district, and as their display names. getRegionName joins only the names,
 * while toString prints only the ids.
 */
package com.meituan.passport.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {
    /**
     * Starts false, so an address whose source has no defaultAddress key is not treated as the
     * default.
     */
    @SerializedName("defaultAddress")
    private boolean isDefault = false;
    private String name;
    //手机号
    @SerializedName("phone")
    private String phoneNumber;
    //省
    private long province;
    private String provinceName;

    /**
     * Numeric city id; the readable name is kept apart in cityName and is set independently, so
     * the two can disagree.
     */
    private long city;
    private String cityName;
    //县
    private long district;
    private String districtName;
    //地址id
    private long id;
    //邮编
    private String zipCode;
    //地址描述
    private String address;
    /**
     * A flag separate from isDefault; only its own getter and setter read or write it here.
     */
    private boolean defaultChanged;

    public String getAddress() {
        return address;
    }

    public long getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public long getDistrict() {
        return district;
    }

    public String getDistrictName() {
        return districtName;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getProvince() {
        return province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Concatenates the three names with no separator, and a null name becomes the text "null". For
     * example, province "A", city null and district "C" give "AnullC".
     */
    public String getRegionName() {
        return provinceName + cityName + districtName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isDefaultChanged() {
        return defaultChanged;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(long city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setDefaultChanged(boolean defaultChanged) {
        this.defaultChanged = defaultChanged;
    }

    public void setDistrict(long district) {
        this.district = district;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProvince(long province) {
        this.province = province;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String toString() {
        // Lists the numeric region ids rather than their names and leaves out defaultChanged, so
        // two addresses that differ only in those fields print the same.
        return "Address{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", province=" + province +
                ", city=" + city +
                ", district=" + district +
                ", zipCode='" + zipCode + '\'' +
                ", address='" + address + '\'' +
                ", isDefault=" + isDefault +
                '}';
    }

}
