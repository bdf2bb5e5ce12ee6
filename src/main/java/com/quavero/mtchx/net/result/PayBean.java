/*
 * Read-only wallet record with a title, amount, total fee and pay time. All four are strings,
 * which is why amount can hold a text marker.
 */
package com.quavero.mtchx.net.result;

/**
 * One wallet record; amount "p" marks money paid in.
 */
public class PayBean {
    private String title;
    private String amount;
    private String totalFee;
    private String payTime;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getPayTime() {
        return payTime;
    }
}
