/*
 * Nests the result string inside ResultMapBean, so callers reach it through
 * getResultMap().getResult(); payType can be set but has no getter.
 */
package com.quavero.mtchx.net.result;

/**
 * 支付宝支付参数：支付方式与订单串
 */
public class AliMap {
    private String payType;
    private ResultMapBean resultMap;

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Null unless setResultMap has stored a bean.
     */
    public ResultMapBean getResultMap() {
        return resultMap;
    }

    public void setResultMap(ResultMapBean resultMap) {
        this.resultMap = resultMap;
    }

    public static class ResultMapBean {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
