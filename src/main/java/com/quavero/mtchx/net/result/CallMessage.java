/*
 * Lists the vehicle types offered for a ride request, along with two phone numbers, mobile and
 * customerMobile. Each TypeNameBean holds a type's picture, name, company, mileage and time rates
 * and an int id. The rates stay strings.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

/**
 * 叫车可选的品牌／车型
 */
public class CallMessage {
    private List<TypeNameBean> typeName;
    private String mobile;
    private String customerMobile;

    public String getMobile() {
        return mobile;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    /**
     * Returns the field as it is, which is null if it was never set.
     */
    public List<TypeNameBean> getTypeName() {
        return typeName;
    }

    public static class TypeNameBean {
        private String picUrl;
        private String name;
        private String companyName;
        private String mileageMoney;
        private String timeMoney;
        private int companyVehicleTypeId;

        /** 叫车页把车型名叫作品牌名 */
        public String getBrandName() {
            // Returns the same name field as getName, so the two always agree.
            return name;
        }

        public int getCompanyVehicleTypeId() {
            return companyVehicleTypeId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getName() {
            return name;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getMileageMoney() {
            return mileageMoney;
        }

        public String getTimeMoney() {
            return timeMoney;
        }
    }
}
