/*
 * Carries a payment's risk level and details as strings; the level is compared with equals.
 */
package com.meituan.smartcar.model.response;

/**
 * Risk check of a payment; riskLevel "0" means it may go on.
 */
public class ValidateBean {
    private String riskLevel;
    private String riskDetails;

    public String getRiskLevel() {
        return riskLevel;
    }

    public String getRiskDetails() {
        return riskDetails;
    }
}
