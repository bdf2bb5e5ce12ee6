/*
 * Collects the user's id and token, the order number, and the invoice title and delivery details
 * for one invoice request. All ten values are strings set once in the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * 申请（或修改）发票请求体
 */
public class GetAskForInvoiceRequest {
    private String userId;
    private String token;
    private String orderNo;
    private String invoiceTitle;
    private String receiptAddress;
    private String remark;
    private String receiver;
    private String receiveMobile;
    /** 1 附带发票 */
    private String isAddInvoice;
    /** 已有申请的 id，新申请为空 */
    private String invoiceRequestId;

    /**
     * Arguments follow the field order. Since all ten are strings, swapping two of them (say
     * receiver and receiveMobile) still compiles and goes unnoticed, so callers must keep the
     * order.
     */
    public GetAskForInvoiceRequest(String userId, String token, String orderNo, String invoiceTitle, String receiptAddress,
                                   String remark, String receiver, String receiveMobile, String isAddInvoice, String invoiceRequestId) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.invoiceTitle = invoiceTitle;
        this.receiptAddress = receiptAddress;
        this.remark = remark;
        this.receiver = receiver;
        this.receiveMobile = receiveMobile;
        this.isAddInvoice = isAddInvoice;
        this.invoiceRequestId = invoiceRequestId;
    }
}
