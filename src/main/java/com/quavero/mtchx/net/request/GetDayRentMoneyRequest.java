/*
 * Carries a time window, a vehicle type id and a rent type for a day-rent price query, on top of
 * whatever MTZCBaseRequest holds; the accessors store and return values unchanged.
 */
package com.quavero.mtchx.net.request;

import com.meituan.smartcar.model.request.MTZCBaseRequest;

public class GetDayRentMoneyRequest extends MTZCBaseRequest {
    private long startTime;
    private long endTime;
    private int vehTypeId;
    /**
     * rentType is 1 unless setRentType replaces it, while startTime, endTime and vehTypeId start
     * at 0; nothing here checks that startTime comes before endTime.
     */
    private int rentType = 1;

    public long getEndTime() {
        return endTime;
    }

    public int getRentType() {
        return rentType;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getVehTypeId() {
        return vehTypeId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRentType(int rentType) {
        this.rentType = rentType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setVehTypeId(int vehTypeId) {
        this.vehTypeId = vehTypeId;
    }
}
