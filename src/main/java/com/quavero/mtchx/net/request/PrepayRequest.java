/*
 * Payment request filled in one step by the constructor, with the setters able to replace any
 * field afterwards. The amount field is reached only through getPrice and setPrice, so the stored
 * amount and the price are one value. Every field is a String except trackId and carFee.
 */
package com.quavero.mtchx.net.request;

public class PrepayRequest {

    private String userId;
    private String token;
    private String castType;
    private String payType;
    /**
     * There is no getAmount or setAmount; getPrice returns this field and setPrice overwrites it.
     */
    private String amount;
    private String orderNo;
    private int trackId;
    private int carFee;
    private String couponCode;

    /**
     * In the argument order, payType follows castType and couponCode comes before the two ints. So
     * (u, t, "c", "p", "12", "N1", null, 3, 0) sets amount to "12", orderNo to "N1", trackId to 3
     * and carFee to 0.
     */
    public PrepayRequest(String userId, String token, String castType, String payType, String amount, String orderNo, String couponCode, int trackId, int carFee) {
        this.userId = userId;
        this.token = token;
        this.castType = castType;
        this.payType = payType;
        this.amount = amount;
        this.orderNo = orderNo;
        this.trackId = trackId;
        this.carFee = carFee;
        this.couponCode = couponCode;
    }

    public int getCarFee() {
        return carFee;
    }

    public String getCastType() {
        return castType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayType() {
        return payType;
    }

    public String getPrice() {
        return amount;
    }

    public String getToken() {
        return token;
    }

    public int getTrackId() {
        return trackId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCarFee(int carFee) {
        this.carFee = carFee;
    }

    public void setCastType(String castType) {
        this.castType = castType;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.amount = price;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The label is PayRequest, and the amount is printed under the name price. trackId, carFee and
     * couponCode are not printed.
     */
    @Override
    public String toString() {
        return "PayRequest{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", castType='" + castType + '\'' +
                ", payType='" + payType + '\'' +
                ", price='" + amount + '\'' +
                ", orderNo='" + orderNo + '\'' +
                '}';
    }
}
