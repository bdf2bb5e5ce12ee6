/*
 * Read-only holder for a ride's cost breakdown. Every value, time and mileage included, is a
 * string, so any arithmetic needs parsing first, and a value that was never filled stays null.
 */
package com.quavero.mtchx.net.result;

/**
 * 叫车订单费用详情：用车时间（分钟）、里程、用车费用、额外费用、总计
 */
public class CallDetailBean {
    private String time;
    private String mileage;
    private String price;
    private String carFee;
    private String useMoney;

    public String getTime() {
        return time;
    }

    public String getMileage() {
        return mileage;
    }

    public String getPrice() {
        return price;
    }

    public String getCarFee() {
        return carFee;
    }

    public String getUseMoney() {
        return useMoney;
    }
}
