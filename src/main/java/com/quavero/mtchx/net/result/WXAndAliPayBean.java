/*
 * Carries the payment instructions the server returns before a wallet payment starts. payType
 * selects the channel, and ResultMap holds that channel's fields in one flat object, with the
 * WeChat fields and result side by side. Setters let code build or change a bean, not only
 * deserialize one.
 */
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

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setResultMap(ResultMap resultMap) {
        this.resultMap = resultMap;
    }

    /**
     * result has a getter but, unlike every other field here, no setter, so only deserialization
     * can fill it.
     */
    public static class ResultMap {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The JSON key is package, a reserved word in Java, so Gson's SerializedName maps it to
         * packageX for both reading and writing.
         */
        private @com.google.gson.annotations.SerializedName("package") String packageX;
        private String noncestr;
        /**
         * The timestamp is a string here, so this class does no numeric conversion.
         */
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

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
