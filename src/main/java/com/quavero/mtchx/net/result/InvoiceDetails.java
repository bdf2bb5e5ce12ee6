/*
 * Read-only view of one invoice request. The delivery details and title are strings, the request
 * id and isAddInvoice are ints, and status is a string code.
 */
package com.quavero.mtchx.net.result;

/**
 * 订单的发票申请
 */
public class InvoiceDetails {
    private String receiver;
    private String invoiceTitle;
    private String receiptAddress;
    private String receiveMobile;
    private int invoiceRequestId;
    /** 1 未开发票  2 已开发票 */
    private String status;
    private int isAddInvoice;

    public String getReceiver() {
        return receiver;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getReceiptAddress() {
        return receiptAddress;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public int getInvoiceRequestId() {
        return invoiceRequestId;
    }

    /**
     * Returned as a string, so compare it with "1" or "2" as text rather than as numbers.
     */
    public String getStatus() {
        return status;
    }

    public int getIsAddInvoice() {
        return isAddInvoice;
    }
}
