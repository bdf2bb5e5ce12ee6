package com.meituan.smartcar.model.response;

import java.util.List;

/**
 * The cities the service runs in, with a stamp that changes when the list changes.
 */
public class CityBean {
    private String cityStamp;
    private List<City> cityList;

    public String getCityStamp() {
        return cityStamp;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public static class City {
        private String cityId;
        private String cityName;
        private String latitude;
        private String longitude;

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
