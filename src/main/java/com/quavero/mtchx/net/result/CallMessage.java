package com.quavero.mtchx.net.result;

import java.util.List;

/**
 * 叫车可选的品牌／车型
 */
public class CallMessage {
    private List<TypeNameBean> typeName;

    public List<TypeNameBean> getTypeName() {
        return typeName;
    }

    public static class TypeNameBean {
        private String picUrl;
        private String name;
        private String companyName;
        private String mileageMoney;
        private String timeMoney;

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
