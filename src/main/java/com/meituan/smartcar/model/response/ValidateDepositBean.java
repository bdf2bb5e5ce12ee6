/*
 * Holds whether a deposit withdrawal may be applied for now, with a code and text explaining the
 * answer.
 */
package com.meituan.smartcar.model.response;

/**
 * Whether the deposit may be withdrawn now.
 */
public class ValidateDepositBean {
    private boolean applyDeposit;
    private int code;
    private String info;

    public boolean isApplyDeposit() {
        return applyDeposit;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
