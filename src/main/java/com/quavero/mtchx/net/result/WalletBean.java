/*
 * Read-only wallet reply filled by deserialization; amounts are strings, so comparisons or sums
 * need parsing first.
 */
package com.quavero.mtchx.net.result;

/**
 * The wallet: balance, blocked money and deposit.
 */
public class WalletBean {
    private String totalFee;
    private String blockedFee;
    private String bond;
    private boolean canApplyDeposit;
    private String queryIllegalTime;

    public String getTotalFee() {
        return totalFee;
    }

    public String getBlockedFee() {
        return blockedFee;
    }

    public String getBond() {
        return bond;
    }

    /**
     * The getter name follows the is-prefix pattern for the boolean field canApplyDeposit.
     */
    public boolean isCanApplyDeposit() {
        return canApplyDeposit;
    }

    public String getQueryIllegalTime() {
        return queryIllegalTime;
    }
}
