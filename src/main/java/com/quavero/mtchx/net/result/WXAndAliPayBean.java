package com.quavero.mtchx.net.result;

/**
 * How to pay: payType "1" WeChat (resultMap holds the WeChat pay parameters), "2" Alipay (resultMap.result: the order string).
 */
public class WXAndAliPayBean {
    private String payType;
    private ResultMap resultMap;

    public String getPayType() {
        return payType;
    }

    public ResultMap getResultMap() {
        return resultMap;
    }

    public static class ResultMap {
        private String appid;
        private String partnerid;
        private String prepayid;
        private @com.google.gson.annotations.SerializedName("package") String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;
        private String result;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getResult() {
            return result;
        }
    }
}
